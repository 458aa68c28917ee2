/*
 * Switches a row between two layouts. In the shown layout the inner container sits at scroll 0,
 * the state button and download speed are opaque and the check box is transparent. In the hidden
 * layout the container is scrolled by -slideWidth, the check box is opaque and the state button is
 * invisible. updateSlideShown and updateSlideHidden either jump straight to a layout through the
 * reset methods or run three parallel ValueAnimators, each feeding eased 0..1 progress into an
 * alpha or scroll setter. The container's scrollX is the only record of which layout is current.
 */
package com.vivo.minigamecenter.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import app.util5.DisplayHelper
import com.torviria.widget.selection.VCheckBox
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout

class SlideConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ExposureConstraintLayout(context, attrs, defStyleAttr) {
    private var checkBox: VCheckBox? = null
    private var stateButton: View? = null
    private var icon: ImageView? = null
    private var gameName: TextView? = null
    private var animationContainer: ConstraintLayout? = null
    private var downloadSpeed: TextView? = null
    private var space: Space? = null
    /**
     * Stays 0 until the posted measurement in onFinishInflate runs, so earlier calls scroll the
     * container by nothing.
     */
    private var slideWidth = 0
    private val fadeInterpolator: Interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
    private val scrollInterpolator: Interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f)
    private val slideInterpolator: Interpolator = PathInterpolatorCompat.create(0.28f, 0.4f, 0.2f, 1f)

    override fun onFinishInflate() {
        super.onFinishInflate()
        checkBox = findViewById(R.id.check_box)
        stateButton = findViewById(R.id.state_button)
        icon = findViewById(R.id.iv_icon)
        gameName = findViewById(R.id.tv_game_name)
        animationContainer = findViewById(R.id.cl_animation_container)
        downloadSpeed = findViewById(R.id.tv_download_speed)
        space = findViewById(R.id.space)
        checkBox?.post {
            // Posted so the check box has been measured; the width gets a 16 dp gap on pure
            // tablets and 18 dp elsewhere, converted through DisplayHelper.
            slideWidth = (checkBox?.measuredWidth ?: 0) + DisplayHelper.dipToPxForContext(context, if(DeviceUtils.isPureTablet()) 16f else 18f)
        }
    }

    private fun resetHiddenState() {
        val aniView = animationContainer
        // Any nonzero scroll is treated as already hidden, so only a container at 0 is moved.
        if(aniView?.scrollX == 0) {
            aniView?.scrollTo(-slideWidth, 0)
            checkBox?.alpha = 1f
            stateButton?.alpha = 0f
            downloadSpeed?.alpha = 0f
            stateButton?.visibility = INVISIBLE
        }
    }

    private fun resetShownState() {
        val aniView = animationContainer
        // Scroll 0 already means shown, so nothing is touched.
        if(aniView?.scrollX == 0) return
        aniView?.scrollTo(0, 0)
        checkBox?.alpha = 0f
        stateButton?.alpha = 1f
        stateButton?.visibility = VISIBLE
        downloadSpeed?.alpha = 1f
    }

    private fun animateShow() {
        val aniView = animationContainer
        if(aniView?.scrollX == 0)return
        // setStateAlpha inverts its argument, so passing 1 - it fades the state button and speed
        // in from 0 to 1 over 300 ms.
        val stateAnim = createFadeAnimator {
            setStateAlpha(1 - it)
        }
        // The check box fades out within 150 ms, well before the 400 ms slide ends.
        val scrollAnim = createScrollAnimator(150) {
            setCheckBoxAlpha(1 - it)
        }
        val slideAnim = createSlideAnimator {
            // Moves the offset from -slideWidth to 0; with slideWidth 120 and eased progress 0.25
            // the container sits at -90.
            setScrollOffset(-slideWidth * (1 - it))
        }
        val set = AnimatorSet()
        set.playTogether(scrollAnim, stateAnim, slideAnim)
        // Start forces the hidden-layout alphas so the first frame matches, and end pins the final
        // values in case the last frame stopped short of 1.
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                checkBox?.alpha = 1f
                stateButton?.alpha = 0f
                downloadSpeed?.alpha = 0f
                stateButton?.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                checkBox?.alpha = 0f
                stateButton?.alpha = 1f
                downloadSpeed?.alpha = 1f
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        set.start()
    }

    private fun animateHide() {
        val aniView = animationContainer
        // Starts only from scroll 0; an offset container is taken as already hidden.
        if(aniView?.scrollX != 0)return
        val stateAnim = createFadeAnimator {
            setStateAlpha(it)
        }
        val scrollAnim = createScrollAnimator {
            setCheckBoxAlpha(it)
        }
        val slideAnim = createSlideAnimator {
            setScrollOffset(-slideWidth * it)
        }
        val set = AnimatorSet()
        set.playTogether(stateAnim, scrollAnim, slideAnim)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                checkBox?.alpha = 0f
                stateButton?.alpha = 1f
                downloadSpeed?.alpha = 1f
            }

            override fun onAnimationEnd(animation: Animator) {
                checkBox?.alpha = 1f
                stateButton?.alpha = 0f
                downloadSpeed?.alpha = 0f
                // Made invisible only after the whole set ends, so the button stays drawn while it
                // fades out.
                stateButton?.visibility = INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        set.start()
    }

    /**
     * The space collapses at once, without animation, whichever path follows.
     */
    fun updateSlideShown(animate: Boolean) {
        space?.visibility = GONE
        if (animate) animateShow() else resetShownState()
    }

    fun updateSlideHidden(animate: Boolean) {
        space?.visibility = VISIBLE
        if (animate) animateHide() else resetHiddenState()
    }

    fun setCheckBoxAlpha(v: Float) {
        checkBox?.alpha = v
    }

    /**
     * Fractional offsets are truncated to whole pixels; a negative x moves the content to the
     * right.
     */
    fun setScrollOffset(v: Float) {
        animationContainer?.scrollTo(v.toInt(), 0)
    }

    /**
     * Takes hiding progress: 0 leaves both views opaque and 1 makes them transparent.
     */
    fun setStateAlpha(v: Float) {
        stateButton?.alpha = 1 - v
        downloadSpeed?.alpha = 1 - v
    }

    fun createScrollAnimator(duration: Long = 400, cb: (f: Float) -> Unit): ValueAnimator {
        return ValueAnimator().apply {
            setFloatValues(0f, 1f)
            this.duration = duration
            interpolator = scrollInterpolator
            // animatedFraction has already passed through the interpolator, so callbacks receive
            // eased progress rather than elapsed time.
            addUpdateListener {
                cb(it.animatedFraction)
            }
        }
    }

    fun createSlideAnimator(cb: (f: Float) -> Unit): ValueAnimator {
        return ValueAnimator().apply {
            setFloatValues(0f, 1f)
            duration = 400
            interpolator = slideInterpolator
            addUpdateListener {
                cb(it.animatedFraction)
            }
        }
    }

    fun createFadeAnimator(cb: (f: Float) -> Unit): ValueAnimator {
        return ValueAnimator().apply {
            setFloatValues(0f, 1f)
            duration = 300
            interpolator = fadeInterpolator
            addUpdateListener {
                cb(it.animatedFraction)
            }
        }
    }
}

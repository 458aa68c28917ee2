/*
 * Shows either an unclaimed-points message or the points value, telling the two states apart by
 * the value view's alpha and left padding. bindPointsData always records the latest SignInModule,
 * but it applies it only when no collect animation is running. playCollectAnimation sets the
 * animating flag and widens the padding. At that animation's start it switches to the value state
 * and schedules restartPointsAnimation, which narrows the padding later, clears the flag and
 * rebinds the recorded module. The child views are found in onFinishInflate, and until then every
 * null-safe view call does nothing.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.data.models.welfare.SignInModule
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import ui.text.applyTextSize
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import ui.ViewUtils

class OwnPointsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposureConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The value view's left padding is hiddenPadding in the value state and shownPadding while
     * points are unclaimed; both animators interpolate between these two.
     */
    private val hiddenPadding = DisplayHelper.getPixelSizeById(R.dimen.mini_size_10)
    private val shownPadding = DisplayHelper.getPixelSizeById(R.dimen.mini_size_35)
    private val endPadding = DisplayHelper.getPixelSizeById(R.dimen.mini_size_10)
    private val verticalPadding = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6)

    /**
     * Cubic-bezier control points give a symmetric ease-in-out curve, which both padding animators
     * share.
     */
    private val interpolator = PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f)

    private var pointsText: TextView? = null
    private var pointsValueView: MiniGameTextView? = null

    /**
     * Invoked when the padding-widening animation of playCollectAnimation ends, about 264 ms after
     * the call (33 ms delay plus 231 ms duration).
     */
    var onPagPlay: (() -> Unit)? = null

    // Set while the collect animation runs; binding is deferred until it ends.
    private var animating = false
    /**
     * Kept even while animating, so the end of restartPointsAnimation applies the newest data
     * rather than stale data.
     */
    private var signInModule: SignInModule? = null

    init {
        inflate(context, R.layout.mini_welfare_own_points_view, this)
    }

    /**
     * Narrows the padding from shownPadding to hiddenPadding over 231 ms, starting 2640 ms after
     * it is called; the end listener lifts the deferral and rebinds.
     */
    private fun restartPointsAnimation() {
        val animator = ValueAnimator.ofInt(shownPadding, hiddenPadding).apply {
            duration = 231L
            addUpdateListener {
                val value = it.animatedValue as Int
                pointsValueView?.setPadding(value, verticalPadding, endPadding, verticalPadding)
            }
            this.interpolator = this@OwnPointsView.interpolator
            startDelay = 2640L
        }
        animator.start()

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                animating = false
                bindPointsData(signInModule)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    fun bindPointsData(signInModule: SignInModule?) {
        this.signInModule = signInModule
        // Returning after storing means a call made mid-animation is not lost; it is replayed when
        // the animation ends.
        if (animating) return

        // Clears any vertical offset on both views before the state is applied.
        pointsText?.translationY = 0f
        pointsValueView?.translationY = 0f

        // A null module or a null count counts as zero. For example, 5 shows the formatted message
        // with 5 and hides the value at the wide padding, while 0 shows the value at the narrow
        // padding.
        val unReceivePoints = signInModule?.unReceivePoints ?: 0
        if (unReceivePoints > 0) {
            pointsText?.alpha = 1f
            pointsText?.text = resources.getString(R.string.mini_welfare_sign_in_un_receive_points, unReceivePoints)
            pointsValueView?.apply {
                alpha = 0f
                setPadding(shownPadding, verticalPadding, endPadding, verticalPadding)
            }
        } else {
            pointsText?.text = ""
            pointsText?.alpha = 0f
            pointsValueView?.apply {
                alpha = 1f
                setPadding(hiddenPadding, verticalPadding, endPadding, verticalPadding)
            }
        }
    }

    /** No points left to claim: shows the value state (a null module counts as zero unclaimed). */
    fun onAllPointsReceived() = bindPointsData(null)

    /**
     * Timeline: the first animator starts at about 33 ms, runs until about 264 ms and fires
     * onPagPlay. The reverse animation, called at about 33 ms, runs from about 2673 ms to 2904 ms
     * and then rebinds.
     */
    fun playCollectAnimation() {
        animating = true
        ValueAnimator.ofInt(hiddenPadding, shownPadding).apply {
            duration = 231L
            addUpdateListener {
                val value = it.animatedValue as Int
                pointsValueView?.setPadding(value, verticalPadding, endPadding, verticalPadding)
            }
            this.interpolator = this@OwnPointsView.interpolator
            startDelay = 33L
            addListener(object : Animator.AnimatorListener {
                // This fires after the 33 ms start delay, so the swap to the value state and the
                // scheduling of the reverse animation both happen then.
                override fun onAnimationStart(animation: Animator) {
                    pointsValueView?.setPadding(hiddenPadding, verticalPadding, endPadding, verticalPadding)
                    pointsValueView?.alpha = 1f
                    pointsText?.text = ""
                    pointsText?.alpha = 0f
                    restartPointsAnimation()
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    onPagPlay?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }.start()
    }

    /**
     * Returns the message text when the module has unclaimed points above zero and the value
     * view's text otherwise; a null module or a null count also falls back to the value text.
     */
    fun getOwnPointsText(): String? {
        return signInModule?.unReceivePoints?.let {
            if (it > 0) pointsText?.text.toString()
            else pointsValueView?.text?.toString()
        } ?: pointsValueView?.text?.toString()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Text size level 4 applies only on a non-excluded fold width in split-screen mode;
        // otherwise level 6 applies, to both text views.
        val textSizeLevel = if (DeviceUtils.isNonExcludedFoldWidth(context) && WindowModeUtils.isSplitScreenMode(context)) 4 else 6
        pointsText = findViewById<TextView?>(R.id.own_points)?.apply {
            ViewUtils.applyTextStyle(this, 0)
            applyTextSize(this, 12f, textSizeLevel)
        }
        pointsValueView = findViewById<MiniGameTextView?>(R.id.tv_own_points)?.apply {
            applyTextSize(this, 12f, textSizeLevel)
        }
    }
}

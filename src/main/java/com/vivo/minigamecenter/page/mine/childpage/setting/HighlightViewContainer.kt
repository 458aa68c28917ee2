/*
 * Gives this LinearLayout a short background flash: scheduleHighlight waits 600 ms, then
 * startHighlightAnimation fades a 20%-alpha version of a resource color in over 350 ms and out
 * over 350 ms. After that it puts back the background the view had when the flash started. Both
 * fades write into one shared ColorDrawable that is built on the first frame. A run starts only
 * while highlightEnabled is true.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import com.torviria.core.utils.VResUtils
import com.vivo.minigamecenter.R
import highlight.HighlightHelper

internal class HighlightViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var transparentColor: Int = 0
    private var highlightColor: Int = 0
    private var originalBackground: Drawable? = null
    /**
     * Created on the first animation frame and then reused by both animators and by later runs, so
     * each frame only changes its color.
     */
    private var highlightDrawable: ColorDrawable? = null
    private var highlightEnabled: Boolean = false

    private val delayMillis: Long = 600L
    private val fadeInDuration: Long = 350L
    private val fadeOutDuration: Long = 350L
    private val highlightHelper: HighlightHelper = HighlightHelper()

    init {
        highlightEnabled = true
        highlightHelper.attach(this)
    }

    fun scheduleHighlight() {
        highlightEnabled = true
        // Runs on the view's message queue after delayMillis. Each call posts its own run, so
        // repeated calls start separate animations.
        postDelayed({
            startHighlightAnimation()
        }, delayMillis)
    }

    private fun startHighlightAnimation() {
        if (!highlightEnabled) {
            return
        }

        val baseColor = VResUtils.getColor(
            context,
            R.color.mini_widgets_highlight_color
        )
        // Both colors keep the resource RGB and differ only in alpha: 0 for fully transparent, and
        // 0.2 × 255 = 51 (0x33) for the highlight.
        transparentColor = withAlpha(0f, baseColor)
        highlightColor = withAlpha(0.2f, baseColor)
        // Saved before the first fade-in frame replaces the background, so the fade-out end
        // listener can restore it.
        originalBackground = background
        val fadeInAnimator = ValueAnimator.ofArgb(transparentColor, highlightColor).apply {
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f)
            duration = fadeInDuration
            addUpdateListener { animator ->
                val color = animator.animatedValue as Int
                if (highlightDrawable == null) {
                    highlightDrawable = ColorDrawable(color)
                } else {
                    highlightDrawable?.color = color
                }
                background = highlightDrawable
            }
        }

        val fadeOutAnimator = ValueAnimator.ofArgb(highlightColor, transparentColor).apply {
            interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
            duration = fadeOutDuration
            addUpdateListener { animator ->
                val color = animator.animatedValue as Int
                if (highlightDrawable == null) {
                    highlightDrawable = ColorDrawable(color)
                } else {
                    highlightDrawable?.color = color
                }
                background = highlightDrawable
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    // The saved background is restored only on a normal end. onAnimationCancel
                    // does nothing, so a cancelled run leaves the highlight drawable set.
                    background = originalBackground
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
        }

        AnimatorSet().apply {
            // The fade-out starts only after the fade-in finishes, so one flash takes 700 ms after
            // the 600 ms delay.
            playSequentially(fadeInAnimator, fadeOutAnimator)
            start()
        }
    }

    private fun withAlpha(alpha: Float, color: Int): Int {
        // Scales a 0..1 fraction to 0..255 and clamps out-of-range input. For example, 0.2 gives
        // 51.
        val alphaInt = (255 * alpha).toInt().coerceIn(0, 255)
        // Puts the alpha in the top byte and keeps only the RGB of color, dropping its own alpha.
        // For example, 0xFF123456 with 0.2 gives 0x33123456.
        return (alphaInt shl 24) or (color and 0x00FFFFFF)
    }
}

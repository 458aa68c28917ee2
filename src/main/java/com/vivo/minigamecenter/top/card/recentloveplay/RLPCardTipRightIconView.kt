/*
 * Draws an icon over a background image and can move the icon sideways. The icon either sits at a
 * fixed 3 dp offset or slides back and forth in an endless animation. The animator is created on
 * first start and is paused and resumed in place. It is cancelled and dropped on detach, so the
 * next start builds a new one.
 */
package com.vivo.minigamecenter.top.card.recentloveplay

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.DisplayHelper
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds

/**
 * 最近喜爱玩右侧图标View
 *
 */
internal class RLPCardTipRightIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var iconView: ImageView? = null
    private var bgView: ImageView? = null
    private var animator: ObjectAnimator? = null

    init {
        inflate(context, LayoutRes.mini_top_rlp_card_tip_right_animation_view, this)
        iconView = findViewById(ResourceIds.iv_icon)
        bgView = findViewById(ResourceIds.iv_bg)
    }

    fun setIconOffset() {
        // Sets a static shift and does not touch the animator, so a running animation keeps
        // overwriting translationX.
        iconView?.translationX = DisplayHelper.dipToPxForContext(context, 3f).toFloat()
    }

    fun pauseIconAnimation() {
        animator?.let {
            // Pausing only applies to a running animator. A null or stopped one is left as is.
            if (it.isRunning) {
                it.pause()
            }
        }
    }

    /**
     * Slides from 0 to 7 dp and back, 5000 ms each way, forever. If the animator is paused it
     * resumes, and if it was never started it starts. If it is already running, nothing happens.
     */
    fun startIconAnimation() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(iconView, "translationX", 0f, DisplayHelper.dipToPxForContext(context, 7f).toFloat()).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                duration = 5000L
            }
        }

        animator?.let {
            if (it.isPaused) {
                it.resume()
            } else if (!it.isStarted) {
                it.start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelIconAnimation()
    }

    fun cancelIconAnimation() {
        animator?.cancel()
        // Dropping the reference makes the next startIconAnimation build a fresh animator.
        animator = null
        clearAnimation()
    }
}

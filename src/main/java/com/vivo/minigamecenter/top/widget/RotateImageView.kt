/*
 * An icon that turns between 0 and 180 degrees of rotation: animateToEnd() rotates up to 180 and
 * animateToStart() rotates back to 0. Each call cancels any animator still running before it
 * starts its own, and both use the same path interpolator. If the view is already at the target
 * angle, the call sets that angle and returns without animating.
 */
package com.vivo.minigamecenter.top.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * 图标旋转动效实现
 */
class RotateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val interpolator: Interpolator = PathInterpolatorCompat.create(0.2f, 0.15f, 0f, 1f)

    private var rotateAnimator: ValueAnimator? = null

    private fun setStartRotation() {
        rotation = 0f
    }

    fun animateToStart() {
        rotateAnimator?.cancel()
        if (rotation == 0f) {
            setStartRotation()
            return
        }
        val animator = ValueAnimator()
        animator.setFloatValues(0f, 180f)
        animator.interpolator = interpolator
        animator.addUpdateListener {
            // This runs the same 0 to 180 values in reverse, so rotation goes from 180 to 0. It
            // always starts from 180, even if an earlier animation was cancelled partway.
            rotation = 180f - it.animatedValue as Float
        }
        rotateAnimator = animator
        animator.start()
    }

    fun setEndRotation() {
        rotation = 180f
    }

    fun animateToEnd() {
        rotateAnimator?.cancel()
        if (rotation == 180f) {
            setEndRotation()
            return
        }
        val animator = ValueAnimator()
        animator.setFloatValues(0f, 180f)
        animator.interpolator = interpolator
        animator.addUpdateListener {
            rotation = it.animatedValue as Float
        }
        rotateAnimator = animator
        animator.start()
    }
}

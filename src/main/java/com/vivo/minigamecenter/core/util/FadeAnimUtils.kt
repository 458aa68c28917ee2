/*
 * Fades a view in or out with the view's ViewPropertyAnimator. Both fades share one ease curve and
 * a 250 ms duration, start from the view's current alpha, and pass the animator's start, end and
 * cancel events to the caller's three callbacks.
 */
package com.vivo.minigamecenter.core.util

import android.animation.Animator
import android.view.View
import android.view.animation.PathInterpolator

/**
 * 淡入淡出动画工具类（缓入缓出 / 淡入动画 / 淡出动画）
 */
object FadeAnimUtils {

    /**
     * The cubic Bezier control points (0.25, 0.1) and (0.25, 1) give a gentle start and a long,
     * soft finish.
     */
    private val easeInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)

    /**
     * 显示动画：透明 → 不透明
     */
    fun fadeIn(
        view: View?,
        onStart: () -> Unit,
        onEnd: () -> Unit,
        onCancel: () -> Unit
    ) {
        // Only start, end and cancel are forwarded to the callbacks; the repeat event is dropped.
        val animListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                onStart()
            }
            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }
            override fun onAnimationCancel(animation: Animator) {
                onCancel()
            }
            override fun onAnimationRepeat(animation: Animator) {
                // Do not need complete this method
            }
        }

        // A null view skips the animation and none of the callbacks run. The view's animator holds
        // a single listener, so this replaces any listener set earlier, and it stays attached
        // after the fade ends.
        view?.animate()
            ?.alpha(1f)
            ?.setInterpolator(easeInterpolator)
            ?.setListener(animListener)
            ?.setDuration(250)
            ?.start()
    }

    /**
     * 隐藏动画：不透明 → 透明
     */
    fun fadeOut(
        view: View?,
        onStart: () -> Unit,
        onEnd: () -> Unit,
        onCancel: () -> Unit
    ) {
        val animListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                onStart()
            }
            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }
            override fun onAnimationCancel(animation: Animator) {
                onCancel()
            }
            override fun onAnimationRepeat(animation: Animator) {
                // Do not need complete this method
            }
        }

        // Only alpha changes, so the view keeps its visibility and still takes touches; hiding it
        // is left to the callbacks.
        view?.animate()
            ?.alpha(0f)
            ?.setInterpolator(easeInterpolator)
            ?.setListener(animListener)
            ?.setDuration(250)
            ?.start()
    }
}

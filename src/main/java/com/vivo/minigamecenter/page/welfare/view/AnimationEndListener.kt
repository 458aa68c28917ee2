/*
 * Runs the optional end action and then notifies the card view's callback, if any, each time an
 * animation ends; start, cancel and repeat events are ignored.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.animation.Animator

internal class AnimationEndListener(private val action: (() -> Unit)?, private val view: SignInCardView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        action?.invoke()
        view.callback?.onAnimationFinished()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}

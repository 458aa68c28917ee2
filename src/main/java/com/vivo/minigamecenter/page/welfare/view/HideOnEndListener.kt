/*
 * When an animation ends, sets the target view to GONE and then tells the owner's callback, if
 * set, that the transition finished.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnEndListener(
    private val target: View,
    private val owner: TaskNoviceView
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        target.visibility = View.GONE
        owner.callback?.onTransitionEnd()
    }
}

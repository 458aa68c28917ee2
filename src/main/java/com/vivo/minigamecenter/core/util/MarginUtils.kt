package com.vivo.minigamecenter.core.util

import android.view.View
import android.view.ViewGroup

object MarginUtils {
    /** Sets the view's start margin in px, where its layout params have margins. */
    fun setStartMargin(view: View, margin: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.marginStart = margin
        view.layoutParams = params
    }
}

/** Sets the view's bottom margin in px, where its layout params have margins. */
fun View.setBottomMargin(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.bottomMargin = margin
    layoutParams = params
}

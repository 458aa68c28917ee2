package com.vivo.minigamecenter.core.util

import android.view.View
import android.view.ViewGroup

/** Layout-size helpers of the exposed cards and pages. */
object ViewExposureUtils {
    /** Sets the view's top margin in px, where its layout params have margins. */
    fun setTopMargin(view: View, topMargin: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = topMargin
        view.layoutParams = params
    }

    /** Sets the view's height in px. */
    fun setHeight(view: View, height: Int) {
        val params = view.layoutParams ?: return
        params.height = height
        view.layoutParams = params
    }
}

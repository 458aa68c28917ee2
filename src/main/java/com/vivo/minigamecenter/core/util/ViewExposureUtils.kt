package com.vivo.minigamecenter.core.util

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import contracts.Lifecycle2

/** Layout-size helpers of the exposed cards and pages, and the exposure hook of their scroll layouts. */
object ViewExposureUtils {
    /**
     * While the scroll layout is attached, each scroll in its window (its list or pager moving)
     * re-checks the exposure of the exposure views (Lifecycle2) inside it.
     */
    fun bindExposure(layout: ViewGroup) {
        val listener = ViewTreeObserver.OnScrollChangedListener { dispatchAttach(layout) }
        layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = v.viewTreeObserver.addOnScrollChangedListener(listener)
            override fun onViewDetachedFromWindow(v: View) = v.viewTreeObserver.removeOnScrollChangedListener(listener)
        })
    }

    private fun dispatchAttach(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is Lifecycle2) child.onAttach()
            if (child is ViewGroup) dispatchAttach(child)
        }
    }

    /** Sets the view's top margin in px, where its layout params have margins. */
    fun setTopMargin(view: View, topMargin: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = topMargin
        view.layoutParams = params
    }

    /** Sets the least height in px of a scroll layout (the discover tab's: its top bar's height); its own size stays. */
    fun setHeight(view: View, height: Int) {
        view.minimumHeight = height
    }
}

/*
 * An app bar behavior that keeps the default scrolling and touch handling and, each time a nested
 * scroll stops, invokes an optional callback after the default handling has settled the bar.
 */
package com.vivo.minigamecenter.top.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import callback.ActionCallback
import com.google.android.material.appbar.AppBarLayout

class TopAppBarLayoutBehavior : AppBarLayout.Behavior {

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Set by the owner; left null, scroll stops trigger nothing extra.
     */
    var stopScrollCallback: ActionCallback<Unit>? = null

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, targetView: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, abl, targetView, type)
        stopScrollCallback?.invoke()
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_CANCEL -> {
            }
        }
        return super.onTouchEvent(parent, child, ev)
    }
}

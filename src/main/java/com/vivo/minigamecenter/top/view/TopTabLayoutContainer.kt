/*
 * FrameLayout that, while tabLayoutSticky is true, stops its ancestors from intercepting a touch
 * sequence from down to up, so they cannot take gestures aimed at its children.
 */
package com.vivo.minigamecenter.top.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TopTabLayoutContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var tabLayoutSticky = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (tabLayoutSticky) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_UP -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // Its own interception result is unchanged; a null event matches no branch and comes
        // straight here.
        return super.onInterceptTouchEvent(ev)
    }

}

/*
 * Stops a child ViewPager2 from treating a mostly vertical drag as a page swipe.
 * onInterceptTouchEvent records the down point. Once a move is more vertical than horizontal and
 * goes past the touch slop, it turns off the pager's user input. dispatchTouchEvent turns input
 * back on at each down, up and cancel, so the block lasts for one gesture. childViewPager2 must be
 * assigned by the caller, and while it is null nothing happens.
 */
package com.vivo.minigamecenter.widgets.nestedscroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ViewPager2Container : ConstraintLayout {
    var childViewPager2: ViewPager2? = null

    private var lastTouchX = 0
    private var lastTouchY = 0
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_DOWN -> {
                childViewPager2?.isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(event)

    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val x = e.x
        val y = e.y
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Rounds to the nearest pixel, so 10.6 becomes 11. The move deltas below are still
                // taken from the float coordinates.
                lastTouchX = (x + 0.5f).toInt()
                lastTouchY = (y + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val diffX = x - lastTouchX
                val diffY = y - lastTouchY
                if (abs(diffY) > abs(diffX) && abs(diffY) > touchSlop) {
                    childViewPager2?.isUserInputEnabled = false
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}

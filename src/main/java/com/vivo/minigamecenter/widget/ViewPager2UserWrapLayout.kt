/*
 * Hosts a ViewPager2 and stops it from swiping sideways once the user's drag is clearly vertical.
 * The pager is assigned from outside through childViewPager2; with none set, the layout only
 * passes events on. dispatchTouchEvent turns user input back on at each down, up and cancel.
 * onInterceptTouchEvent records the down point and turns input off on a vertical move, so the
 * block lasts for one gesture.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ViewPager2UserWrapLayout : ConstraintLayout {

    var childViewPager2: ViewPager2? = null
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0
    private var downY = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.action
        // dispatchTouchEvent runs before onInterceptTouchEvent, so each new down starts with
        // paging allowed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_DOWN) {
            // up和cancel要还原事件为原来的ViewPager2UserWrapLayout
            // ViewPager2UserWrapLayout那边不接收事件才能重置为enable
            childViewPager2?.let {
                it.isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val x = e.x
        val y = e.y
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Adding 0.5 before truncating rounds the down point to the nearest pixel for
                // non-negative coordinates.
                downX = (x + 0.5f).toInt()
                downY = (y + 0.5f).toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val diffX = x - downX
                val diffY = y - downY
                // Example: a down at (100, 200) followed by a move to (105, 230) gives 30 vertical
                // against 5 horizontal; with a slop of 24, paging is switched off.
                if (abs(diffY) > abs(diffX) && abs(diffY) > touchSlop) {
                    // 上下滑动
                    // 禁止childViewPager2左右滑动，那么手指事件就会传入当前的ViewPager2UserWrapLayout
                    childViewPager2?.let {
                        it.isUserInputEnabled = false
                    }
                }
            }
        }
        // The intercept decision is still left to the base class, so this layout does not take
        // over the gesture itself.
        return super.onInterceptTouchEvent(e)
    }
}

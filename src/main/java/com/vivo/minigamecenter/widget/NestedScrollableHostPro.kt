/*
 * A frame that decides, gesture by gesture, whether an enclosing ViewPager2 may take over a touch
 * stream from its inner scrolling content. On each intercept pass it finds the nearest ViewPager2
 * ancestor and compares the drag against the pager's axis. It then calls
 * requestDisallowInterceptTouchEvent on its parent, which passes the request further up to the
 * pager. The content it checks is the first child of its first child. Without a ViewPager2
 * ancestor it does nothing.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.sign

class NestedScrollableHostPro : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Null when the first child is missing or is not a ViewGroup, in which case canChildScroll
     * reports false.
     */
    private val child: View?
        get() = getChildAt(0)?.let {
            val parentView = if (it is ViewGroup) it else null
            parentView?.getChildAt(0)
        }

    /**
     * Walks up the parent chain on every access, so it always follows the current hierarchy.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private var initX = 0f
    private var initY = 0f

    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // Scroll direction is the opposite of the drag. Dragging right (delta +40) asks whether
        // the content can scroll toward the start (-1). A delta of 0 gives direction 0. An
        // orientation other than 0 or 1 throws.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * When false, the pager is never released just because the drag leans across its axis.
     */
    var canParentIntercept = true

    fun updateParentIntercept(ev: MotionEvent) {
        val viewPager = parentViewPager ?: return
        val orientation = viewPager.orientation
        when {
            ev.action == MotionEvent.ACTION_DOWN -> {
                initX = ev.x
                initY = ev.y
                // Blocks the pager from intercepting from the start of the gesture until a move
                // shows which way it goes.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            ev.action == MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - initX
                val dy = ev.y - initY
                val isHorizontalStable = orientation == ViewPager2
                    .ORIENTATION_HORIZONTAL
                // The drag along the pager's axis is halved, so cross-axis motion wins sooner. For
                // a horizontal pager with dx 40 and dy 30, the comparison is 30 against 20.
                var scaleX = Math.abs(dx)
                if (isHorizontalStable) scaleX *= 0.5f
                var scaleY = Math.abs(dy)
                if (!isHorizontalStable) scaleY *= 0.5f

                // Checks vertical scrolling on the pager in the direction opposite to dy,
                // whichever axis the pager uses.
                val canParentScroll = parentViewPager?.canScrollVertically(-dy.toInt()) == true
                // A drag leaning across the pager's axis, shown by the halved comparison, lets the
                // pager intercept when canParentIntercept allows it.
                if (isHorizontalStable == (scaleY > scaleX) && canParentIntercept) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Otherwise the pager stays blocked while the content can still scroll along
                    // the drag or the pager cannot scroll vertically. It is released only when the
                    // content is at its edge and the pager can move.
                    if (canChildScroll(orientation, if (isHorizontalStable) dx else dy) || !canParentScroll) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Clears the block at the end of each gesture, so the next one starts fresh.
            ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        updateParentIntercept(ev)
        // Only sets ancestor permissions; what the frame itself returns is left to FrameLayout.
        return super.onInterceptTouchEvent(ev)
    }
}

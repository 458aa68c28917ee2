/*
 * Keeps a horizontally scrolling ancestor from taking touches away from the web page until the
 * page is scrolled past its horizontal edge. On a down event the view finds the nearest
 * horizontally scrollable ancestor, caches it and asks it not to intercept. overScrollBy lets that
 * ancestor intercept again once a horizontal scroll would pass either edge. On each touch event
 * other than a move, a script asks the page whether it has locked scrolling, and the answer is
 * passed to the listener.
 */
package com.vivo.minigamecenter.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import callback.BadgeStateListener
import com.vivo.minigamecenter.widget.VerticalScrollWebView
import com.vivo.ic.VLog

open class DisallowInterceptTouchWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VerticalScrollWebView(context, attrs, defStyleAttr) {

    /**
     * Looked up lazily on the first down event or the first edge over-scroll, then kept for the
     * life of the view; nothing here clears it, so a view moved to a new parent keeps the old
     * ancestor.
     */
    private var scrollParent: ViewGroup? = null

    /**
     * Gets true or false after every page query; with no listener set, the query still runs but
     * its result is dropped.
     */
    var callback: BadgeStateListener? = null

    fun clearCallback() {
        callback = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event gives a null action, so it takes the else branch and still queries the
        // page.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                queryNativeLockScroll()
                if (scrollParent == null) {
                    scrollParent = findScrollableParent(this, MAX_FIND_SCROLLER_COUNT)
                }
                scrollParent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // 不处理ACTION_MOVE
            }

            else -> queryNativeLockScroll()
        }
        return super.onTouchEvent(event)
    }

    /**
     * Subclasses return true to skip the edge check, so the ancestor stays blocked from
     * intercepting.
     */
    open fun shouldIgnoreOverScroll(): Boolean {
        return false
    }

    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        if (shouldIgnoreOverScroll()) {
            return super.overScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                maxOverScrollY,
                isTouchEvent
            )
        }
        // Example: with scrollX 0 and deltaX -5, the sum of -5 is below 0, so the ancestor may
        // intercept again. With scrollRangeX 300, scrollX 295 and deltaX 10, the sum of 305 passes
        // the range.
        if (scrollX + deltaX > scrollRangeX || scrollX + deltaX < 0) { // 滚动到边界，允许父View拦截子View的Touch事件
            if (scrollParent == null) {
                scrollParent = findScrollableParent(this, MAX_FIND_SCROLLER_COUNT)
            }
            scrollParent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.overScrollBy(
            deltaX,
            deltaY,
            scrollX,
            scrollY,
            scrollRangeX,
            scrollRangeY,
            maxOverScrollX,
            maxOverScrollY,
            isTouchEvent
        )
    }

    private fun queryNativeLockScroll() {
        try {
            this.evaluateJavascript(
                "var bodyStyle = window.getComputedStyle && window.getComputedStyle(document.body);" +
                        "window._nativeLockScroll || (bodyStyle && bodyStyle.position === 'fixed')"
            ) {
                // The script result arrives as a JSON-encoded string, so only a boolean true
                // matches; a truthy value such as 1 arrives as "1" and is reported as false.
                if (callback != null && "true" == it) {
                    callback!!.onStateChanged(true)
                } else if (callback != null) {
                    callback!!.onStateChanged(false)
                }
            }
        } catch (e: Exception) {
            VLog.e("DisallowInterceptTouchW", "_nativeLockScroll error", e)
        }
    }

    /**
     * 寻找指定View最近的在水平方向上可以滚动的父ViewGroup对象
     *
     * @param view      开始寻找的View
     * @param findCount 寻找的层数
     * @return 寻找到的View，假如没找到，那么则返回null
     */
    private fun findScrollableParent(view: View, findCount: Int): ViewGroup? {
        // Starting from MAX_FIND_SCROLLER_COUNT of 10, the counts 10 down to 0 each check one
        // ancestor, so at most 11 levels are searched.
        if (findCount < 0) return null // 层数<0，已经超过层数，不再继续寻找
        val parent = view.parent ?: return null // 没有父View，即返回null
        // The search stops at the first parent that is not a ViewGroup, such as the parent of the
        // root view.
        if (parent !is ViewGroup) return null
        if (isHorizontallyScrollable(parent)) {
            return parent
        }
        return findScrollableParent(parent, findCount - 1)
    }

    /**
     * 判断该View在水平方向上是否可以滚动
     *
     * @param v 要判断的View
     * @return 可以滚动返回true，否则返回false
     */
    private fun isHorizontallyScrollable(v: View): Boolean {
        // canScrollHorizontally looks only at the sign of its argument, so this checks scrolling
        // right or left.
        return v.canScrollHorizontally(100) || v.canScrollHorizontally(-100)
    }

    companion object {
        private const val MAX_FIND_SCROLLER_COUNT = 10
    }
}

/*
 * A refresh/load-more layout that exposes two hooks. One reports each status change as a
 * (previous, new) pair. The other fires when scrolling comes to rest. computeScroll watches the
 * scroller on every frame and invokes the rest hook only on the frame where the scroller turns
 * idle.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout

open class NestedScrollRefreshLoadMoreLayoutWrapper : NestedScrollRefreshLoadMoreLayout {

    /**
     * Receives the status before and after each setStatus call.
     */
    var onStatusChangeCallback: ((Int, Int) -> Unit)? = null

    var onComputeScrollCallback: (() -> Unit)? = null

    protected var lastStatus: Int = 0
    /**
     * Scroller idle state from the previous computeScroll frame, used to detect the change from
     * moving to idle.
     */
    private var wasScrollIdle = false //滑动是否结束
    /**
     * Starts at 0, so the very first computeScroll can never fire the rest hook.
     */
    private var idleFrameCount = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet, defStyle: Int
    ) : super(context, attrs, defStyle)

    override fun computeScroll() {
        super.computeScroll()
        // A null scroller counts as idle.
        val isScrollerIdle = overScroller == null || overScroller.y() || !overScroller.k()
        // Fires only on an edge: the previous frame was not idle and this one is.
        if (idleFrameCount > 0 && !wasScrollIdle && isScrollerIdle) {
            onComputeScrollCallback?.invoke()
            //防止特殊情况，多次执行
            idleFrameCount = 0
        }

        wasScrollIdle = isScrollerIdle
        idleFrameCount++
    }

    /**
     * lastStatus starts at 0, so the first change is reported as (0, new).
     */
    override fun setStatus(status: Int) {
        super.setStatus(status)
        onStatusChangeCallback?.invoke(lastStatus, status)
        lastStatus = status
    }
}

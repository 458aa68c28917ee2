/*
 * A staggered grid layout manager that drops adapter-change callbacks with a negative start index,
 * logging them instead of passing them on. It also swallows exceptions from horizontal scrolling,
 * child layout and scroll-state changes. The item callbacks check only the start or from position;
 * itemCount and a move's destination reach super unchecked. A swallowed exception is not logged,
 * and whatever super did before throwing remains.
 */
package com.vivo.minigamecenter.top.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.vivo.ic.VLog

class InAPPStaggeredGridLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {
    override fun onItemsAdded(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        // A start such as -1 is logged at debug level and the change is ignored by the layout
        // manager.
        if (positionStart < 0) {
            VLog.d(
                TAG, "onItemsAdded Error Invalid Index : " +
                        "positionStart :" + positionStart + "  itemCount:" + itemCount
            )
        } else super.onItemsAdded(recyclerView, positionStart, itemCount)
    }

    override fun onItemsMoved(recyclerView: RecyclerView, from: Int, to: Int, itemCount: Int) {
        // Only from is checked; a negative to still reaches super.
        if (from < 0) {
            VLog.d(
                TAG, "onItemsMoved Error Invalid Index : " +
                        "from :" + from + "  itemCount:" + itemCount
            )
        } else super.onItemsMoved(recyclerView, from, to, itemCount)
    }

    override fun onItemsRemoved(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        if (positionStart < 0) {
            VLog.d(
                TAG, "onItemsRemoved Error Invalid Index : " +
                        "positionStart :" + positionStart + "  itemCount:" + itemCount
            )
        } else super.onItemsRemoved(recyclerView, positionStart, itemCount)
    }

    override fun onItemsUpdated(
        recyclerView: RecyclerView,
        positionStart: Int,
        itemCount: Int,
        payload: Any?
    ) {
        if (positionStart < 0) {
            VLog.d(
                TAG, "onItemsUpdated Error Invalid Index : " +
                        "positionStart :" + positionStart + "  itemCount:" + itemCount
            )
        } else super.onItemsUpdated(recyclerView, positionStart, itemCount, payload)
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        // After an exception 0 is returned, so the RecyclerView treats the scroll as consuming no
        // distance.
        try {
            return super.scrollHorizontallyBy(dx, recycler, state)
        } catch (e: Exception) {
            // 忽略滚动时的异常
        }
        return 0
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            // 忽略布局时的异常
        }
    }

    override fun onScrollStateChanged(state: Int) {
        try {
            super.onScrollStateChanged(state)
        } catch (e: Exception) {
            // 忽略滚动状态变化时的异常
        }
    }

    companion object {
        /**
         * Log tag shared by all four index checks.
         */
        private const val TAG = "MiniStaggeredGridLayoutManager"
    }
}

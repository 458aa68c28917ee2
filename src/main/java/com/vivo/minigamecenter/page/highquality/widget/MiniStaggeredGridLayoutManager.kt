/*
 * Wraps the staggered grid layout manager so that item-change notifications with a negative start
 * or source index are logged and dropped instead of being passed to the base class. It also stops
 * an exception thrown while laying out children from leaving onLayoutChildren. Every other
 * notification and layout pass goes straight to the base implementation, so spans and orientation
 * follow the constructor arguments.
 */
package com.vivo.minigamecenter.page.highquality.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.vivo.ic.VLog

class MiniStaggeredGridLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {

    companion object {
        private const val TAG = "MiniStaggeredGridLayoutManager"
    }

    /**
     * Insertions at a negative position never reach the parent's span bookkeeping; the count is
     * logged only to help diagnosis.
     */
    override fun onItemsAdded(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        if (positionStart < 0 ){
            VLog.d(TAG, "onItemsAdded Error Invalid Index : positionStart :$positionStart  itemCount:$itemCount")
            return
        }
        super.onItemsAdded(recyclerView, positionStart, itemCount)
    }

    /**
     * Only from is checked here; a negative to still reaches the base class.
     */
    override fun onItemsMoved(recyclerView: RecyclerView, from: Int, to: Int, itemCount: Int) {
        if (from < 0 ){
            VLog.d(TAG, "onItemsMoved Error Invalid Index : from :$from  itemCount:$itemCount")
            return
        }
        super.onItemsMoved(recyclerView, from, to, itemCount)
    }

    override fun onItemsRemoved(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        if (positionStart < 0 ){
            VLog.d(TAG, "onItemsRemoved Error Invalid Index : positionStart :$positionStart  itemCount:$itemCount")
            return
        }
        super.onItemsRemoved(recyclerView, positionStart, itemCount)
    }

    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int, payload: Any?) {
        if (positionStart < 0 ){
            VLog.d(TAG, "onItemsUpdated Error Invalid Index : positionStart :$positionStart  itemCount:$itemCount")
            return
        }
        super.onItemsUpdated(recyclerView, positionStart, itemCount, payload)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        }catch (e:Exception){
            // Layout failures are ignored
        }
    }
}

/*
 * GridLayoutManager that hides the grid's structure from accessibility and keeps layout failures
 * from propagating. Accessibility events get -1 for fromIndex and toIndex. The row and column
 * counts reported for accessibility are -1 instead of the values the grid computes.
 */
package com.vivo.minigamecenter.widgets.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ic.VLog

open class SuperGridLayoutManager : GridLayoutManager {

    constructor(
        context: Context?,
        spanCount: Int
    ) : super(context, spanCount)

    constructor(
        context: Context?,
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, spanCount, orientation, reverseLayout)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
        event.fromIndex = -1
        event.toIndex = -1
    }

    override fun getRowCountForAccessibility(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        return -1
    }

    override fun getColumnCountForAccessibility(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        return -1
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Any Exception thrown by the base layout pass is logged through VLog and swallowed, so
        // the layout pass ends without rethrowing.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            VLog.e("SuperLinearLayoutManager", e.message)
        }
    }

    companion object {}
}

/*
 * Computes per-item offsets for list, grid and staggered-grid RecyclerViews from a horizontal gap,
 * a vertical gap and an extra outer edge margin. It first resolves span count, span size and span
 * index from the layout manager. Full-width items then get symmetric edge padding, and the rest
 * share the horizontal space among the spans. Only left, right and bottom are set; the top offset
 * is never touched.
 */
package app.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class SpacingItemDecoration : RecyclerView.ItemDecoration {

    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    private var edgeSpacing = 0

    /**
     * Both flags are read only for items that fill every span; span-split items always get the
     * edge spacing and the bottom gap.
     */
    var edgeEnabled = true
    var bottomEnabled = true

    constructor(spacing: Int, edgeSpacing: Int) {
        setSpacing(spacing, spacing, edgeSpacing)
    }

    constructor(horizontalSpacing: Int, verticalSpacing: Int, edgeSpacing: Int) {
        setSpacing(horizontalSpacing, verticalSpacing, edgeSpacing)
    }

    private fun setSpacing(horizontalSpacing: Int, verticalSpacing: Int, edgeSpacing: Int) {
        this.verticalSpacing = verticalSpacing
        this.horizontalSpacing = horizontalSpacing
        this.edgeSpacing = edgeSpacing
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        var spanCount: Int
        var spanSize: Int
        var spanIndex: Int
        try {
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val layoutManager = parent.layoutManager
            if (layoutManager != null) {
                if (layoutManager is StaggeredGridLayoutManager) {
                    spanCount = layoutManager.spanCount
                    val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                    if (layoutParams != null) {
                        if (layoutParams.isFullSpan) {
                            spanSize = spanCount
                        } else {
                            spanSize = 1
                        }
                        spanIndex = layoutParams.spanIndex
                    } else {
                        // A view without staggered layout params is treated as a single-span item
                        // in the first column.
                        spanIndex = 0
                        spanSize = 1
                    }
                } else if (layoutManager is GridLayoutManager) {
                    spanCount = layoutManager.spanCount
                    spanSize = layoutManager.spanSizeLookup.getSpanSize(childAdapterPosition)
                    spanIndex = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
                } else if (layoutManager is LinearLayoutManager) {
                    // Lists get the horizontal gap on both sides and the vertical gap below;
                    // edgeSpacing and the enable flags play no part.
                    outRect.right = this.horizontalSpacing
                    outRect.left = this.horizontalSpacing
                    outRect.bottom = this.verticalSpacing
                    return
                } else {
                    spanIndex = 0
                    spanSize = 1
                    spanCount = 1
                }
            } else {
                spanIndex = 0
                spanSize = 1
                spanCount = 1
            }
            // This branch covers full-span staggered items, grid items whose span size equals the
            // span count, and every fallback to 1 of 1 spans, including a missing layout manager.
            if (spanSize == spanCount) {
                outRect.left = if (this.edgeEnabled) this.horizontalSpacing + this.edgeSpacing else 0
                outRect.right = if (this.edgeEnabled) this.horizontalSpacing + this.edgeSpacing else 0
                outRect.bottom = if (this.bottomEnabled) this.verticalSpacing else 0
                return
            }
            // Share the total horizontal spacing, edges included, evenly among the spans.
            val perItemSpacing = ((spanCount + 1) * this.horizontalSpacing + this.edgeSpacing * 2) / spanCount
            // Example with 2 spans, horizontal 10, edge 5: perItemSpacing is (3*10+10)/2 = 20.
            // Span 0 gets left 15, right 5, and span 1 gets left 5, right 15, so both outer edges
            // are 15 and the middle gap is 10. Integer division drops any remainder.
            val left = this.horizontalSpacing * (spanIndex + 1) - spanIndex * perItemSpacing + this.edgeSpacing
            outRect.left = left
            outRect.right = perItemSpacing - left
            outRect.bottom = this.verticalSpacing
        } catch (e: Exception) {
        }
    }
}

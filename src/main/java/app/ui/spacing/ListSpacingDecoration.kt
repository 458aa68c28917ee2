/*
 * Adds horizontal spacing to RecyclerView items: a start inset on the first item, a left gap on
 * every other item, and a right end inset on the last. The dp values live in shared companion
 * settings and are converted to pixels.
 */
package app.ui.spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import accessibility.FoldableScreenChecker
import app.util5.DisplayHelper

class ListSpacingDecoration : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * These values are mutable and shared by all instances, and they are larger when the
         * tablet check passes.
         */
        var startSpacing = if (FoldableScreenChecker.isTabletEnabled()) 26 else 20
        var endSpacing = startSpacing
        var itemSpacing = if (FoldableScreenChecker.isTabletEnabled()) 17 else 11
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Without an adapter, whatever offsets super set are kept.
        val adapter = parent.adapter ?: return
        // The position 0 case is checked first, so a one-item list gets only the start inset and
        // no end inset.
        when (parent.getChildAdapterPosition(view)) {
            0                          -> {
                outRect.set(DisplayHelper.dipToPx(startSpacing.toFloat()), 0, 0, 0)
            }
            adapter.itemCount - 1      -> {
                outRect.set(DisplayHelper.dipToPx(itemSpacing.toFloat()), 0, DisplayHelper.dipToPx(endSpacing.toFloat()), 0)
            }
            else                       -> {
                outRect.set(DisplayHelper.dipToPx(itemSpacing.toFloat()), 0, 0, 0)
            }
        }
    }

}

/*
 * Adds the configured top and bottom spacing to a RecyclerView item's offsets at the list's edges.
 * A DecorationSpacing supplies the amounts and the row checks, and the row helpers decide which
 * rows are edge rows for grid, staggered and other layout managers.
 */
package app.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import commonlayout.CommonLayoutUtils;

public final class DecorationUtils {

    /**
     * Leaves outRect unchanged when there is no layout manager or the view has no adapter
     * position; spacing only adds to existing offsets, and zero or negative spacing is ignored.
     */
    public static void applyItemOffsets(DecorationSpacing decor, Rect outRect,
                                        View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm == null) {
            return;
        }
        lm.getItemCount();
        int position = parent.getChildAdapterPosition(view);

        if (position < 0) {
            return;
        }
        boolean isReverse = CommonLayoutUtils.isReverseLayout(parent);

        final boolean isFirst = decor.isFirstRow(lm, position);
        final boolean isLast = decor.isLastRow(lm, position);

        // In a reversed layout the first row sits at the bottom, so top spacing goes below it, and
        // bottom spacing goes above the item at the last position of the state's item count.
        if (isReverse) {
            if (isFirst && decor.getTopSpacing() > 0) {
                outRect.bottom += decor.getTopSpacing();
            }

            if (position == state.getItemCount() - 1 && decor.getBottomSpacing() > 0) {
                outRect.top += decor.getBottomSpacing();
            }
        } else {
            if (isFirst && decor.getTopSpacing() > 0) {
                outRect.top += decor.getTopSpacing();
            }

            if (isLast && decor.getBottomSpacing() > 0) {
                outRect.bottom += decor.getBottomSpacing();
            }
        }
    }

    /**
     * Grid rows come from span groups. Staggered treats positions below the span count as first,
     * e.g. span 3 gives positions 0 to 2. Any other manager treats only position 0 as first.
     */
    public static boolean isFirstRowItem(DecorationSpacing decor, RecyclerView.LayoutManager lm, int child) {
        int spanCount = CommonLayoutUtils.getSpanCount(lm);
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanSizeLookup().getSpanGroupIndex(child, spanCount) == 0;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            return child + 1 <= spanCount;
        } else {
            return child + 1 <= 1;
        }
    }

    /**
     * Only items from the start of the trailing partial row count, and only when that row's first
     * item spans the full width; e.g. 10 items in 3 spans give lastCount 9, so item 9 is last when
     * its span size is 3.
     */
    public static boolean isLastRowItem(DecorationSpacing decor, RecyclerView.LayoutManager lm, int child) {
        int childCount = lm.getItemCount();
        int spanCount = CommonLayoutUtils.getSpanCount(lm);
        int lastCount = childCount - (childCount % spanCount);
        int childSpanSize = CommonLayoutUtils.getSpanSize(lm, lastCount);
        return child >= lastCount && childSpanSize == spanCount;
    }

}

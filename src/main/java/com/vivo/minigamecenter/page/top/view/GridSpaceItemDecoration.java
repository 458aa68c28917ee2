/*
 * Spreads the leftover width of a grid row evenly into the gaps between columns, leaving no extra
 * margin at the outer edges.
 */
package com.vivo.minigamecenter.page.top.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int itemWidth;
    public int spanCount;

    public GridSpaceItemDecoration(int itemWidth, int spanCount) {
        this.itemWidth = itemWidth;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int space = (parent.getMeasuredWidth() - itemWidth * spanCount) / (spanCount - 1);

        int column = parent.getChildAdapterPosition(view) % spanCount;

        // Example: width 1000, itemWidth 200 and 4 spans give space 66. Columns get left/right of
        // 0/50, 16/33, 33/17 and 49/0, so each inner gap is about 66.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
    }
}

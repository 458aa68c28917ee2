/*
 * Spaces items in a horizontal list as if four items fill parentWidth. The first item gets
 * startSpacing on its leading side and the last item gets endSpacing on its trailing side.
 */
package com.vivo.minigamecenter.page.top.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    public int parentWidth;
    public int itemWidth;
    public int startSpacing;
    public int endSpacing;

    public HorizontalItemDecoration(int parentWidth, int itemWidth, int startSpacing, int endSpacing) {
        this.parentWidth = parentWidth;
        this.itemWidth = itemWidth;
        this.startSpacing = startSpacing;
        this.endSpacing = endSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int itemPosition = parent.getChildAdapterPosition(view);
        // Holds the last adapter index, not the count.
        int itemCount = parent.getAdapter().getItemCount() - 1;

        // Example: parentWidth 1080 and itemWidth 240 give (1080-960)/3 = 40. That is split 20 on
        // each side, so adjacent items sit 40 apart.
        int center = (parentWidth - itemWidth * 4) / 3;

        if (itemPosition == 0) {
            outRect.set(startSpacing, 0, center / 2, 0);
        } else if (itemPosition == itemCount) {
            outRect.set(center / 2, 0, endSpacing, 0);
        } else {
            outRect.set(center / 2, 0, center / 2, 0);
        }
    }
}

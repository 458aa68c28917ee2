/*
 * Lays out RecyclerView items left to right in rows that wrap when the next item would pass the
 * right edge, with an optional cap on the number of rows. Each layout pass scraps the attached
 * views, then walks every adapter position in order, measuring each item with its margins and
 * either appending it to the current row or starting a new row below the tallest item of the
 * previous one. Items that would fall past the row cap are recycled without being added.
 * Auto-measure is on, so RecyclerView sizes itself from where these items end up.
 */
package com.vivo.minigamecenter.search.layoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecommendWordLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Row cap; zero or a negative value means no cap. It is read only during onLayoutChildren, so
     * a change shows after the next layout pass.
     */
    public int maxLines;

    public RecommendWordLayoutManager(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass rebuilds the whole layout from position 0, so all current views go to scrap
        // first and are fetched again below.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth();
        int preItemTotalWidth = 0;
        int top = 0;
        int itemMaxHeight = 0;
        int hasUseLines = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            // Once the cap is reached, each remaining position is still fetched but only to be
            // recycled straight away.
            if (maxLines > 0 && hasUseLines >= maxLines) {
                removeAndRecycleView(view, recycler);
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int itemWidth = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int itemHeights = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            preItemTotalWidth = preItemTotalWidth + itemWidth;
            // preItemTotalWidth is now this item's right edge if it stays in the current row.
            // Example: width 300, row already 250 wide, item 80 wide gives 330, which is over 300,
            // so the item wraps.
            if (preItemTotalWidth > width) {
                // The item does not fit in the current row: start a new line.
                hasUseLines++;
                // hasUseLines counts the rows already finished above. With maxLines 2, the first
                // wrap makes it 1 and the item is placed in row two, while the second wrap makes
                // it 2 and the item is dropped.
                if (maxLines > 0 && hasUseLines >= maxLines) {
                    removeAndRecycleView(view, recycler);
                    continue;
                }
                // Moves down by the tallest item of the finished row, margins included. It falls
                // back to this item's own height when nothing has been placed before.
                top += itemMaxHeight != 0 ? itemMaxHeight : itemHeights;
                layoutDecorated(view, params.leftMargin, top + params.topMargin,
                        itemWidth - params.rightMargin, top + itemHeights - params.bottomMargin);
                // The new row starts out holding only this item, so its running width and tallest
                // height are reset to this item's.
                preItemTotalWidth = itemWidth;
                itemMaxHeight = itemHeights;
            } else {
                // The slot starts at the running width minus this item's width, so items sit flush
                // after one another, and the margins are inset inside that slot.
                layoutDecorated(view, preItemTotalWidth - itemWidth + params.leftMargin, top + params.topMargin,
                        preItemTotalWidth - params.rightMargin, top + itemHeights - params.bottomMargin);
                itemMaxHeight = Math.max(itemMaxHeight, itemHeights);
            }
        }
    }
}

/*
 * Places RecyclerView children in wrapped rows and records which adapter positions are shown and
 * where the shown rows end. onLayoutChildren rebuilds the whole layout on each pass and sets
 * lineCount, lastVisiblePosition, firstHiddenPosition and visibleBottom. Auto-measure then calls
 * setMeasuredDimension, which uses visibleBottom to cut the hidden row off the measured height.
 */
package com.torviria.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the search-history tags out in rows, start to end, wrapping when a row is full; at most
 * maxLine rows are shown (mirrored when rtl is on and the layout is right to left). The first tag
 * that does not fit is laid on the row below, so that its view can still be found.
 */
public class SearchTagLayoutManager extends RecyclerView.LayoutManager {
    private int maxLine;
    private final boolean rtl;
    private int lineCount;
    private int lastVisiblePosition = RecyclerView.NO_POSITION;
    private int firstHiddenPosition = RecyclerView.NO_POSITION;
    /**
     * Bottom of the last visible row in layout pixels; it is read only while a tag is hidden.
     */
    private int visibleBottom;

    public SearchTagLayoutManager(int maxLine, boolean rtl) {
        this.maxLine = maxLine;
        this.rtl = rtl;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        // requestLayout reruns onLayoutChildren so the new limit takes effect.
        requestLayout();
    }

    public int getLineCount() { return lineCount; }

    public int getLastVisiblePosition() { return lastVisiblePosition; }

    public int getFirstHiddenPosition() { return firstHiddenPosition; }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        if (firstHiddenPosition != RecyclerView.NO_POSITION) {
            // The bounds that auto-measure collected include the hidden row laid out below;
            // cutting them at visibleBottom keeps that row out of the measured height.
            childrenBounds.bottom = Math.min(childrenBounds.bottom, visibleBottom);
        }
        super.setMeasuredDimension(childrenBounds, wSpec, hSpec);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        boolean mirror = rtl && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int width = getWidth();
        int x = 0, top = 0, rowHeight = 0, line = 0;
        lastVisiblePosition = RecyclerView.NO_POSITION;
        firstHiddenPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            // Once a tag is hidden, each later position is fetched only to be recycled, so no view
            // past it stays attached.
            if (firstHiddenPosition != RecyclerView.NO_POSITION) {
                removeAndRecycleView(view, recycler);
                continue;
            }
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // line == 0 opens the first row. With width 100, maxLine 2 and tags 60, 50, 30 and 70
            // wide: 60 fills row 1, 50 opens row 2, 30 joins it (80), and 70 opens row 3. Row 3
            // exceeds maxLine, so position 3 becomes firstHiddenPosition and lineCount ends at 2.
            if (line == 0 || x + w > width) {
                line++;
                top += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            // Mirroring measures from the right edge: with width 100, a 60-wide tag at x = 0
            // starts at 40.
            int left = mirror ? width - x - w : x;
            layoutDecorated(view, left + lp.leftMargin, top + lp.topMargin, left + w - lp.rightMargin, top + h - lp.bottomMargin);
            x += w;
            rowHeight = Math.max(rowHeight, h);
            // A maxLine of 0 or less means no limit.
            if (maxLine > 0 && line > maxLine) {
                firstHiddenPosition = i;
            } else {
                lastVisiblePosition = i;
                visibleBottom = top + rowHeight;
            }
        }
        lineCount = Math.min(line, maxLine > 0 ? maxLine : line);
    }
}

/*
 * Adds exposure tracking on top of BaseGridRecyclerView: once scrolling settles, checkExposure
 * works out which adapter positions became visible since the last pass and calls expose() on their
 * view holders. calculateStartAndEnd trims the visible range at both ends using the visibility
 * tests and the placeholder test. It then subtracts the range stored in exposureList and saves the
 * new span, as child indices, in startPosition and endPosition. markExposed then walks those
 * children. exposureList is the state carried from one pass to the next.
 */
package com.vivo.hybrid.game.main.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import lib.common.game.base.exposure.ExposeViewHolder;
import lib.common.game.main.view.feed.model.ExposurePosition;
import lib.common.game.main.view.feed.model.PlaceholderItem;
import lib.common.game.main.view.recycler.ExposureScrollListener;
import util.Logger;

public class GridRecyclerView extends BaseGridRecyclerView {
    private static final String TAG = "QuickGame.NormalRecyclerView";
    /**
     * Starts as range(-1, -1), which holds no position the first real pass can produce.
     */
    public List<ExposurePosition> exposureList = ExposurePosition.range(-1, -1);
    public BaseGridRecyclerView.ScrollListener exposureScrollListener = new ExposureScrollListener(this);
    public boolean exposureEnabled = false;
    public int endPosition;
    public int startPosition;
    /**
     * Share of a child's height, or of its width when horizontal, that the edge tests require on
     * screen; 0.5 means half.
     */
    public float visibleRatio = 0.5f;

    public GridRecyclerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public GridRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public GridRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * i is a child index, not an adapter position; the result is null when the child is missing or
     * its tag is not an ExposeViewHolder.
     */
    public final ExposeViewHolder getExposeHolder(int i) {
        View childAt = getChildAt(i);
        if (childAt == null) {
            return null;
        }
        Object tag = childAt.getTag();
        if (tag == null || !(tag instanceof ExposeViewHolder)) {
            return null;
        }
        return (ExposeViewHolder) tag;
    }

    /**
     * An index at or past the last child yields no child and counts as trackable; a child with no
     * tag or a PlaceholderItem tag does not.
     */
    public final boolean isTrackable(int i) {
        View childAt = getChildAt(Math.min(i, getChildCount()));
        boolean z = true;
        if (childAt == null) {
            return true;
        }
        Object tag = childAt.getTag();
        if (tag == null || (tag instanceof PlaceholderItem)) {
            z = false;
        }
        return z;
    }

    /**
     * Vertical case: the child's local visible rectangle must start between 0 and height ×
     * visibleRatio, so a 200px child with ratio 0.5 passes when at most 100px of its top is cut
     * off. Horizontal case: the child must be VISIBLE and its right edge must lie past width ×
     * visibleRatio.
     */
    public final boolean isTopVisible(int i) {
        View childAt = getChildAt(Math.min(i, getChildCount()));
        boolean z = false;
        if (childAt == null) {
            return false;
        }
        Rect rect = new Rect();
        boolean localVisibleRect = childAt.getLocalVisibleRect(rect);
        if (!this.horizontal) {
            if (!localVisibleRect) {
                return false;
            }
            int top = rect.top;
            if (top < 0 || top > childAt.getHeight() * this.visibleRatio) {
                return false;
            }
        } else if (childAt.getVisibility() != 0 || childAt.getRight() <= 0
                || childAt.getRight() <= childAt.getWidth() * this.visibleRatio) {
            return false;
        }
        z = true;
        return z;
    }

    /**
     * Vertical case: rect.bottom must reach height × visibleRatio. Horizontal case: the child must
     * be VISIBLE, start right of the parent's left edge, and leave more than width × visibleRatio
     * inside the parent; parent 1000, left 900 and width 300 leave 100, under 150, so false.
     */
    public final boolean isBottomVisible(int i) {
        View childAt = getChildAt(Math.min(i, getChildCount()));
        boolean z = false;
        if (childAt == null) {
            return false;
        }
        Rect rect = new Rect();
        boolean localVisibleRect = childAt.getLocalVisibleRect(rect);
        if (!this.horizontal) {
            if (!localVisibleRect || rect.bottom < childAt.getHeight() * this.visibleRatio) {
                return false;
            }
        } else {
            int width = ((View) childAt.getParent()).getWidth();
            if (childAt.getVisibility() != 0 || childAt.getLeft() <= 0
                    || width - childAt.getLeft() <= childAt.getWidth() * this.visibleRatio) {
                return false;
            }
        }
        z = true;
        return z;
    }

    /**
     * Both bounds are child indices; nothing happens unless i is a valid child index, and indices
     * past the last child are skipped, so i2 may overshoot.
     */
    public final void markExposed(int i, int i2) {
        int childCount = getChildCount();
        if (i >= 0 && i <= childCount - 1) {
            for (int i3 = 0; i3 < childCount; i3++) {
                if (i3 >= i && i3 <= i2) {
                    ExposeViewHolder exposeHolder = getExposeHolder(i3);
                    if (exposeHolder != null) {
                        exposeHolder.expose();
                    }
                }
            }
        }
    }

    public void checkExposure() {
        // Runs only when enabled and the list is idle (state 0), and only when
        // calculateStartAndEnd finds new positions and fills startPosition and endPosition.
        if (this.exposureEnabled && getScrollState() == 0 && calculateStartAndEnd()) {
            markExposed(this.startPosition, this.endPosition);
        }
    }

    // Finds the child range newly visible since the last exposure pass.
    public boolean calculateStartAndEnd() {
        int headerViewsCount = getHeaderViewsCount();
        int firstVisiblePosition = getFirstVisiblePosition();
        // Holds the adapter position of the last child; first 10 with 8 children gives 17.
        int childCount = (getChildCount() + firstVisiblePosition) - 1;
        if (firstVisiblePosition < 0 || childCount < 0 || (childCount == firstVisiblePosition && !isTrackable(0))) {
            return false;
        }
        // A trailing placeholder is dropped from the range.
        if (!isTrackable(childCount - firstVisiblePosition)) {
            childCount--;
        }
        // A last child that fails isBottomVisible takes three positions, not one, off the end.
        if (!isBottomVisible(childCount - firstVisiblePosition)) {
            childCount -= 3;
        }
        // The start likewise moves forward by three when the first child fails isTopVisible, and
        // it never falls below the header count, so headers are not exposed.
        int max = Math.max(isTopVisible(firstVisiblePosition - firstVisiblePosition) ? firstVisiblePosition : firstVisiblePosition + 3, headerViewsCount);
        if (this.exposureList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("last from: ");
            sb.append(this.exposureList.get(0).getPosition());
            sb.append(" to : ");
            List<ExposurePosition> list = this.exposureList;
            sb.append(list.get(list.size() - 1).getPosition());
            Logger.debug(TAG, sb.toString());
        }
        if (max > childCount) {
            return false;
        }
        List<ExposurePosition> newPositions = ExposurePosition.range(max, childCount);
        // List.removeAll matches by equals, leaving only positions absent from the previous pass.
        newPositions.removeAll(this.exposureList);
        // With nothing new, the stored range is still replaced by the current one.
        if (newPositions.size() <= 0) {
            this.exposureList = ExposurePosition.range(max, childCount);
            return false;
        }
        // The span runs from the first to the last new position, converted to child indices;
        // previous 10..17 and current 12..19 with first 12 leave 18..19, so start is 6 and end is
        // 7. Already-exposed positions lying between two new ones also fall inside this span.
        this.startPosition = newPositions.get(0).getPosition() - firstVisiblePosition;
        this.endPosition = newPositions.get(newPositions.size() - 1).getPosition() - firstVisiblePosition;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("calculateStartAndEnd: mStartPosition  ");
        sb2.append(this.startPosition);
        sb2.append("  mEndPosition");
        sb2.append(this.endPosition);
        sb2.append("   headerCount  ");
        sb2.append(headerViewsCount);
        Logger.debug("test", sb2.toString());
        this.exposureList.clear();
        this.exposureList = ExposurePosition.range(max, childCount);
        return true;
    }

    public int getEndPosition() {
        return this.endPosition;
    }

    public List<ExposurePosition> getExposureList() {
        return this.exposureList;
    }

    public int getStartPosition() {
        return this.startPosition;
    }
}

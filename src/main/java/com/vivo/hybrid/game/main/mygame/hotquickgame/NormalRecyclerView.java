/*
 * Reports list items as exposed, calling expose on the holders of children that become
 * sufficiently visible and were not reported before. checkExposure runs only while exposure is
 * enabled and the list is idle. It asks updateExposureRange for the span now visible, removes the
 * positions recorded in exposureList, and stores the new span as child indices for exposeRange.
 * Visibility compares each child's visible rectangle against visibleRatio, vertically or
 * horizontally. enableExposure and disableExposure add or remove the scroll listener, and
 * disabling clears the record.
 */
package com.vivo.hybrid.game.main.mygame.hotquickgame;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.hybrid.common.view.BaseRecyclerView;

import util.Logger;
import app.core.ui.common.exposure.ExposureHolder;
import app.core.ui.main.pages.mygame.hot.ExposureItem;
import app.core.ui.main.pages.mygame.hot.ExposureScrollListener;
import app.core.ui.main.pages.mygame.hot.NonExposable;

import java.util.List;

/**
 * RecyclerView that reports the exposure of its visible children.
 */
public class NormalRecyclerView extends BaseRecyclerView {

    public boolean exposureEnabled = false;
    /**
     * Positions recorded at the last check; removeAll compares against it through
     * ExposureItem.equals.
     */
    public List<ExposureItem> exposureList;
    public float visibleRatio = 0.5f; // 默认子view显示超过50%才算被曝光
    // 表示当前需要曝光的range
    public int startPosition;
    public int endPosition;

    /**
     * Registered only while exposure is enabled.
     */
    public BaseRecyclerView.ScrollListener scrollListener = new ExposureScrollListener(this);

    public NormalRecyclerView(Context context) {
        this(context, null);
    }

    public NormalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NormalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        exposureList = ExposureItem.range(-1, -1);
    }

    public void checkExposure() {
        if (!exposureEnabled) return;
        // 滑动暂停才进行检测
        if (getScrollState() != 0) return;
        // True only when positions that were not recorded before have become visible.
        if (updateExposureRange()) {
            exposeRange(startPosition, endPosition);
        }
    }

    /**
     * 更新当前scrollState下哪些item已经曝光
     *
     * @return 是否有新内容进入，如果有则需要马上进行曝光
     */
    public boolean updateExposureRange() {
        int headerCount = getHeaderViewsCount();
        int firstPos = getFirstVisiblePosition();
        // Assumes the children run contiguously from firstPos, so a child's index equals its
        // position minus firstPos.
        int lastPos = firstPos + getChildCount() - 1;
        if (firstPos < 0 || lastPos < 0) return false;
        if (lastPos == firstPos) { // only one child
            // A lone ineligible child ends the check; with several children, an ineligible last
            // child is dropped from the span.
            if (!isChildEligible(firstPos - firstPos)) {
                return false;
            }
        } else {
            if (!isChildEligible(lastPos - firstPos)) {
                lastPos--;
            }
        }
        // The last child also needs enough of its bottom in view. For example, firstPos 4 with 5
        // children gives lastPos 8, and a failed bottom check lowers it to 7.
        if (!isBottomVisible(lastPos - firstPos)) {
            lastPos--;
        }
        int exposeStart = firstPos;
        // The first child is skipped when too much of its top is clipped; the clamp then excludes
        // header rows.
        if (!isTopVisible(firstPos - firstPos)) {
            exposeStart++;
        }
        exposeStart = Math.max(exposeStart, headerCount);
        if (exposureList.size() > 0) {
            Logger.log("QuickGame.NormalRecyclerView", "last from: " + exposureList.get(0).getPosition() + " to : "
                    + exposureList.get(exposureList.size() - 1).getPosition());
        }
        if (exposeStart > lastPos) {
            return false;
        }
        List<ExposureItem> now = ExposureItem.range(exposeStart, lastPos);
        // now排除所有已经曝光的
        now.removeAll(exposureList);
        // 曝光的用完，赶紧清了自己检查
        if (now.size() <= 0) {
            // Nothing new was found, but the record still moves to the current span, so items that
            // scrolled out are reported again when they return.
            exposureList = ExposureItem.range(exposeStart, lastPos);
            return false;
        }

        // 相对于第一个可见子view的下标
        this.startPosition = now.get(0).getPosition() - firstPos;
        // Example: a record of 3..6 and a span of 5..8 with firstPos 4 leave 7 and 8, giving
        // startPosition 3 and endPosition 4.
        this.endPosition = now.get(now.size() - 1).getPosition() - firstPos;
        exposureList.clear();
        exposureList = ExposureItem.range(exposeStart, lastPos);
        return true;
    }

    /**
     * 使能曝光功能
     */
    public void enableExposure() {
        // Calling this twice has no extra effect; the immediate check exposes children already on
        // screen without waiting for a scroll.
        if (exposureEnabled) return;
        addOnScrollListener(scrollListener);
        exposureEnabled = true;

        checkExposure();
    }

    public void disableExposure() {
        if (!exposureEnabled) return;
        exposureEnabled = false;
        removeOnScrollListener(scrollListener);
        // Clearing the record means that re-enabling reports the children currently on screen
        // again.
        exposureList.clear();
    }

    public List<ExposureItem> getExposureList() {
        return exposureList;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int getStartPosition() {
        return startPosition;
    }

    /**
     * A missing child counts as eligible; a child with no tag, or tagged NonExposable, does not.
     */
    public final boolean isChildEligible(int index) {
        View view = getChildAt(Math.min(index, getChildCount()));
        if (view == null) return true;
        Object tag = view.getTag();
        if (tag == null || tag instanceof NonExposable) {
            return false;
        }
        return true;
    }

    /**
     * 第 index 个孩子是否顶部可见
     *
     * @param index 第 index 个孩子
     */
    public final boolean isTopVisible(int index) {
        View view = getChildAt(Math.min(index, getChildCount()));
        if (view == null) return false;
        Rect rect = new Rect();
        boolean visible = view.getLocalVisibleRect(rect);
        // Vertical case: rect.top is how many pixels are clipped off the child's top. With ratio
        // 0.5 and height 200, 80 clipped passes and 120 fails.
        if (!horizontal) {
            if (!visible) return false; // 竖屏情况下只判断top是否可见，如果top不可见，直接false
            if (rect.top < 0) return false; // top超出boundary，False
            if (rect.top <= view.getHeight() * visibleRatio) return true; // 可见点小于 0.5 * 孩子高度 return true
            else return false;
        } else {
            // Horizontal case: passes when the child's right edge lies further than half the
            // child's width from the parent's left edge.
            if (view.getVisibility() != VISIBLE) return false;
            if (view.getRight() <= 0) return false;
            if (view.getRight() > view.getWidth() * visibleRatio) return true;
            return false;
        }
    }

    public final boolean isBottomVisible(int index) {
        View view = getChildAt(Math.min(index, getChildCount()));
        if (view == null) return false;
        Rect rect = new Rect();
        boolean visible = view.getLocalVisibleRect(rect);
        // Vertical case: rect.bottom must reach the ratio of the height, for example at least 100
        // of 200 pixels; a child not visible at all falls through to false.
        if (!horizontal) {
            if (visible) {
                if (rect.bottom >= view.getHeight() * visibleRatio) return true;
                return false;
            }
        } else {
            // Horizontal case: the space from the child's left edge to the parent's right edge
            // must exceed the ratio of the child's width.
            int wid = ((View)view.getParent()).getWidth();
            if (view.getVisibility() != VISIBLE) return false;
            if (view.getLeft() <= 0) return false;
            if (wid - view.getLeft() > view.getWidth() * visibleRatio) return true;
            return false;
        }
        return false;
    }

    /**
     * 遍历现有的子View，对需要曝光范围内的子View进行曝光
     */
    public final void exposeRange(int start, int end) {
        int childCount = getChildCount();

        // A start index outside the current children exposes nothing; an end past the last child
        // is bounded by the loop.
        if (start < 0 || start > childCount - 1) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            if (i < start || i > end) continue;
            ExposureHolder holder = getExposureHolder(i);
            // Children whose tag is not an ExposureHolder are skipped.
            if (holder == null) continue;
            holder.expose();
        }
    }

    /**
     * 获取位于pos的孩子，并返回其持有的ExposureHolder
     *
     * @param pos 位置
     * @return pos位置孩子里的holder，如果为null返回null
     */
    public final ExposureHolder getExposureHolder(int pos) {
        View child = getChildAt(pos);
        if (child == null) {
            return null;
        }
        Object tag = child.getTag();
        if (tag != null && tag instanceof ExposureHolder) {
            return (ExposureHolder) tag;
        }
        return null;
    }

}

/*
 * Lays its children out in a single left-to-right row, each sized by the IAutoLayout instance
 * under a key derived from the child. The rest of the responsive grid contract is forwarded to
 * GridViewDelegate and GridRuleHelper, with this view as the argument. onMeasure hands the
 * available width to autoLayout and measures every child at its assigned width and the full parent
 * height. It then runs a responsive-state dispatch and claims the whole spec size. onLayout places
 * the measured children edge to edge, and configuration changes are passed on to the
 * GridContainerImpl built in the constructor.
 */
package com.torviria.widget.responsive.priority;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import responsive.BaseStateManager;
import responsive.GridContainer;
import responsive.GridContainerImpl;
import responsive.GridIndentListener;
import responsive.GridViewDelegate;
import responsive.LayoutCallback;
import responsive.WindowFlagUtils;

import gridrule.GridRule;
import gridrule.GridRuleHelper;

import breakpoint.BreakPointChangeListener;
import breakpoint.BreakPointChangeListenerImpl;

import autolayout.AutoLayoutImpl;
import autolayout.IAutoLayout;

public class VLayoutConstraint extends FrameLayout implements WindowFlagUtils {

    /**
     * Supplies child widths in measureChildren; it is queried with the strings from getViewKey, so
     * any widths it holds must use those same keys.
     */
    public IAutoLayout autoLayout = new AutoLayoutImpl();
    /**
     * Created in the four-argument constructor, which every other constructor chains to, so it is
     * non-null once construction ends.
     */
    public GridContainerImpl gridContainer;

    public VLayoutConstraint(@NonNull Context context) {
        this(context, null);
    }

    public VLayoutConstraint(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLayoutConstraint(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VLayoutConstraint(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        gridContainer = new GridContainerImpl(this);
    }

    @Override
    public boolean isCustomIndent() {
        return GridViewDelegate.isCustomIndent(this);
    }

    @Override
    public BaseStateManager getBaseStateManager() {
        return GridViewDelegate.getBaseStateManager(this);
    }

    @Override
    public BreakPointChangeListener getBreakPointChangeListener() {
        // Builds a new listener on every call, so two calls never return the same object.
        return new BreakPointChangeListenerImpl(this);
    }

    @Override
    public int getCalculateBarHeight() {
        return GridViewDelegate.getCalculateBarHeight(this);
    }

    @Override
    public int getCustomDefaultIndent() {
        return GridViewDelegate.getCustomDefaultIndent(this);
    }

    @Override
    public int getFoldPageMargin() {
        return GridViewDelegate.getFoldPageMargin(this);
    }

    @Override
    public GridContainer getGridContainer() {
        return gridContainer;
    }

    @Override
    public int getGridIndent() {
        return GridViewDelegate.getGridIndent(this);
    }

    @Override
    public GridRule getGridRule() {
        return GridRuleHelper.getGridRule(this);
    }

    public IAutoLayout getIAutoLayout() {
        return autoLayout;
    }

    @Override
    public int getIndentType() {
        return GridViewDelegate.getIndentType(this);
    }

    @Override
    public boolean getIsDisplayCutout() {
        return GridViewDelegate.getIsDisplayCutout(this);
    }

    @Override
    public int getOffset() {
        return GridViewDelegate.getOffset(this);
    }

    @Override
    public LayoutCallback getResponsiveState() {
        return GridViewDelegate.getResponsiveState(this);
    }

    @Override
    public boolean dispatchResponsiveState(int i, Configuration configuration, LayoutCallback layoutCallback, Object o) {
        return GridRuleHelper.dispatchResponsiveState(this, i, configuration, layoutCallback, o);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid container receives each new configuration after the FrameLayout handling has
        // run.
        gridContainer.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The arguments are relative to the parent, so right minus left is the width this view was
        // given; changed is not consulted, so children are placed again on every layout pass.
        int parentWidth = right - left;
        int parentHeight = bottom - top;
        layoutChildrenHorizontally(parentWidth, parentHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken whatever their mode, so this view's size is always the size carried
        // in each spec.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured before the responsive-state dispatch below, and the measured
        // dimension is set last, which onMeasure must do before returning.
        measureChildren(widthMeasureSpec, heightMeasureSpec, parentWidth, parentHeight);
        // Passes only the value -2, with no configuration, callback or params, leaving how they
        // are treated to GridRuleHelper.
        dispatchResponsiveState(-2, null, null, null);
        setMeasuredDimension(parentWidth, parentHeight);
    }

    @Override
    public boolean isFoldPage() {
        return GridViewDelegate.isFoldPage(this);
    }

    public String getViewKey(View view) {
        // Keys come from hashCode, so two views with equal hash codes share a key and get the same
        // width; null maps to the bare "k_" prefix.
        if (view != null)
            return "k_" + view.hashCode();
        else
            return "k_";
    }

    // 至少两个子View时，宽度取autoLayout按子View键值分配的结果，高度撑满
    public final void measureChildren(int widthMeasureSpec, int heightMeasureSpec, int parentWidth, int parentHeight) {
        // With fewer than two children nothing is measured here, and layoutChildrenHorizontally
        // also skips placement, so a lone child gets no measure or layout call from this view.
        int childCount = getChildCount();
        if (childCount >= 2) {
            // Handed over before the loop, so every getChildWidth call in this pass comes after
            // the current parent width is set.
            autoLayout.setAvailableWidth(parentWidth);
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                final ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                // The cast drops any fractional part of the width; for example, 120.7 becomes 120.
                int childWidth = (int) autoLayout.getChildWidth(getViewKey(child)).getWidth();
                int childHeight = parentHeight;
                // The child's own LayoutParams are overwritten with the computed size, so any
                // width or height set in XML or code is lost after the first measure.
                layoutParams.width = childWidth;
                layoutParams.height = childHeight;
                // Padding 0 means this view's padding is not subtracted; with a non-negative child
                // dimension, getChildMeasureSpec returns an EXACTLY spec of that size in every
                // parent mode.
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, layoutParams.width);
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, layoutParams.height);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    // 子View从左到右依次排列
    public final void layoutChildrenHorizontally(int parentWidth, int parentHeight) {
        int childCount = getChildCount();
        if (childCount >= 2) {
            // start is the running x offset: child widths of 100 and 200 place the first child at
            // 0 to 100 and the second at 100 to 300.
            int start = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childStart = start;
                int childTop = 0;
                int childEnd = childStart + childWidth;
                // Each child's top is 0 and its bottom is its measured height; parentWidth,
                // parentHeight and this view's padding play no part in the positions.
                child.layout(childStart, childTop, childEnd, childHeight);
                start += childWidth;
            }
        }
    }

    @Override
    public void addGridView(View view) {
        GridViewDelegate.addGridView(this, view);
    }

    @Override
    public void refreshGridLayout() {
        GridViewDelegate.refreshGridLayout(this);
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        GridViewDelegate.setCardStyle(this, isCardStyle);
    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent) {
        GridViewDelegate.setCustomDefaultIndent(this, customDefaultIndent);
    }

    @Override
    public void setCustomResponsiveState(LayoutCallback callback) {
        GridViewDelegate.setCustomResponsiveState(this, callback);
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        GridViewDelegate.setFoldPageMargin(this, foldPageMargin);
    }

    @Override
    public void setFullColumn(boolean isFullColumn) {
        GridViewDelegate.setFullColumn(this, isFullColumn);
    }

    @Override
    public void setGridIndent(boolean isGridIndent) {
        GridViewDelegate.setGridIndent(this, isGridIndent);
    }

    @Override
    public void setGridIndentListener(@NonNull GridIndentListener listener) {
        GridViewDelegate.setGridIndentListener(this, listener);
    }

    @Override
    public void setIndentStyle(int indentStyle) {
        GridViewDelegate.setIndentStyle(this, indentStyle);
    }

    @Override
    public void setIndentType(int indentType) {
        GridViewDelegate.setIndentType(this, indentType);
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        GridViewDelegate.setLeftSplitScreen(this, isLeftSplitScreen);
    }

    @Override
    public void setOffset(int offset) {
        GridViewDelegate.setOffset(this, offset);
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        GridViewDelegate.setSplitScreen(this, splitScreen);
    }

    @Override
    public void setUseDisplayCutout(boolean isUseDisplayCutout) {
        GridViewDelegate.setUseDisplayCutout(this, isUseDisplayCutout);
    }

    @Override
    public boolean updateGridIndent(@Nullable int[] sizes, Configuration configuration, LayoutCallback layoutCallback, Object params) {
        return GridRuleHelper.updateGridIndent(this, sizes, configuration, layoutCallback, params);
    }

    @Override
    public boolean isSplitScreenMode() {
        return GridViewDelegate.isSplitScreenMode(this);
    }

    @Override
    public void setGridRule(GridRule gridRule) {
        GridRuleHelper.setGridRule(this, gridRule);
    }
}

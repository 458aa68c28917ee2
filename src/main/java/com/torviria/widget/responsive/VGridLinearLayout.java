/*
 * A LinearLayout made into a grid host. It creates one GridDelegate up front and forwards most
 * grid reads and writes to static GridContainerHelper methods, passing itself as host. The
 * delegate is also driven from two framework callbacks. onConfigurationChanged hands it the
 * configuration after the superclass runs. onMeasure hands it the measured width plus horizontal
 * margins, unless the delegate reports formatting enabled. getGridContainer returns the same
 * delegate, so helper code and this view share it.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import breakpoint.BreakPointChangeListener;
import breakpoint.ViewBreakPointChangeListener;
import gridrule.GridRule;
import responsive.grid.GridContainer;
import responsive.grid.GridContainerHelper;
import responsive.grid.GridDelegate;
import responsive.grid.GridHost;
import responsive.grid.GridIndentListener;
import responsive.grid.GridStateController;
import responsive.grid.ResponsiveState;

/**
 * 包名：com.torviria.widget.responsive
 * 描述：栅格线性布局
 */
public class VGridLinearLayout extends LinearLayout implements GridHost {
    /**
     * Assigned once by the four-argument constructor, which all other constructors chain into. It
     * is public and not final, so reassigning it changes the object that onMeasure,
     * onConfigurationChanged and getGridContainer use.
     */
    public GridDelegate gridHelper;

    public VGridLinearLayout(Context context) {
        // With null attributes, the chain ends with a delegate built from no XML attributes, style
        // zero and indent type zero.
        this(context, null);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VGridLinearLayout(Context context, AttributeSet attrs, int defStyle, int defaultIndentType) {
        // The superclass has to be built first, so gridHelper is null until the following line,
        // also during any callback the superclass makes while constructing.
        super(context, attrs, defStyle, defaultIndentType);
        this.gridHelper = new GridDelegate(this, context, attrs, defStyle, defaultIndentType);
    }

    @Override
    public GridStateController getBaseStateManager() {
        // Getters such as this keep no local state: this view goes to the helper as host and the
        // helper's answer is returned.
        return GridContainerHelper.getBaseStateManager2(this);
    }

    public BreakPointChangeListener getBreakPointChangeListener() {
        // A new wrapper is created on every call, so register and unregister calls need to share
        // one saved instance.
        return new ViewBreakPointChangeListener(this);
    }

    @Override
    public int getCalculateBarHeight() {
        return GridContainerHelper.getCalculateBarHeight2(this);
    }

    @Override
    public int getCustomDefaultIndent() {
        return GridContainerHelper.getCustomDefaultIndent2(this);
    }

    @Override
    public int getFoldPageMargin() {
        return GridContainerHelper.getFoldPageMargin2(this);
    }

    @Override
    public GridContainer getGridContainer() {
        // Gives out the delegate itself rather than asking the helper, so callers see the object
        // that onMeasure writes to.
        return gridHelper;
    }

    @Override
    public int getGridIndent() {
        return GridContainerHelper.getGridIndent2(this);
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerHelper.getGridRule2(this);
    }

    @Override
    public int getIndentType() {
        return GridContainerHelper.getIndentType2(this);
    }

    @Override
    public boolean getIsDisplayCutout() {
        return GridContainerHelper.getIsDisplayCutout2(this);
    }

    @Override
    public int getOffset() {
        return GridContainerHelper.getOffset2(this);
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return GridContainerHelper.getResponsiveState2(this);
    }

    @Override
    public void attachView(View rootView) {
        GridContainerHelper.attachView(this, rootView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measure must come first so that getMeasuredWidth holds this pass's value.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (gridHelper.isFormattingEnabled()) {
            return;
        }
        // Pass the measured width including margins on to the grid delegate
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        // Expects non-null MarginLayoutParams from the parent; otherwise the cast or the field
        // read throws. For example, a width of 1080 with a left margin of 0 and a right margin of
        // 32 sends 1112.
        int windowWidth = getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        gridHelper.setWindowWidth(true, windowWidth);
    }

    @Override
    public boolean applyConfiguration(int sw, Configuration configuration, ResponsiveState breakpoints, Object object) {
        // Passes the helper's boolean straight back.
        return GridContainerHelper.applyConfiguration(this, sw, configuration, breakpoints, object);
    }

    @Override
    public void refresh() {
        GridContainerHelper.refresh(this);
    }

    @Override
    public void setCardStyle(boolean useCardStyle) {
        GridContainerHelper.setCardStyle2(this, useCardStyle);
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        // This and the following setters forward the value with this view as host and do nothing
        // else, with no validation and no layout request here.
        GridContainerHelper.setCustomDefaultIndent2(this, indent);
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState breakpoint) {
        GridContainerHelper.setCustomResponsiveState2(this, breakpoint);
    }

    @Override
    public void setFoldPageMargin(int margin) {
        GridContainerHelper.setFoldPageMargin2(this, margin);
    }

    @Override
    public void setFullColumn(boolean isFullScreen) {
        GridContainerHelper.setFullColumn2(this, isFullScreen);
    }

    @Override
    public void setGridIndent(boolean indent) {
        GridContainerHelper.setGridIndent2(this, indent);
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        GridContainerHelper.setGridIndentListener2(this, listener);
    }

    @Override
    public void setIndentStyle(int style) {
        GridContainerHelper.setIndentStyle2(this, style);
    }

    @Override
    public void setIndentType(int type) {
        GridContainerHelper.setIndentType2(this, type);
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        GridContainerHelper.setLeftSplitScreen2(this, isLeftSplitScreen);
    }

    @Override
    public void setOffset(int offset) {
        GridContainerHelper.setOffset2(this, offset);
    }

    @Override
    public void setSplitScreen(boolean isLeftSplitScreen) {
        // Despite its name, the value goes to the split-screen setter, not to the left-split one
        // behind setLeftSplitScreen.
        GridContainerHelper.setSplitScreen2(this, isLeftSplitScreen);
    }

    @Override
    public void setUseDisplayCutout(boolean useDisplayCutout) {
        GridContainerHelper.setUseDisplayCutout2(this, useDisplayCutout);
    }

    @Override
    public boolean isFullColumn() {
        // Both flags come back through the helper rather than from fields of this class.
        return GridContainerHelper.isFullColumn(this);
    }

    @Override
    public boolean isSplitScreen() {
        return GridContainerHelper.isSplitScreen(this);
    }
}

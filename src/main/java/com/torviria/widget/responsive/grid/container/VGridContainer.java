/*
 * Turns a FrameLayout into a responsive grid host that owns one GridDelegate, built in the widest
 * constructor from the same context, attributes and style values, and returned by
 * getGridContainer. Nearly every GridHost query and setter is a one-line forward to a static
 * GridContainerHelper method that receives this view. Apart from the delegate field, this class
 * keeps no grid state of its own. Configuration changes reach the delegate after the FrameLayout
 * has handled them. The narrower constructors chain into the widest one, so every instance gets
 * its delegate.
 */
package com.torviria.widget.responsive.grid.container;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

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

public class VGridContainer extends FrameLayout implements GridHost {
    /**
     * Created once per instance in the four-argument constructor. onConfigurationChanged
     * dereferences it without a null check, so it must stay non-null after construction even
     * though the field is public.
     */
    public GridDelegate gridContainer;

    /**
     * The host passes itself to the helper, and the forwarding methods below follow the same
     * pattern, so GridContainerHelper decides each property's value, not this class.
     */
    @Override // responsive.grid.GridHost
    public GridStateController getBaseStateManager() {
        return GridContainerHelper.getBaseStateManager2(this);
    }

    /**
     * Not marked as a GridHost override. Each call allocates a new ViewBreakPointChangeListener
     * bound to this view, so two calls never return the same object.
     */
    public BreakPointChangeListener getBreakPointChangeListener() {
        return new ViewBreakPointChangeListener(this);
    }

    @Override // responsive.grid.GridHost
    public int getCalculateBarHeight() {
        return GridContainerHelper.getCalculateBarHeight2(this);
    }

    @Override // responsive.grid.GridHost
    public int getCustomDefaultIndent() {
        return GridContainerHelper.getCustomDefaultIndent2(this);
    }

    @Override // responsive.grid.GridHost
    public int getFoldPageMargin() {
        return GridContainerHelper.getFoldPageMargin2(this);
    }

    @Override // responsive.grid.GridHost
    public GridContainer getGridContainer() {
        return this.gridContainer;
    }

    @Override // responsive.grid.GridHost
    public int getGridIndent() {
        return GridContainerHelper.getGridIndent2(this);
    }

    @Override // responsive.grid.GridHost
    public GridRule getGridRule() {
        return GridContainerHelper.getGridRule2(this);
    }

    @Override // responsive.grid.GridHost
    public int getIndentType() {
        return GridContainerHelper.getIndentType2(this);
    }

    @Override // responsive.grid.GridHost
    public boolean getIsDisplayCutout() {
        return GridContainerHelper.getIsDisplayCutout2(this);
    }

    @Override // responsive.grid.GridHost
    public int getOffset() {
        return GridContainerHelper.getOffset2(this);
    }

    @Override // responsive.grid.GridHost
    public ResponsiveState getResponsiveState() {
        return GridContainerHelper.getResponsiveState2(this);
    }

    @Override // responsive.grid.GridHost
    public void attachView(View view) {
        GridContainerHelper.attachView(this, view);
    }

    @Override // android.view.View
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.gridContainer.onConfigurationChanged(newConfig);
    }

    @Override // responsive.grid.GridHost
    public boolean applyConfiguration(int orientation, Configuration configuration, ResponsiveState prevState, Object stateInfo) {
        return GridContainerHelper.applyConfiguration(this, orientation, configuration, prevState, stateInfo);
    }

    @Override // responsive.grid.GridHost
    public void refresh() {
        GridContainerHelper.refresh(this);
    }

    @Override // responsive.grid.GridHost
    public void setCardStyle(boolean isCardStyle) {
        GridContainerHelper.setCardStyle2(this, isCardStyle);
    }

    @Override // responsive.grid.GridHost
    public void setCustomDefaultIndent(int indent) {
        GridContainerHelper.setCustomDefaultIndent2(this, indent);
    }

    @Override // responsive.grid.GridHost
    public void setCustomResponsiveState(ResponsiveState customState) {
        GridContainerHelper.setCustomResponsiveState2(this, customState);
    }

    @Override // responsive.grid.GridHost
    public void setFoldPageMargin(int foldPageMargin) {
        GridContainerHelper.setFoldPageMargin2(this, foldPageMargin);
    }

    @Override // responsive.grid.GridHost
    public void setFullColumn(boolean isFullColumn) {
        GridContainerHelper.setFullColumn2(this, isFullColumn);
    }

    @Override // responsive.grid.GridHost
    public void setGridIndent(boolean isGridIndent) {
        GridContainerHelper.setGridIndent2(this, isGridIndent);
    }

    @Override // responsive.grid.GridHost
    public void setGridIndentListener(GridIndentListener gridIndentListener) {
        GridContainerHelper.setGridIndentListener2(this, gridIndentListener);
    }

    @Override // responsive.grid.GridHost
    public void setIndentStyle(int indentStyle) {
        GridContainerHelper.setIndentStyle2(this, indentStyle);
    }

    @Override // responsive.grid.GridHost
    public void setIndentType(int indentType) {
        GridContainerHelper.setIndentType2(this, indentType);
    }

    @Override // responsive.grid.GridHost
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        GridContainerHelper.setLeftSplitScreen2(this, isLeftSplitScreen);
    }

    @Override // responsive.grid.GridHost
    public void setOffset(int offset) {
        GridContainerHelper.setOffset2(this, offset);
    }

    @Override // responsive.grid.GridHost
    public void setSplitScreen(boolean isSplitScreen) {
        GridContainerHelper.setSplitScreen2(this, isSplitScreen);
    }

    @Override // responsive.grid.GridHost
    public void setUseDisplayCutout(boolean useDisplayCutout) {
        GridContainerHelper.setUseDisplayCutout2(this, useDisplayCutout);
    }

    @Override // responsive.grid.GridHost
    public boolean isFullColumn() {
        return GridContainerHelper.isFullColumn(this);
    }

    @Override // responsive.grid.GridHost
    public boolean isSplitScreen() {
        return GridContainerHelper.isSplitScreen(this);
    }

    /**
     * Chains with null attributes; the next constructors fill in zero style values in turn, so
     * every path ends in the constructor that builds the delegate.
     */
    public VGridContainer(Context context) {
        this(context, null);
    }

    public VGridContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument FrameLayout constructor needs API level 21 or higher. The delegate is
        // created after super returns, so it receives a constructed view along with the same
        // attributes and style values.
        super(context, attrs, defStyleAttr, defStyleRes);
        this.gridContainer = new GridDelegate(this, context, attrs, defStyleAttr, defStyleRes);
    }
}

/*
 * A ListView that hides the built-in vertical scrollbar and drives an optional ScrollController
 * for a custom thumb and scrollbar. It also handles grid indent through ScrollbarHelper and
 * GridManager. The controller is created lazily, only by setFastScrollBarEnabled or
 * setScrollBarEnabled, and every other controller setter does nothing until then. Layout, scroll,
 * computeScroll, touch, configuration and detach callbacks feed the controller. isOnCreate makes
 * the first layout after the controller exists push one position update, and configurationChanged
 * makes the next scroll re-run its layout. Thumb drags come back through selectByFastScroll, which
 * maps the thumb offset to an item position and selects it.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;

import grid.GridManager;
import gridrule.GridRule;
import gridrule.GridRuleProvider;

import scrollhelper.IndentHelper;
import scrollhelper.ScrollController;
import scrollhelper.ScrollControllerBuilder;
import scrollhelper.ScrollbarHelper;

/**
 * Acts as its own IndentHelper and GridRuleProvider: indent work is delegated to ScrollbarHelper,
 * and the grid rule is looked up in the GridManager singleton using this view.
 */
public class VFastListView extends ListView implements IndentHelper, GridRuleProvider {
    /**
     * Read in onMeasure and onConfigurationChanged; while it is null, measuring and configuration
     * changes skip indent updates entirely.
     */
    public IndentHelper indentHelper;
    public ScrollController fastScroll = null;
    /**
     * Scroll range cached at each layout; getVerticalScrollRange returns it as is whenever it is
     * not larger than the visible extent.
     */
    public int lastScrollRange = 0;
    /**
     * Set by onConfigurationChanged and cleared by the next onScrollChanged, which then also asks
     * the controller to lay itself out again.
     */
    public boolean configurationChanged = false;
    /**
     * Chooses between the two thumb-to-position formulas in selectByFastScroll; the newer formula
     * is the default.
     */
    public boolean newCalculationAlgo = true;
    /**
     * Last position passed to setSelection by selectByFastScroll. Starting at -1 lets the first
     * mapping always select, and later drags that land on the same position skip the call.
     */
    public int lastSelectedPosition = -1;
    /**
     * Stays true until a layout happens while the controller exists; that layout pushes one
     * updatePosition and then clears the flag.
     */
    public boolean isOnCreate = true;

    public void setUseNewCalculationAlgo(boolean enable) {
        this.newCalculationAlgo = enable;
    }

    public VFastListView(Context context) {
        this(context, null);
    }

    public VFastListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors chain here with null or zero defaults, so scroll setup and grid
     * attribute parsing run once per instance.
     */
    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScrollBehavior();
        initStyle(attrs, defStyleAttr, defStyleRes);
    }

    private void initScrollBehavior() {
        this.isOnCreate = true;
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public void initStyle(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Hands this view and its XML style attributes to the GridManager singleton; getGridRule
        // later queries the same singleton with the same view.
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The indent operations of IndentHelper all forward to the static ScrollbarHelper with this
     * view as the target, and this class keeps no indent fields of its own.
     */
    @Override // scrollhelper.IndentHelper
    public void updateIndent(boolean isGridIndent, int elementWidth) {
        ScrollbarHelper.updateIndent(this, isGridIndent, elementWidth);
    }

    @Override // scrollhelper.IndentHelper
    public void applyConfiguration(Configuration newConfig) {
        ScrollbarHelper.applyConfiguration(this, newConfig);
    }

    @Override // scrollhelper.IndentHelper
    public boolean isIndentEnabled() {
        return ScrollbarHelper.isIndentEnabled(this);
    }

    /**
     * The controller sees each touch first. When it reports the event as handled, the list gets no
     * scroll or click from it; otherwise normal ListView handling applies.
     */
    @Override // android.widget.AbsListView, android.view.View
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        ScrollController scrollController = this.fastScroll;
        if (scrollController == null || !scrollController.handleTouchEvent(event)) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override // android.widget.AbsListView, android.widget.AdapterView, android.view.ViewGroup, android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recorded after super so that the range reflects the items just laid out.
        this.lastScrollRange = computeVerticalScrollRange();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VFastListView", "onLayout isOnCreate :" + this.isOnCreate);
        }
        // The update runs once. If the controller is created after the first layout, isOnCreate is
        // still true, so the first layout after that does the update.
        if (this.fastScroll != null && this.isOnCreate) {
            this.fastScroll.updatePosition();
            this.isOnCreate = false;
        }
    }

    @Override // android.widget.ListView, android.widget.AbsListView, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        IndentHelper indentHelper = this.indentHelper;
        if (indentHelper != null) {
            // When indent is disabled, nothing more is done after measuring.
            if (!indentHelper.isIndentEnabled()) {
                return;
            }
            // The cast requires the parent to supply MarginLayoutParams; any other params type
            // throws ClassCastException here.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // Width including horizontal margins: for example, a measured width of 1000 with 24
            // and 24 margins passes 1048 as the element width.
            int measuredViewWidth = getMeasuredWidth() + params.leftMargin + params.rightMargin;
            this.indentHelper.updateIndent(true, measuredViewWidth);
        }
    }

    @Override // android.widget.AbsListView, android.view.ViewGroup, android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ScrollController scrollController = this.fastScroll;
        if (scrollController != null) {
            // Releases the controller's resources when the list leaves the window; the field keeps
            // pointing at the same controller.
            scrollController.release();
        }
    }

    @Override // android.widget.AbsListView, android.view.View
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ScrollController scrollController = this.fastScroll;
        if (scrollController != null) {
            scrollController.updatePosition();
            // The layout is redone once more on the first scroll after a configuration change. The
            // flag is then cleared whether or not it was set.
            if (this.configurationChanged) {
                this.fastScroll.updateLayout();
            }
            this.configurationChanged = false;
        }
    }

    /**
     * Creates the controller on first use. This method and setScrollBarEnabled are the only paths
     * that assign fastScroll.
     */
    public void setFastScrollBarEnabled(boolean enable) {
        if (this.fastScroll == null) {
            this.fastScroll = createFastScroll(this);
        }
        this.fastScroll.setFastScrollBarEnabled(enable);
    }

    public void setScrollBarEnabled(boolean enable) {
        if (this.fastScroll == null) {
            this.fastScroll = createFastScroll(this);
        }
        this.fastScroll.setScrollBarEnabled(enable);
    }

    /**
     * Like the other show, color, editing and popup setters, this is ignored until one of the
     * enable methods has created the controller.
     */
    public void setFastScrollBarShow(boolean show) {
        ScrollController scrollController = this.fastScroll;
        if (scrollController == null) {
            return;
        }
        scrollController.setFastScrollBarShow(show);
    }

    public void setScrollBarShow(boolean show) {
        ScrollController scrollController = this.fastScroll;
        if (scrollController == null) {
            return;
        }
        scrollController.setScrollBarShow(show);
    }

    public void setScrollBarColor(int color) {
        ScrollController scrollController = this.fastScroll;
        if (scrollController == null) {
            return;
        }
        scrollController.setScrollBarColor(color);
    }

    public ScrollController getFastScroll() {
        return this.fastScroll;
    }

    /**
     * Builds a controller bound to the given list, with zero margins on all sides and the
     * builder's defaults.
     */
    public final ScrollController createFastScroll(ListView listView) {
        return new ScrollControllerBuilder(listView).setMargins(0, 0, 0, 0).applyDefaults().build();
    }

    @Override // android.view.View
    public void computeScroll() {
        super.computeScroll();
        // A nonzero scrollY means the view itself is shifted rather than its items. The controller
        // gets the negated shift, so a scrollY of -40 gives an offset of 40.
        if (getScrollY() != 0 && this.fastScroll != null) {
            this.fastScroll.updateOffset(-getScrollY());
        }
    }

    /**
     * Returns a fresh range when the cached one exceeds the visible extent, and the cached value
     * otherwise. With an extent of 1000, a cache of 800 returns 800, while a cache of 1500 returns
     * whatever computeVerticalScrollRange gives now.
     */
    public int getVerticalScrollRange() {
        if (this.lastScrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        }
        return this.lastScrollRange;
    }

    /**
     * This accessor and the ones below make View's protected compute methods public.
     */
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public void setEditingMode(boolean isEditingMode) {
        ScrollController scrollController = this.fastScroll;
        if (scrollController != null) {
            scrollController.setEditingMode(isEditingMode);
        }
    }

    public void setTextPopupViewEnabled(boolean enabled) {
        ScrollController scrollController = this.fastScroll;
        if (scrollController == null) {
            return;
        }
        scrollController.setTextPopupViewEnabled(enabled);
    }

    public void setPopupViewAnimationDelta(int popupViewAnimationDelta) {
        ScrollController scrollController = this.fastScroll;
        if (scrollController == null) {
            return;
        }
        scrollController.setPopupViewAnimationDelta(popupViewAnimationDelta);
    }

    /**
     * Maps the fast scroll thumb offset to a list position and selects it.
     */
    public void selectByFastScroll(int value, int fastScrollOffsetY) {
        int position;
        // Thumb offset measured from the top of the track, after removing the controller's top
        // margin; an offset at or above that margin gives zero or less.
        int fastScrollOffsetY2 = fastScrollOffsetY - this.fastScroll.getScrollTopMargin();
        int topPadding = 0;
        // When either ROM check passes, the top inset takes priority over the extra top inset, and
        // padding stays 0 if neither is present. Otherwise the top inset is used unconditionally.
        if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 15.0f || VRomVersionUtils.isGreaterThanVos6_0(getContext())) {
            if (this.fastScroll.hasExtraTopInset()) {
                topPadding = this.fastScroll.getExtraTopInset();
            }
            if (this.fastScroll.hasTopInset()) {
                topPadding = this.fastScroll.getTopInset();
            }
        } else {
            topPadding = this.fastScroll.getTopInset();
        }
        if (this.newCalculationAlgo) {
            // The track (height less padding and both margins) maps onto getCount() minus the
            // visible span. Example: offset 200, 100 items, span 10 and track 1000 give
            // round(200*90/1000) = 18.
            int fixedItemNums = getLastVisiblePosition() - getFirstVisiblePosition();
            fastScrollOffsetY = Math.round(fastScrollOffsetY2 * 1.0f * (getCount() - fixedItemNums) / (((getHeight() - topPadding) - this.fastScroll.getScrollTopMargin()) - this.fastScroll.getScrollBottomMargin()));
        } else {
            // Older formula: the fraction of the track times the last index, truncated. The same
            // example gives 200/1000 = 0.2, and (int)(99*0.2) = 19.
            float mScrollPercentage = (fastScrollOffsetY2 * 1.0f) / (((getHeight() - topPadding) - this.fastScroll.getScrollTopMargin()) - this.fastScroll.getScrollBottomMargin());
            int toScrollItem = (int) ((getCount() - 1) * mScrollPercentage);
            fastScrollOffsetY = toScrollItem;
        }
        // A thumb at or above the track top always selects the first item, whichever formula ran.
        if (fastScrollOffsetY2 <= 0) {
            position = 0;
        } else {
            position = fastScrollOffsetY;
        }
        // Repeat positions are skipped, so drag events that stay on one item call setSelection
        // only once.
        if (this.lastSelectedPosition != position) {
            setSelection(position);
            this.lastSelectedPosition = position;
        }
    }

    /**
     * A zero velocity is ignored; otherwise the fling starts and the view is invalidated so that
     * the next frame draws it.
     */
    public void flingBy(int velocityY) {
        if (velocityY == 0) {
            return;
        }
        fling(velocityY);
        invalidate();
    }

    public View getView() {
        return this;
    }

    @Override // android.view.View
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Set here, before the controller reloads, so that the next scroll change lays the
        // controller out again as well.
        this.configurationChanged = true;
        IndentHelper indentHelper = this.indentHelper;
        if (indentHelper != null) {
            indentHelper.applyConfiguration(newConfig);
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VFastListView", "onConfigurationChanged isOnCreate :" + this.isOnCreate + ", mFastScroll is null:" + (this.fastScroll == null));
        }
        ScrollController scrollController = this.fastScroll;
        if (scrollController != null) {
            scrollController.reloadResources();
            this.fastScroll.updateLayout();
        }
    }

    /**
     * Queries the same GridManager singleton that initStyle passed this view's attributes to.
     */
    @Override // gridrule.GridRuleProvider
    public GridRule getGridRule() {
        return GridManager.getInstance().findRule(getView());
    }

    @Override // scrollhelper.IndentHelper
    public IndentHelper getIndentHelper() {
        return this.indentHelper;
    }

    @Override // scrollhelper.IndentHelper
    public void setCardStyle(boolean cardStyle) {
        ScrollbarHelper.setCardStyle(this, cardStyle);
    }

    @Override // scrollhelper.IndentHelper
    public void setCustomDefaultIndent(int gridIndent) {
        ScrollbarHelper.setCustomDefaultIndent(this, gridIndent);
    }

    @Override // scrollhelper.IndentHelper
    public int getCustomDefaultIndent() {
        return ScrollbarHelper.getCustomDefaultIndent(this);
    }

    @Override // scrollhelper.IndentHelper
    public void setFoldPageMargin(int foldPageMargin) {
        ScrollbarHelper.setFoldPageMargin(this, foldPageMargin);
    }

    @Override // scrollhelper.IndentHelper
    public int getFoldPageMargin() {
        return ScrollbarHelper.getFoldPageMargin(this);
    }

    @Override // scrollhelper.IndentHelper
    public void setGridIndent(boolean isGridIndent) {
        ScrollbarHelper.setGridIndent(this, isGridIndent);
    }

    @Override // scrollhelper.IndentHelper
    public int getGridIndent() {
        return ScrollbarHelper.getGridIndent(this);
    }

    @Override // scrollhelper.IndentHelper
    public void setIndentType(int indentType) {
        ScrollbarHelper.setIndentType(this, indentType);
    }

    @Override // scrollhelper.IndentHelper
    public int getIndentType() {
        return ScrollbarHelper.getIndentType(this);
    }

    @Override // scrollhelper.IndentHelper
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        ScrollbarHelper.setLeftSplitScreen(this, isLeftSplitScreen);
    }

    @Override // scrollhelper.IndentHelper
    public void setOffset(int offset) {
        ScrollbarHelper.setOffset(this, offset);
    }

    @Override // scrollhelper.IndentHelper
    public int getOffset() {
        return ScrollbarHelper.getOffset(this);
    }

    @Override // scrollhelper.IndentHelper
    public void setSplitScreen(boolean isSplitScreen) {
        ScrollbarHelper.setSplitScreen(this, isSplitScreen);
    }

    @Override // scrollhelper.IndentHelper
    public Object getVGridDelegate() {
        return ScrollbarHelper.getVGridDelegate(this);
    }
}

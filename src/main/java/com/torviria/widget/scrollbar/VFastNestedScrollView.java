/*
 * A NestedScrollView with the same optional ScrollController and ScrollbarHelper indent support as
 * the fast list; it also hides the built-in vertical bar. The controller is created only by
 * setFastScrollBarEnabled or setScrollBarEnabled, and the remaining controller setters are no-ops
 * before that. Touches go to the controller first, and an IllegalArgumentException from the
 * superclass touch paths is caught and reported as handled. The first layout with a controller
 * pushes one position update, and a configuration change makes the next scroll re-run the
 * controller layout. computeScroll refreshes the cached scroll range while the view sits at the
 * top, and callers can push thumb offsets, track padding and deferred flings.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.VLogUtils;

import grid.GridManager;
import gridrule.GridRule;
import gridrule.GridRuleProvider;

import scrollhelper.IndentHelper;
import scrollhelper.ScrollController;
import scrollhelper.ScrollControllerBuilder;
import scrollhelper.ScrollbarHelper;

/**
 * Acts as its own IndentHelper and GridRuleProvider, delegating indent work to ScrollbarHelper and
 * the grid rule lookup to the GridManager singleton.
 */
public class VFastNestedScrollView extends NestedScrollView implements IndentHelper, GridRuleProvider {
    /**
     * Read in onMeasure and onConfigurationChanged; while it is null, indent updates are skipped.
     */
    public IndentHelper indentHelper;
    public ScrollController fastScroll = null;
    /**
     * Set at each layout and, when the scroll position is 0, by computeScroll;
     * getVerticalScrollRange reads it back.
     */
    public int lastScrollRange = 0;
    /**
     * Set by onConfigurationChanged and cleared by the next onScrollChanged, which then re-runs
     * the controller layout.
     */
    public boolean configurationChanged = false;
    /**
     * Stays true until a layout happens while the controller exists; that layout pushes one
     * updatePosition and then clears the flag.
     */
    public boolean isOnCreate = true;

    public VFastNestedScrollView(Context context) {
        this(context, null);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here. With no defStyleRes parameter, 0 is passed to
     * initStyle.
     */
    public VFastNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollBehavior();
        initStyle(attrs, defStyleAttr, 0);
    }

    private void initScrollBehavior() {
        this.isOnCreate = true;
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public void initStyle(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The indent operations of IndentHelper all forward to the static ScrollbarHelper with this
     * view as the target.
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

    @Override // android.view.View
    public boolean dispatchTouchEvent(MotionEvent event) {
        // An IllegalArgumentException thrown anywhere in the superclass dispatch, including
        // dispatch to children, is caught here and the event is reported as consumed, so the
        // exception does not propagate.
        try {
            boolean dst = super.dispatchTouchEvent(event);
            return dst;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    @Override // androidx.core.widget.NestedScrollView, android.view.View
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        ScrollController scrollController = this.fastScroll;
        if (scrollController == null || !scrollController.handleTouchEvent(event)) {
            // This applies the same exception handling as dispatchTouchEvent, used only when the
            // controller did not consume the event.
            try {
                boolean dst = super.onTouchEvent(event);
                return dst;
            } catch (IllegalArgumentException e) {
                return true;
            }
        }
        return true;
    }

    @Override // androidx.core.widget.NestedScrollView, android.view.View
    @SuppressLint({"RestrictedApi"})
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VFastNestedScrollView", "onLayout isOnCreate :" + this.isOnCreate);
        }
        // Cached after super so that it reflects the child just laid out.
        this.lastScrollRange = computeVerticalScrollRange();
        // The update runs once. If the controller is created later, isOnCreate is still true, so
        // the first layout after creation does it.
        if (this.fastScroll != null && this.isOnCreate) {
            this.fastScroll.updatePosition();
            this.isOnCreate = false;
        }
    }

    @Override // androidx.core.widget.NestedScrollView, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        IndentHelper indentHelper = this.indentHelper;
        if (indentHelper != null) {
            if (!indentHelper.isIndentEnabled()) {
                return;
            }
            // The cast requires the parent to supply MarginLayoutParams; any other type throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // Width including horizontal margins: a measured width of 1000 with margins of 16 and
            // 16 passes 1032.
            int measuredViewWidth = getMeasuredWidth() + params.leftMargin + params.rightMargin;
            this.indentHelper.updateIndent(true, measuredViewWidth);
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ScrollController scrollController = this.fastScroll;
        if (scrollController != null) {
            // Releases the controller's resources on detach; the field keeps the same controller.
            scrollController.release();
        }
    }

    @Override // androidx.core.widget.NestedScrollView, android.view.View
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ScrollController scrollController = this.fastScroll;
        if (scrollController != null) {
            scrollController.updatePosition();
            // The layout is redone once more on the first scroll after a configuration change, and
            // the flag is cleared either way.
            if (this.configurationChanged) {
                this.fastScroll.updateLayout();
            }
            this.configurationChanged = false;
        }
    }

    /**
     * Creates the controller on first use; this method and setScrollBarEnabled are the only paths
     * that assign it.
     */
    public void setFastScrollBarEnabled(boolean enable) {
        if (this.fastScroll == null) {
            this.fastScroll = createFastScroll();
        }
        this.fastScroll.setFastScrollBarEnabled(enable);
    }

    public void setScrollBarEnabled(boolean enable) {
        if (this.fastScroll == null) {
            this.fastScroll = createFastScroll();
        }
        this.fastScroll.setScrollBarEnabled(enable);
    }

    /**
     * Like the other show, color, padding, offset and popup setters, this is ignored until the
     * controller exists.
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
     * Builds a controller bound to this view, with zero margins on all sides and the builder's
     * defaults.
     */
    public final ScrollController createFastScroll() {
        return new ScrollControllerBuilder(this).setMargins(0, 0, 0, 0).applyDefaults().build();
    }

    @Override // android.view.View
    public void computeScroll() {
        super.computeScroll();
        // The range is refreshed only at the top. When the cache does not exceed the extent,
        // getVerticalScrollRange returns the cache itself, so the value is left unchanged.
        if (getScrollY() == 0) {
            this.lastScrollRange = getVerticalScrollRange();
        }
    }

    @SuppressLint({"RestrictedApi"})
    public int getVerticalScrollRange() {
        if (this.lastScrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        }
        return this.lastScrollRange;
    }

    @SuppressLint({"RestrictedApi"})
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @SuppressLint({"RestrictedApi"})
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @SuppressLint({"RestrictedApi"})
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @SuppressLint({"RestrictedApi"})
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @SuppressLint({"RestrictedApi"})
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    /**
     * The caller supplies the offset, and it goes straight to the controller; nothing here derives
     * it from scrollY.
     */
    public void updateFastScrollOffset(float offset) {
        ScrollController scrollController = this.fastScroll;
        if (scrollController != null) {
            scrollController.updateOffset(offset);
        }
    }

    /**
     * Sets the controller's top and bottom track padding; the call is ignored before the
     * controller exists.
     */
    public void setFastScrollPadding(int top, int bottom) {
        ScrollController scrollController = this.fastScroll;
        if (scrollController == null) {
            return;
        }
        scrollController.setFastScrollPadding(top, bottom);
    }

    /**
     * Posts the fling to the view's message queue so that it runs after the current callback
     * returns; value is used as the fling velocity.
     */
    public void scrollLater(final int value) {
        post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                VFastNestedScrollView.this.fling(value);
            }
        });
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

    public View getView() {
        return this;
    }

    @Override // android.view.View
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IndentHelper indentHelper = this.indentHelper;
        if (indentHelper != null) {
            indentHelper.applyConfiguration(newConfig);
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VFastNestedScrollView", "onConfigurationChanged isOnCreate :" + this.isOnCreate + ", mFastScroll is null:" + (this.fastScroll == null));
        }
        // The flag is set after the indent helper has applied the new configuration and before the
        // controller reloads resources and lays out.
        this.configurationChanged = true;
        ScrollController scrollController = this.fastScroll;
        if (scrollController != null) {
            scrollController.reloadResources();
            this.fastScroll.updateLayout();
        }
    }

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

/*
 * Provides a ScrollView whose scrollbar is an optional ScrollController thumb, with its indent
 * behavior routed to ScrollbarHelper and its grid attributes routed to GridManager. The controller
 * is created lazily, and only by setFastScrollBarEnabled or setScrollBarEnabled; every other
 * forwarding method does nothing while it is null. scrollRange caches the vertical scroll range at
 * layout time and at the top of the scroll. onScrollChanged compares the live range against that
 * cache to choose between an overscroll offset and a normal thumb update. isOnCreate makes the
 * first layout after the controller exists push one thumb update, and configChanged makes the next
 * scroll event invalidate the bar once.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.torviria.core.utils.VLogUtils;

import grid.GridManager;

import gridrule.GridRule;
import gridrule.GridRuleProvider;

import fastscroll.IndentHelper;
import fastscroll.ScrollController;
import fastscroll.ScrollControllerBuilder;
import fastscroll.ScrollbarHelper;

/**
 * {@link ScrollView}的侧滑栏
 */
public class VFastScrollView extends ScrollView implements IndentHelper, GridRuleProvider {
    /**
     * Stays null until setFastScrollBarEnabled or setScrollBarEnabled builds it; every other
     * method checks for null before using it.
     */
    public ScrollController fastScroll = null;/*实际的侧滑组件引用*/
    /**
     * Baseline range that onScrollChanged measures overscroll against; refreshed on every layout
     * and whenever computeScroll runs with scrollY at 0.
     */
    public int scrollRange = 0;
    /**
     * Set by onConfigurationChanged and cleared by the next onScrollChanged, but only when the
     * controller exists.
     */
    public boolean configChanged = false;
    /**
     * Stays true until a layout pass runs with the controller present, so a controller created
     * after the first layout still gets its initial update.
     */
    public boolean isOnCreate = true;

    private void initScrollBar() {
        isOnCreate = true;
        // Turns off the platform vertical scrollbar, since the controller draws its own thumb.
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public VFastScrollView(Context context) {
        this(context, null);
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScrollBar();
        // Runs after super so that GridManager receives a fully constructed view along with the
        // XML attributes.
        initAttributes(attrs, defStyleAttr, defStyleRes);

    }

    /**
     * Builds the controller bound to this view with zero padding and the default style; called
     * only from the two enabling setters.
     */
    private ScrollController createFastScroll() {
        return new ScrollControllerBuilder(this)
                .setPadding(0, 0, 0, 0)
                .useDefaultStyle()
                .build();
    }

    @Override
    public              void      computeScroll() {
        super.computeScroll();
        // Refreshes the cache only at the top. getVerticalScrollRange itself reads scrollRange, so
        // the live range replaces the cache only when the cached value already exceeds the extent.
        if (getScrollY() == 0) {
            scrollRange = getVerticalScrollRange();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // An IllegalArgumentException from the framework's dispatch is swallowed, and the event is
        // reported as consumed.
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException ignored) {
        }
        return true;
    }

    /**
     * Posting defers the fling to the view's message queue instead of starting it in the caller's
     * frame.
     */
    public void postFling(final int velocityY) {
        this.post(new Runnable() {
            @Override
            public void run() {
                fling(velocityY);
            }
        });
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    /**
     * Returns the live computed range only when the cached range exceeds the viewport extent;
     * otherwise it returns the cache. Example: cache 800 with extent 1000 returns 800; cache 2400
     * with extent 1000 returns computeVerticalScrollRange(), which differs from 2400 if the
     * content changed since the last layout.
     */
    public int getVerticalScrollRange() {
        if (scrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        }
        return scrollRange;
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    /**
     * Forwards the horizontal extent unchanged; the method name is kept as declared.
     */
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    /**
     * 是否显示滑块
     *
     * @param isShow 是否显示
     */
    public void setFastScrollBarShow(boolean isShow) {
        // Does nothing until one of the enabling setters has created the controller.
        if (fastScroll == null) {
            return;
        }
        fastScroll.setFastScrollBarShow(isShow);
    }

    /**
     * 设置浮层动画的变化量
     */
    public void setPopupViewAnimationDelta(int delta) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setPopupViewAnimationDelta(delta);
    }

    public View getView() {
        return this;
    }

    public ScrollController getFastScroll() {
        return fastScroll;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the controller release whatever it holds for the window; it is skipped when no
        // controller was ever created.
        if (fastScroll != null)
            fastScroll.onDetachedFromWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // indentHelper is a public field; it is consulted here and in onMeasure only when
        // something has assigned it.
        if (this.indentHelper != null) {
            this.indentHelper.updateConfiguration(newConfig);
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VFastListView", "onConfigurationChanged isOnCreate :" + isOnCreate + ", mFastScroll is null:" + (fastScroll == null));
        }
        // Recorded even without a controller; it is consumed only once a controller exists and a
        // scroll event arrives.
        configChanged = true;
        if (fastScroll != null) {
            fastScroll.onConfigurationChanged();
            fastScroll.invalidateScrollBar();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The cache is recomputed on every layout before the first-layout thumb update below reads
        // it.
        scrollRange = computeVerticalScrollRange();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VFastListView", "onLayout isOnCreate :" + isOnCreate);
        }
        // Only the first layout after the controller exists updates the thumb here; later updates
        // come from onScrollChanged.
        if (fastScroll != null && isOnCreate) {
            fastScroll.updateScrollBar();
            isOnCreate = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.indentHelper != null) {
            if (this.indentHelper.shouldSkipIndent()) {
                return;
            }
            // Requires the layout params to be MarginLayoutParams, because the cast throws
            // otherwise. The width passed includes both horizontal margins; for example, a
            // measured width of 1000 with 24 px margins on each side gives 1048.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            int realWidth = this.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            this.indentHelper.setIndentByWidth(true, realWidth);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The controller gets the first chance at each touch, and when it consumes the event the
        // ScrollView does not scroll.
        if (fastScroll != null && fastScroll.onTouchEvent(event)) {
            return true;
        }
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ignored) {
        }
        // Reached only when the framework's handler threw IllegalArgumentException, so the event
        // is still reported as handled.
        return true;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fastScroll != null) {
            // Chooses among three cases. Past the top, scrollY -30 gives an offset of +30. When
            // the live range exceeds the cache (for example 2100 against 2000), the offset is 2000
            // - 2100 = -100. Otherwise the thumb is simply updated.
            if (getScrollY() < 0) {
                fastScroll.setOverScrollOffset(-getScrollY());
            } else if (getVerticalScrollRange() > scrollRange) {
                fastScroll.setOverScrollOffset(scrollRange - getVerticalScrollRange());
            } else {
                fastScroll.updateScrollBar();
            }
            // After a configuration change the bar is invalidated once, and the flag is cleared on
            // every scroll event handled here.
            if (configChanged) {
                fastScroll.invalidateScrollBar();
            }
            configChanged = false;
        }
    }

    public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Lets GridManager read the grid attributes from XML for this view; getGridRule later
        // looks up the resulting rule by view.
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().findRule(getView());
    }

    /**
     * Public and assigned outside this class; onMeasure and onConfigurationChanged forward to it
     * only when it is non-null.
     */
    public IndentHelper indentHelper;

    @Override
    public void setIndentByWidth(boolean isContainer, int measureWidth) {
        // Every IndentHelper method below passes this view to the matching static ScrollbarHelper
        // method, which holds the actual state and logic.
        ScrollbarHelper.setIndentByWidth(this, isContainer, measureWidth);
    }

    @Override
    public void updateConfiguration(Configuration value) {
        ScrollbarHelper.updateConfiguration(this, value);
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        ScrollbarHelper.setLeftSplitScreen(this, isLeftSplitScreen);
    }

    @Override
    public void setSplitScreen(boolean isSplitScreen) {
        ScrollbarHelper.setSplitScreen(this, isSplitScreen);
    }

    @Override
    public void setIndentType(int indentType) {
        ScrollbarHelper.setIndentType(this, indentType);
    }

    @Override
    public int getIndentType() {
        return ScrollbarHelper.getIndentType(this);
    }

    @Override
    public void setGridIndent(boolean isGridIndent) {
        ScrollbarHelper.setGridIndent(this, isGridIndent);
    }

    @Override
    public int getGridIndent() {
        return ScrollbarHelper.getGridIndent(this);
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        ScrollbarHelper.setCustomDefaultIndent(this, indent);
    }

    @Override
    public int getCustomDefaultIndent() {
        return ScrollbarHelper.getCustomDefaultIndent(this);
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        ScrollbarHelper.setCardStyle(this, isCardStyle);
    }

    @Override
    public void setOffset(int offset) {
        ScrollbarHelper.setOffset(this, offset);
    }

    @Override
    public int getOffset() {
        return ScrollbarHelper.getOffset(this);
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        ScrollbarHelper.setFoldPageMargin(this, foldPageMargin);
    }

    @Override
    public int getFoldPageMargin() {
        return ScrollbarHelper.getFoldPageMargin(this);
    }

    @Override
    public Object getVGridDelegate() {
        return ScrollbarHelper.getVGridDelegate(this);
    }

    @Override
    public boolean shouldSkipIndent() {
        return ScrollbarHelper.shouldSkipIndent(this);
    }

    @Override
    public IndentHelper getIndentHelper() {
        // Returns the assignable field, not this view, even though this view also implements
        // IndentHelper.
        return indentHelper;
    }

    /**
     * 设置是否使用编辑模式
     * 范围值：{@code true} 编辑模式
     * </p>
     * {@code false} 正常模式
     *
     * @param usedEditingMode 是否使用编辑模式
     */
    public void setEditingMode(boolean usedEditingMode) {
        // Like the other display setters, this does nothing until the controller exists.
        if (fastScroll != null) {
            fastScroll.setEditingMode(usedEditingMode);
        }
    }

    /**
     * 设置是否使能滑块
     * 范围值：{@code true} 使能
     * </p>
     * {@code false} 禁止
     *
     * @param fastScrollBarEnabled 是否使能
     */
    public void setFastScrollBarEnabled(boolean fastScrollBarEnabled) {
        // Unlike the show and color setters, this creates the controller on demand, so calling it
        // is what turns the fast-scroll feature on.
        if (fastScroll == null) {
            fastScroll = createFastScroll();
        }
        fastScroll.setFastScrollBarEnabled(fastScrollBarEnabled);
    }

    /**
     * 设置是否使用文本浮层
     * 范围值：{@code true} 使用
     * </p>
     * {@code false} 不使用
     *
     * @param textPopupViewEnabled 是否使用
     */
    public void setTextPopupViewEnabled(boolean textPopupViewEnabled) {
        // Does nothing without a controller; call setFastScrollBarEnabled or setScrollBarEnabled
        // first.
        if (fastScroll == null) {
            return;
        }
        fastScroll.setTextPopupViewEnabled(textPopupViewEnabled);
    }

    /**
     * 是否显示滚动条
     * 范围值：{@code true} 显示
     * </p>
     * {@code false} 不显示
     *
     * @param isShow 是否显示
     */
    public void setScrollBarShow(boolean isShow) {
        if (fastScroll == null) {
            return;
        }
        fastScroll.setScrollBarShow(isShow);
    }

    /**
     * 设置是否使能滚动条
     * 范围值：{@code true} 使能
     * </p>
     * {@code false} 禁止
     *
     * @param isEnable 是否使能
     */
    public void setScrollBarEnabled(boolean isEnable) {
        // Also creates the controller on demand, sharing the same instance with
        // setFastScrollBarEnabled.
        if (fastScroll == null) {
            fastScroll = createFastScroll();
        }
        fastScroll.setScrollBarEnabled(isEnable);
    }

    public void setScrollBarColor(int color) {
        // A color set before the controller exists is dropped rather than stored.
        if (fastScroll == null) {
            return;
        }
        fastScroll.setScrollBarColor(color);
    }

}

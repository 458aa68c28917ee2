/*
 * Keeps the blur behind a screen's top and bottom bars in step with a scrolling view: each scroll,
 * nested-scroll translation, app bar offset or bar layout change ends in a call to the bound
 * calculator with the current paddings, blur views and scrollParams. bindAll is the single entry
 * point. It detaches listeners from the views it held before, stores the new views, then attaches
 * layout listeners to the bars and their anchors and a scroll source chosen by container type. The
 * bar listeners turn bar heights into top and bottom scroll padding. The scroll callbacks read
 * calculator, coordinator and scrollView from the last bind, so they are meant to fire only after
 * bindAll has run.
 */
package app.decor;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;
import com.torviria.widget.vcoordinatorlayout.a_2;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import commonlayout.CommonLayoutIds;
import commonlayout.CommonLayoutUtils;
import generic.GenericScrollCalculator;
import refresh.SmartRefreshScrollHelper;
import debug.DebugFlags;
import blurtags.BlurViewTags;
import app.util3.FlagUtils;
import overscroll.OverscrollListener;
import nestedscroll.NestedScrollCallback;
import blur.BlurableView;
import blur.BlurCalculator;
import blur.ListViewCalculator;
import blur.NestedScrollViewCalculator;
import blur.RecyclerViewCalculator;
import blur.ScrollViewCalculator;

/**
 * One object serves as the listener for RecyclerView, ListView, ViewTreeObserver, nested-scroll
 * and app bar offset events. Every active callback ends in the same calculator call, so the blur
 * depends only on the view's current state, not on the deltas passed in.
 */
public class BlurMergeScroll<PNestScrollView extends View,PScrollView extends View> extends
    RecyclerView.OnScrollListener implements NestedScrollCallback, ViewTreeObserver.OnScrollChangedListener,
    AbsListView.OnScrollListener,VAppBarLayout.h_2 {
    /**
     * Set from crossBottomScrollParams in bindAll and passed to every calculator call;
     * updateSearchBlur also sets its blur alpha to 1 when the search result list is empty.
     */
    public BlurableView scrollParams;
    /**
     * Bar views whose heights become scroll padding. An anchor's height is added to its bar's
     * height only when hasFlag4 holds for the coordinator's anchor flag. An anchor replaces its
     * bar as the blur view when hasFlag32 holds.
     */
    public View topView,bottomView, topAnchorView, bottomAnchorView;
    /**
     * scrollView is the content that receives padding; nestScrollView is its container, and both
     * setScrollListener and resetScrollListener test the container's type before the scroll
     * view's.
     */
    public PScrollView scrollView;
    public PNestScrollView nestScrollView;
    public VCommonLayoutCoordinator coordinator;
    /**
     * One calculator per scroll view, stored as a tag on that view so a later bind of the same
     * view gets the same instance back.
     */
    public BlurCalculator<PScrollView> calculator;
    /**
     * Last value received by onTransContent; getTransContentOffset ignores it when the container
     * is a VSmartRefreshLayout.
     */
    public float transContentY = 0f;
    /**
     * Created lazily and kept across binds; their bounds fields are what updatePadding reads.
     */
    public TopLayoutListener topListener, topAnchorListener;
    public BottomLayoutListener bottomListener, bottomAnchorListener;
    public SearchResultListener searchResultListener;
    /**
     * Cleared at the start of bindAll and read again from the coordinator once the new views are
     * stored.
     */
    public OverscrollListener appBarOverscroll;

    /**
     * Holds no state until bindAll runs.
     */
    public BlurMergeScroll(){

    }


    /**
     * Start, idle and end of a nested scroll need no work, because the blur follows positions and
     * translations only.
     */
    @Override
    public void onNestedScrollStart() {

    }

    /**
     * Reached through the API 23+ change listener that setScrollListener installs for a
     * VSmartRefreshLayout container. The position arguments are used only for logging.
     */
    @Override
    public void onScrollChange(View target, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The log string is built only when debugging is on, so normal scrolling allocates nothing
        // here.
        if (DebugFlags.enabled) {
            StringBuffer sb = new StringBuffer().append("scrollX  = " + scrollX + ";")
                .append("scrollY  = " + scrollY + ";").append("oldScrollX  = " + oldScrollX + ";")
                .append("oldScrollY  = " + oldScrollY + ";");
            VLogUtils.d("VCommonBlurMergeScroll", "OnScrollChange: sb = " + sb);
        }
        calculator.onScroll(scrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopBlurView(), getBottomBlurView(), scrollParams);
    }

    @Override
    public void onNestedScrollIdle() {

    }

    /**
     * dx and dy are not used; the calculator receives the scroll view itself together with the
     * current paddings and blur views.
     */
    @Override
    public void onScrolled(RecyclerView target, int dx, int dy) {
        calculator.onScroll(scrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopBlurView(), getBottomBlurView(), scrollParams);

    }

    @Override
    public void onScrollStateChanged(RecyclerView target, int newState) {

    }

    /**
     * Tree-observer path used below API 23. The observer reports a scroll anywhere in the view
     * tree, so the blur is recomputed for scrolls outside scrollView too.
     */
    @Override
    public void onScrollChanged() {
        calculator.onScroll(scrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopBlurView(), getBottomBlurView(), scrollParams);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * ListView path; the visible item arguments are not used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        calculator.onScroll(scrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopBlurView(), getBottomBlurView(), scrollParams);
    }

    @Override
    public void onNestedScrollEnd() {

    }

    /**
     * x, w0 and C have empty bodies; only onVerticalOffsetChanged acts on app bar events.
     */
    @Override
    public void x(VAppBarLayout appBarLayout) {

    }

    @Override
    public void w0(VAppBarLayout appBarLayout, int verticalOffset) {

    }

    @Override
    public void C(VAppBarLayout appBarLayout, boolean trackingTouch) {

    }

    /**
     * Registered only when the coordinator enables blur refresh by app bar offset.
     */
    @Override
    public void onVerticalOffsetChanged(VAppBarLayout appBarLayout, int verticalOffset) {
        if (DebugFlags.enabled) {
            VLogUtils.d("VCommonBlurMergeScroll", "appBarLayout: verticalOffset = " + verticalOffset);
        }
        // Unlike the other scroll callbacks, this one checks for a calculator and scroll view
        // first, so an offset change that arrives with neither does nothing.
        if (calculator != null && scrollView != null){
            calculator.onScroll(scrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopBlurView(), getBottomBlurView(), scrollParams);
        }
    }

    /**
     * Layout listener placed on scrollView itself. lastScrollY holds
     * CommonLayoutUtils.getItemCount of the view. notified limits notifyBlurUpdate to once per
     * bind; both fields are cleared by resetSearchResultListener.
     */
    public class SearchResultListener implements View.OnLayoutChangeListener {
        public Rect oldBounds = null;
        public Rect newBounds = null;
        public boolean notified = false;
        public int lastScrollY = 0;

        /**
         * Acts only when the bound scroll view is the coordinator's search result scroll view, and
         * not when coordinator.s() holds while G() does not.
         */
        public final void updateSearchBlur() {
            if (scrollView != coordinator.getTitleAddMoreSearchViewResultScrollView()) {
                return;
            }

            if (coordinator.s() && !coordinator.G()) {
                return;
            }

            // With items, the coordinator's refresh bottom blur alpha is left true. With a count
            // of 0, scrollParams gets alpha 1 between turning that flag true and then false.
            if (lastScrollY > 0) {
                coordinator.setRefreshBottomViewBlurAlpha(true);
            } else {
                coordinator.setRefreshBottomViewBlurAlpha(true);
                scrollParams.setBlurAlpha(1);
                coordinator.setRefreshBottomViewBlurAlpha(false);
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
            // The previous count is kept before it is overwritten so a change in count can be
            // detected.
            int currScrollY = lastScrollY;
            lastScrollY = CommonLayoutUtils.getItemCount(v);
            updateSearchBlur();

            boolean scrollChange = currScrollY != lastScrollY;
            // On the first layout the bounds come straight from the callback, with no filtering,
            // and control falls through to the height check.
            if (oldBounds == null || newBounds == null) {
                oldBounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                newBounds = new Rect(left, top, right, bottom);
            } else {
                oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
                newBounds.set(left, top, right, bottom);
                // 通过高度过滤大部分无用的操作
                if (a_2.h(newBounds.height(), oldBounds.height(), coordinator.getBarHeightTolerance())) {
                    // When a_2.h holds for the new height, the old height and the tolerance, the
                    // blur is refreshed and the method returns before the height check.
                    if (scrollChange) { // 根据列表滚动更新搜索结果的模糊
                        updateBlur();
                    } else {
                        updateBlur();
                    }
                    return;
                }
            }

            final int newHeight = newBounds.height();
            // A zero-height layout, for example bounds 0,0,1080,0, leaves the blur as it is.
            if (newHeight <= 0) {
                return;
            }
            updateBlur();
        }

        // 每次绑定只通知一次模糊更新
        public final void notifyBlurUpdate() {
            // Stays set until resetSearchResultListener clears it, so the next bindAll can notify
            // once again.
            if (this.notified) {
                return;
            }
            this.notified = true;
            updateBlur();
        }
    }

    /**
     * Shared refresh used by the layout listeners and by binding. It does nothing until
     * bindCalculator has produced a calculator.
     */
    public void updateBlur(){
        if(calculator==null){
            return;
        }
        calculator.onScroll(scrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopBlurView(), getBottomBlurView(), scrollParams);
    }

    /**
     * With a VSmartRefreshLayout container, the helper tagged on scrollView holds the translation
     * (getScrollHelper may create it here). Any other container returns the field that
     * onTransContent last set.
     */
    public float getTransContentOffset() {
        if (nestScrollView instanceof VSmartRefreshLayout) {
            SmartRefreshScrollHelper<PScrollView> refreshScrollHelper = getScrollHelper();
            return refreshScrollHelper.getTransContentY();
        }
        return transContentY;
    }

    /**
     * Negative coordinator padding is clamped; -5 yields 0, while 8 passes through unchanged.
     */
    public int getTopBlurPadding() {
        return Math.max(coordinator.getVscrollBlurPaddingTop(), 0);
    }

    public int getBottomBlurPadding() {
        return Math.max(coordinator.getVscrollBlurPaddingBottom(), 0);
    }

    @Override
    public void onTransContent(float transContentY) {
        this.transContentY = transContentY;
        if (DebugFlags.enabled) {
            if (transContentY == 0) {
                // Element 1 of the trace names the caller of onTransContent; it is logged only
                // when the translation returns to zero.
                StackTraceElement[] stackTrace = new Exception().getStackTrace();
                VLogUtils.d("VCommonBlurMergeScroll",
                    "OnTransContent" + "-1:transContentY = " + transContentY + " ; " + stackTrace[1]);
            } else {
                VLogUtils.d("VCommonBlurMergeScroll", "OnTransContent" + "-0:transContentY = " + transContentY);
            }
        }

        // The value is cast to int, so 12.7 reaches the overscroll listener as 12. Negative
        // translations are not forwarded there but still reach the calculator below.
        if (transContentY >= 0) {
            if (appBarOverscroll != null) {
                appBarOverscroll.onOverscroll((int) transContentY);
            }
        }
        calculator.onTransContent(scrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopBlurView(), getBottomBlurView(), transContentY,
            scrollParams);
    }

    /**
     * 解绑旧的监听，绑定新的监听
     */
    public void bindAll(VCommonLayoutCoordinator coordinator, BlurableView crossBottomScrollParams,
        View topView, View bottomView, View topAnchorView, View bottomAnchorView,
        PNestScrollView nestScrollView, PScrollView scrollView, boolean ifNotBind) {
        // Without scroll params the call is ignored and the previous bind stays in force.
        if (crossBottomScrollParams == null) {
            return;
        }
        // Only the two bars and the two scroll views are compared. A call with ifNotBind that
        // changes only the anchors or the coordinator stops here.
        if (ifNotBind && topView == this.topView && bottomView == this.bottomView
            && nestScrollView == this.nestScrollView && scrollView == this.scrollView) {
            return;
        }
        this.coordinator = coordinator;
        // The calculator is chosen for the incoming scroll view. A different calculator, or
        // ifNotBind being false, forces the search result listener to rebind.
        boolean hasChangedScroll = bindCalculator(scrollView);
        boolean forceUpdate = hasChangedScroll || ifNotBind == false;
        appBarOverscroll = null;
        // The resets read the fields, which still hold the previous views. They must therefore run
        // before the assignments below, or the old views would keep their listeners.
        resetTopAnchorListener(topAnchorView);
        resetBottomAnchorListener(bottomAnchorView);
        resetScrollListener();
        resetSearchResultListener();

        this.topView = topView;
        this.bottomView = bottomView;
        this.topAnchorView = topAnchorView;
        this.bottomAnchorView = bottomAnchorView;
        this.scrollParams = crossBottomScrollParams;
        this.nestScrollView = nestScrollView;
        this.scrollView = scrollView;

        // A changed calculator makes existing bar listeners reapply padding instead of being
        // attached again.
        bindTopListener(hasChangedScroll);
        bindTopAnchorListener(hasChangedScroll);
        bindBottomListener(hasChangedScroll);
        bindBottomAnchorListener(hasChangedScroll);
        // Read before setScrollListener because the smart refresh branch passes it to its helper.
        appBarOverscroll = coordinator.getAppBarOverscroll();
        setScrollListener();
        // Bound last because it may call updateBlur, which needs every field above.
        bindSearchResultListener(forceUpdate);
    }

    /**
     * 更新setPadding
     */
    public void updatePadding(VCommonLayoutCoordinator coordinator, View source, View scrollView) {
        // Top padding is the bar's last layout height, plus the anchor's height when hasFlag4
        // holds, plus the raw (unclamped) top blur padding; it is zeroed when topView is null or
        // GONE. Example: 120 + 40 + 8 = 168. The fast scroller padding of the bound scrollView is
        // always updated.
        if (topListener != null && topListener.newBounds != null) {
            int topHeight = topListener.newBounds.height();
            if (topAnchorView != null && topAnchorListener != null && topAnchorListener.newBounds != null
                && FlagUtils.hasFlag4(coordinator.getTargetTopBarAnchorBottomViewFlag())) {
                topHeight += topAnchorListener.newBounds.height();
            }
            topHeight += coordinator.getVscrollBlurPaddingTop();
            topHeight = getVisibleHeight(topView, topHeight);
            CommonLayoutUtils.updateFastScrollerPadding(this.scrollView, new Rect(0, 0, 0, topHeight), null);
            int oldTop = VViewUtils.getPaddingTopBottom(scrollView)[0];
            // The scroll padding of the scrollView argument changes only when a_2.h does not hold
            // for its current top padding (index 0 of the pair) against the new height.
            if (!a_2.h(oldTop, topHeight, this.coordinator.getBarHeightTolerance())) {
                CommonLayoutUtils.applyScrollPadding(coordinator, scrollView, topHeight, true,
                    CommonLayoutUtils.getScrollOffset(scrollView));
            }
        }
        // Mirrors the top case: bottom bar height, optional bottom anchor height, raw bottom
        // padding, then the bar's visibility; index 1 of the pair is the current bottom padding.
        if (bottomListener != null && bottomListener.newBounds != null) {
            int bottomHeight = bottomListener.newBounds.height();
            if (bottomAnchorView != null && bottomAnchorListener != null && bottomAnchorListener.newBounds != null
                && FlagUtils.hasFlag4(coordinator.getTargetBottomBarAnchorTopViewFlag())) {
                bottomHeight += bottomAnchorListener.newBounds.height();
            }
            bottomHeight += coordinator.getVscrollBlurPaddingBottom();
            bottomHeight = getVisibleHeight(bottomView, bottomHeight);
            CommonLayoutUtils.updateFastScrollerPadding(this.scrollView, null, new Rect(0, 0, 0, bottomHeight));
            int oldBottom = VViewUtils.getPaddingTopBottom(scrollView)[1];
            if (!a_2.h(oldBottom, bottomHeight, this.coordinator.getBarHeightTolerance())) {
                CommonLayoutUtils.applyScrollPadding(coordinator, scrollView, bottomHeight, false,
                    CommonLayoutUtils.getScrollOffset(scrollView));
            }
        }
    }

    /**
     * Exactly one branch below attaches a scroll source. Nested container types are checked first,
     * so a ListView or RecyclerView inside one of them gets no direct listener. The app bar offset
     * listener is added on top of that branch when coordinator.isBlurRefreshByAppBarLayoutOffsetChanged() holds and an app bar exists.
     */
    public final void setScrollListener() {
        if (coordinator.isBlurRefreshByAppBarLayoutOffsetChanged() && coordinator.getAppBarLayout() != null){
            coordinator.getAppBarLayout().addOnOffsetChangedListener(this);
        }
        if (nestScrollView instanceof ViewAttachable) {
            ((ViewAttachable) nestScrollView).attach(this);
        } else if (nestScrollView instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) nestScrollView).W(this);
        } else if (nestScrollView instanceof NestedScrollLayout) {
            ((NestedScrollLayout) nestScrollView).setNestedListener(this);
        } else if (nestScrollView instanceof VSmartRefreshLayout) {
            // The helper is fetched from, or first stored on, the scroll view's tag and is enabled
            // with the current overscroll listener before it is handed to X0.
            SmartRefreshScrollHelper<PScrollView> refreshScrollHelper = getScrollHelper();
            refreshScrollHelper.setAppBarOverscroll(appBarOverscroll);
            refreshScrollHelper.setEnabled(true);
            ((VSmartRefreshLayout) nestScrollView).X0(refreshScrollHelper);
            // View.setOnScrollChangeListener exists from API 23. It holds a single listener, so it
            // replaces any other listener set on this view.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (scrollView != null){
                    scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            BlurMergeScroll.this.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                        }
                    });
                }
            } else {
                // Below API 23 the whole view tree's observer is used instead, which ends in
                // onScrollChanged.
                this.scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
            }
        } else if (scrollView instanceof ListView) {
            ((ListView) scrollView).setOnScrollListener(this);
        } else if (scrollView instanceof RecyclerView) {
            ((RecyclerView) scrollView).addOnScrollListener(this);
        } else if (scrollView instanceof ScrollView) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                // Calls the calculator directly rather than onScrollChange, so this path logs
                // nothing. The calculator field is read at scroll time, so a later bind changes
                // the target.
                scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        calculator.onScroll(scrollView, getTopBlurPadding(), getBottomBlurPadding(), getTopBlurView(), getBottomBlurView(), scrollParams);
                    }
                });
            } else {
                this.scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
            }
        } else {
            // With an unsupported pair, only layout changes and binding refresh the blur.
            VLogUtils.w("VCommonBlurMergeScroll", "setScrollListener: not support " + scrollView);
        }
    }

    /**
     * 绑定模糊的滚动计算器
     *
     * @return 是否需要重新更新背景模糊数据
     */
    public final boolean bindCalculator(PScrollView scrollView) {
        // A null scroll view reports no change and leaves the current calculator in place.
        if (scrollView == null) {
            return false;
        }
        Object tag = VViewUtils.getTag(scrollView, CommonLayoutIds.tagkey_scrollview_calculator);
        // A calculator tagged by an earlier bind is reused. The result is true only when it is not
        // equal to the one currently held.
        if (tag instanceof BlurCalculator) {
            boolean hasChange = !tag.equals(this.calculator);
            this.calculator = (BlurCalculator) tag;
            return hasChange;
        }
        // Order matters: a ViewProvider supplies its own calculator before any of the built-in
        // type checks are tried. A blank view is checked before NestedScrollView, and any other
        // type throws.
        if (scrollView instanceof ViewProvider) {
            this.calculator = ((ViewProvider) scrollView).createHolder();
        } else if (scrollView instanceof RecyclerView) {
            // The double cast is needed because each calculator is typed on its own view class
            // rather than on PScrollView.
            this.calculator = (BlurCalculator<PScrollView>) (BlurCalculator) new RecyclerViewCalculator();
        } else if (scrollView instanceof ListView) {
            this.calculator = (BlurCalculator<PScrollView>) (BlurCalculator) new ListViewCalculator();
        } else if (scrollView instanceof ScrollView) {
            this.calculator = (BlurCalculator<PScrollView>) (BlurCalculator) new ScrollViewCalculator();
        } else if (CommonLayoutUtils.isBlankView(scrollView)) {
            this.calculator = (BlurCalculator<PScrollView>) (BlurCalculator) new GenericScrollCalculator();
        } else if (scrollView instanceof NestedScrollView) {
            this.calculator = (BlurCalculator<PScrollView>) (BlurCalculator) new NestedScrollViewCalculator();
        } else {
            throw new IllegalArgumentException("not support ScrollView = " + scrollView);
        }
        // Stored so that rebinding the same view returns this instance and bindAll reports no
        // calculator change.
        VViewUtils.setTag(scrollView, CommonLayoutIds.tagkey_scrollview_calculator, this.calculator);
        if(this.calculator!=null){
            this.calculator.setEnabled(true);
        }
        return true;
    }

    public final SmartRefreshScrollHelper<PScrollView> getScrollHelper() {
        // A helper found in the tag is returned as it is, so the constructor arguments are those
        // in effect when it was first created.
        Object tag = VViewUtils.getTag(scrollView,
                CommonLayoutIds.orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener, null);
        if (tag instanceof SmartRefreshScrollHelper) {
            return (SmartRefreshScrollHelper<PScrollView>) tag;
        }
        SmartRefreshScrollHelper<PScrollView> refreshHelper = new SmartRefreshScrollHelper<>(this, calculator, scrollParams,getTopBlurView(), getBottomBlurView(), scrollView, nestScrollView);
        VViewUtils.setTag(scrollView, CommonLayoutIds.orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener, refreshHelper);
        return refreshHelper;
    }

    public final void bindSearchResultListener(boolean forceUpdate) {
        // Runs only when the calculator changed or binding was forced, and needs both a calculator
        // and a scroll view. The listener object is reused across binds.
        if (forceUpdate && this.calculator != null && scrollView != null) {
            if (searchResultListener == null) {
                searchResultListener = new SearchResultListener();
            }
            this.scrollView.addOnLayoutChangeListener(searchResultListener);
            // Once the view has a height, the search blur and the one-time notify run; before the
            // first layout a plain refresh is done instead.
            if (scrollView.getHeight() > 0){
                searchResultListener.updateSearchBlur();
                searchResultListener.notifyBlurUpdate();
            } else {
                updateBlur();
            }
        }
    }

    public final void resetBottomAnchorListener(View targetBottomAnchor) {
        // Acts only when an anchor and its listener already exist, and passing the same anchor
        // keeps everything as it is. Otherwise the listener leaves the old anchor and its bounds
        // are seeded from the new one: its measured size at the origin, or empty rects for null.
        // Non-null bounds make the next layout go through the height filter.
        if (bottomAnchorView != null && bottomAnchorListener != null) {
            if (targetBottomAnchor == bottomAnchorView) {
                return;
            }
            bottomAnchorView.removeOnLayoutChangeListener(bottomAnchorListener);
            bottomAnchorListener.setAnchorBounds(targetBottomAnchor);
        }
    }

    public final void resetTopAnchorListener(View targetTopAnchor) {
        // Same as the bottom case, except that the seeded bounds use the anchor's layout position
        // rather than its measured size.
        if (topAnchorView != null && topAnchorListener != null){
            if (targetTopAnchor == topAnchorView) {
                return;
            }
            topAnchorView.removeOnLayoutChangeListener(topAnchorListener);
            topAnchorListener.setAnchorBounds(targetTopAnchor);
        }
    }

    public final void resetSearchResultListener() {
        // Detaches from the old scroll view and clears the count and the notify flag, so the next
        // bind starts fresh.
        if (scrollView != null && searchResultListener != null){
            this.scrollView.removeOnLayoutChangeListener(searchResultListener);
            searchResultListener.notified = false;
            searchResultListener.lastScrollY = 0;
        }
    }

    // 将监听置为空
    public final void resetScrollListener() {
        // With neither a nested container nor a scroll view nothing is detached.
        if (nestScrollView == null && scrollView == null){
            VLogUtils.w("VCommonBlurMergeScroll", "target_resetScrollListener: mTargetNestScroll is null");
            return;
        }
        // Follows the same branch order as setScrollListener, so the source that was attached for
        // these fields is the one that is detached.
        if (nestScrollView instanceof ViewAttachable) {
            ((ViewAttachable) nestScrollView).attach(null);
        } else if (nestScrollView instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) nestScrollView).W(null);
        } else if (nestScrollView instanceof NestedScrollLayout) {
            ((NestedScrollLayout) nestScrollView).setNestedListener(null);
        } else if (nestScrollView instanceof VSmartRefreshLayout) {
            // Disabled with its overscroll listener cleared, then passed to X0 again; the tag is
            // still kept, so a later bind reuses it.
            SmartRefreshScrollHelper<PScrollView> refreshScrollHelper = getScrollHelper();
            refreshScrollHelper.setEnabled(false);
            refreshScrollHelper.setAppBarOverscroll(null);
            ((VSmartRefreshLayout) nestScrollView).X0(refreshScrollHelper);
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (scrollView != null){
                    scrollView.setOnScrollChangeListener(null);
                }
            } else {
                this.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
            }
        } else if (scrollView instanceof ListView) {
            ((ListView) scrollView).setOnScrollListener(null);
        } else if (scrollView instanceof RecyclerView) {
            ((RecyclerView) scrollView).removeOnScrollListener(this);
        } else if (scrollView instanceof ScrollView) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                scrollView.setOnScrollChangeListener(null);
            } else {
                this.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
            }
        } else {
            VLogUtils.w("VCommonBlurMergeScroll", "target_resetScrollListener: ");
        }
    }

    public final void bindTopAnchorListener(final boolean ifNotBindNew) {
        // Binding needs a top bar overlay, an anchor view and hasFlag4 on the top anchor flag; the
        // bottom anchor is gated by the same overlay check.
        if (!CommonLayoutUtils.isTopBarOverlay(coordinator)) {
            return;
        }
        if (topAnchorView == null) {
            return;
        }
        final int flag = getTopBarAnchorFlag();
        if (!FlagUtils.hasFlag4(flag)) {
            return;
        }
        // On a calculator change an existing listener is not attached again. It only reseeds its
        // bounds from the anchor and reapplies padding.
        if (ifNotBindNew) {
            if (topAnchorListener != null) {
                topAnchorListener.setAnchorBounds(topAnchorView);
                TopLayoutListener.applyTopBlur(topAnchorListener, topAnchorView);
                return;
            }
        }
        if (this.topAnchorListener == null) {
            this.topAnchorListener = new TopLayoutListener();
        }

        this.topAnchorView.addOnLayoutChangeListener(this.topAnchorListener);
        // Before the first measure the height is 0, so applying the padding is left to the first
        // layout callback.
        if (this.topAnchorView.getMeasuredHeight() > 0) {
            TopLayoutListener.applyTopBlur(topAnchorListener, topAnchorView);
        }
    }

    public int getBottomBarAnchorFlag() {
        return coordinator.getTargetBottomBarAnchorTopViewFlag();
    }

    public int getTopBarAnchorFlag() {
        return coordinator.getTargetTopBarAnchorBottomViewFlag();
    }

    public final void bindBottomAnchorListener(final boolean ifNotBindNew) {
        if (!CommonLayoutUtils.isTopBarOverlay(coordinator)) {
            return;
        }
        if (bottomAnchorView == null) {
            return;
        }
        final int flag = getBottomBarAnchorFlag();
        if (!FlagUtils.hasFlag4(flag)) {
            return;
        }
        if (ifNotBindNew) {
            if (bottomAnchorListener != null) {
                bottomAnchorListener.setAnchorBounds(bottomAnchorView);
                BottomLayoutListener.applyBottomBlur(bottomAnchorListener, bottomAnchorView);
                return;
            }
        }
        if (this.bottomAnchorListener == null) {
            this.bottomAnchorListener = new BottomLayoutListener();
        }

        this.bottomAnchorView.addOnLayoutChangeListener(this.bottomAnchorListener);
        if (this.bottomAnchorView.getMeasuredHeight() > 0) {
            BottomLayoutListener.applyBottomBlur(bottomAnchorListener, bottomAnchorView);
        }
    }

    /**
     * Unlike the anchors, a bar listener is created and attached only the first time this point is
     * reached. Later binds either reapply padding, when the calculator changed, or return.
     */
    public final void bindTopListener(boolean ifNotBindNew) {
        if (!CommonLayoutUtils.isTopBarOverlay(coordinator)) {
            return;
        }
        if (topView == null) {
            return;
        }
        if (ifNotBindNew) {
            if (topListener != null) {
                TopLayoutListener.applyTopBlur(topListener, this.topView);
                return;
            }
        }
        if (this.topListener != null) {
            return;
        }
        this.topListener = new TopLayoutListener();
        this.topView.addOnLayoutChangeListener(this.topListener);
        if (this.topView.getMeasuredHeight() > 0) {
            TopLayoutListener.applyTopBlur(topListener, this.topView);
        }
    }

    public final void bindBottomListener(boolean ifNotBindNew) {
        if (!CommonLayoutUtils.isTopBarOverlay(coordinator)) {
            return;
        }
        if (bottomView == null) {
            return;
        }
        if (ifNotBindNew) {
            if (bottomListener != null) {
                BottomLayoutListener.applyBottomBlur(bottomListener, this.bottomView);
                return;
            }
        }
        if (this.bottomListener != null) {
            return;
        }
        this.bottomListener = new BottomLayoutListener();
        this.bottomView.addOnLayoutChangeListener(this.bottomListener);
        if (this.bottomView.getMeasuredHeight() > 0) {
            BottomLayoutListener.applyBottomBlur(bottomListener, this.bottomView);
        }
    }

    public View getTopBlurView() {
        // The anchor becomes the blur view only when it exists and hasFlag32 holds for its flag;
        // otherwise the bar is used.
        if (this.topAnchorView != null && FlagUtils.hasFlag32(getTopBarAnchorFlag())) {
            return this.topAnchorView;
        }
        return this.topView;
    }

    public View getBottomBlurView() {
        if (bottomAnchorView != null && FlagUtils.hasFlag32(getBottomBarAnchorFlag())) {
            return bottomAnchorView;
        }
        return bottomView;
    }

    // 标题栏带搜索控件时，把顶栏和滚动布局交给搜索控件
    public final void refreshSearchView() {
        // Continues when the title extra view type is 1 or a search view exists; the cast below
        // expects the search view to be a VSearchView.
        if (coordinator.getTitleAddMoreViewType() != 1 && coordinator.getSearchView() == null) {
            return;
        }
        VSearchView searchView = (VSearchView) coordinator.getSearchView();
        VToolbar vToolbar = coordinator.getVToolbar();
        if (searchView != null && vToolbar != null) {
            View targetTopBarView = coordinator.getTargetTopBarView();
            // When the target top bar is a VAppBarLayout, the search view anchors to it; otherwise
            // it anchors to the toolbar.
            View anchorView = !(targetTopBarView instanceof VAppBarLayout) ? vToolbar : targetTopBarView;
            VCoordinatorLayout coordinatorLayout = coordinator;
            searchView.initSearchViews(anchorView, coordinatorLayout, coordinatorLayout.getTargetNestScroll(),
                coordinator.getTargetTopBarView(),
                coordinator.getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId());
        }
    }

    /**
     * Listens to the top bar or the top anchor and keeps their last layout bounds for
     * updatePadding.
     */
    public class TopLayoutListener implements View.OnLayoutChangeListener {
        public Rect oldBounds = null;
        public Rect newBounds = null;

        /**
         * Static entry used by the bind methods; it delegates to the listener's own apply method.
         */
        public static void applyTopBlur(BlurMergeScroll.TopLayoutListener topBlurListener, View v) {
            topBlurListener.applyTopBlurView(v);
        }

        /**
         * The anchor is ignored without hasFlag4, and nothing happens unless coordinator.isVscrollViewPaddingTopView()
         * holds. The height comes from the last layout bounds, or the measured height before any
         * layout, and counts as 0 when not visible. With hasFlag4 the other view's height is
         * added, then the clamped top padding. Example: bar 120 + anchor 40 + padding 8 = 168.
         */
        public final void applyTopBlurView(View v) {
            int flag = getTopBarAnchorFlag();
            if (v == topAnchorView && !FlagUtils.hasFlag4(flag)) {
                return;
            }
            if (!coordinator.isVscrollViewPaddingTopView()) {
                return;
            }
            // newBounds may have been seeded by setAnchorBounds, in which case its height is used
            // before any layout has happened.
            int v_height = newBounds == null ? v.getMeasuredHeight() : newBounds.height();
            if (!VViewUtils.isVisibility(v)) {
                v_height = 0;
            }
            if (FlagUtils.hasFlag4(flag)) {
                if (v == topView) {
                    v_height += VViewUtils.getViewWidthHeight(topAnchorView)[1];
                } else if (v == topAnchorView) {
                    v_height += VViewUtils.getViewWidthHeight(topView)[1];
                }
            }
            // A height of 0 is skipped only before any layout. With known bounds the padding still
            // applies, for example 0 + 8 = 8.
            if (v_height <= 0) {
                if (newBounds == null) {
                    return;
                }
            }
            v_height += getTopBlurPadding();
            // The height tag is written only when coordinator.isPaddingAsItemDecoration() is false.
            if (!coordinator.isPaddingAsItemDecoration()) {
                VViewUtils.setTag(coordinator,
                        BlurViewTags.torviria_vcoordinatorlayout_blurtop_rom14_0, v_height);
            }
            // The search view is refreshed before the padding changes. The padding uses the
            // calculator's scroll range, or 0 without a calculator.
            refreshSearchView();
            CommonLayoutUtils.applyScrollPadding(coordinator, scrollView, v_height, true, getCalculatorScrollRange());
            CommonLayoutUtils.updateFastScrollerPadding(
                BlurMergeScroll.this.scrollView, new Rect(0, 0, 0, v_height), null);
        }

        public void setAnchorBounds(View targetTopAnchor) {
            // A null anchor gives empty rects of height 0. Otherwise old and new both hold the
            // anchor's current frame, so the first layout is compared against it.
            if (targetTopAnchor == null) {
                this.oldBounds = new Rect();
                this.newBounds = new Rect();
            } else {
                int measureWidth = targetTopAnchor.getLeft();
                int measureHeight = targetTopAnchor.getTop();
                this.oldBounds = new Rect(measureWidth, measureHeight,
                        targetTopAnchor.getRight(), targetTopAnchor.getBottom());
                this.newBounds = new Rect(measureWidth, measureHeight,
                        targetTopAnchor.getRight(), targetTopAnchor.getBottom());
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                int oldTop, int oldRight, int oldBottom) {
            // An anchor without hasFlag4 contributes nothing to the top padding.
            if (v == topAnchorView && !FlagUtils.hasFlag4(getTopBarAnchorFlag())) {
                return;
            }
            if (oldBounds == null || newBounds == null) {
                oldBounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                newBounds = new Rect(left, top, right, bottom);
            } else {
                oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
                newBounds.set(left, top, right, bottom);
                // 通过高度过滤大部分无用的操作
                if (a_2.h(newBounds.height(), oldBounds.height(), coordinator.getBarHeightTolerance())) {
                    // A height change that a_2.h accepts within tolerance skips both the padding
                    // and the blur refresh.
                    return;
                }
            }
            // The padding is applied before the blur refresh.
            applyTopBlurView(v);

            updateBlur();
        }
    }

    /**
     * Bottom counterpart of TopLayoutListener; it also keeps the bottom anchor's margin matched to
     * the bar height.
     */
    public class BottomLayoutListener implements View.OnLayoutChangeListener {
        public Rect oldBounds = null;
        public Rect newBounds = null;

        public static void applyBottomBlur(BlurMergeScroll.BottomLayoutListener bottomListener, View v) {
            bottomListener.applyBottomBlurView(v);
        }

        public final void applyBottomBlurView (View v) {
            // Before any layout, the fallback is bottomView's measured height even when v is the
            // anchor.
            int v_height = newBounds == null ? bottomView.getMeasuredHeight() : newBounds.height();
            int flag = getBottomBarAnchorFlag();
            if (v == bottomAnchorView) {
                if (!FlagUtils.hasFlag4(flag)) {
                    return;
                }
            } else if (v == bottomView) {
                // The bottom anchor's margin follows the bar height. This happens before the
                // coordinator.isVscrollViewPaddingBottomView() check, so it runs even when no padding is applied.
                if (bottomAnchorView != null && bottomAnchorView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                    VViewUtils.setMarginBottom(bottomAnchorView, v_height);
                }
            }
            if (!coordinator.isVscrollViewPaddingBottomView()) {
                return;
            }
            if (FlagUtils.hasFlag4(flag)) {
                if (v == bottomView) {
                    v_height += VViewUtils.getViewWidthHeight(bottomAnchorView)[1];
                } else if (v == bottomAnchorView) {
                    v_height += VViewUtils.getViewWidthHeight(bottomView)[1];
                }
            }
            // Only a negative height stops here, and only before any layout; a height of 0
            // continues.
            if (v_height < 0) {
                if (newBounds == null) {
                    return;
                }
            }
            // The raw bottom padding is added unclamped, and the total drops to 0 when bottomView
            // is null or GONE, even when v is the anchor. Example: 100 + 30 + 8 = 138.
            v_height += coordinator.getVscrollBlurPaddingBottom();
            v_height = getVisibleHeight(bottomView, v_height);
            if (!coordinator.isPaddingAsItemDecoration()) {
                VViewUtils.setTag(coordinator,
                        BlurViewTags.torviria_vcoordinatorlayout_blurbottom_rom14_0,
                        v_height);
            }
            CommonLayoutUtils.applyScrollPadding(coordinator, scrollView, v_height, false,
                getCalculatorScrollRange());
            CommonLayoutUtils.updateFastScrollerPadding(scrollView, null,
                    new Rect(0, 0, 0, v_height));
        }

        public void setAnchorBounds(View targetBottomAnchor) {
            // Seeds bounds from the anchor's measured size placed at the origin; a null anchor
            // gives empty rects.
            if (targetBottomAnchor == null) {
                this.oldBounds = new Rect();
                this.newBounds = new Rect();
            } else {
                int width = targetBottomAnchor.getMeasuredWidth();
                int height = targetBottomAnchor.getMeasuredHeight();
                this.oldBounds = new Rect(0, 0, width, height);
                this.newBounds = new Rect(0, 0, width, height);
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                int oldTop, int oldRight, int oldBottom) {
            // The bottom anchor is ignored without hasFlag4, as on the top side.
            if (v == bottomAnchorView && !FlagUtils.hasFlag4(getBottomBarAnchorFlag())) {
                return;
            }
            if (oldBounds == null || newBounds == null) {
                oldBounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                newBounds = new Rect(left, top, right, bottom);
            } else {
                oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
                newBounds.set(left, top, right, bottom);
                // 通过高度过滤大部分无用的操作
                if (a_2.h(newBounds.height(), oldBounds.height(), coordinator.getBarHeightTolerance())) {
                    // A height change that a_2.h accepts skips the padding, the margin update and
                    // the blur refresh.
                    return;
                }
            }
            // The padding and margin are applied before the blur refresh.
            applyBottomBlurView(v);

            updateBlur();
        }
    }

    /**
     * Used for the top bar too. INVISIBLE still counts toward the height; only a null view or GONE
     * gives 0.
     */
    public static int getVisibleHeight(View bottomView, int heightPadding) {
        if (bottomView != null && bottomView.getVisibility() != View.GONE) {
            return heightPadding;
        }
        return 0;
    }

    public final int getCalculatorScrollRange() {
        // Stays 0 until bindCalculator has produced a calculator.
        int mCalculatorTotalRange = 0;
        if (calculator == null) {
            return mCalculatorTotalRange;
        }
        return calculator.getScrollRange();
    }
}

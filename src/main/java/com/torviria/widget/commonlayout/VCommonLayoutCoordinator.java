/*
 * A coordinator layout that builds a shared top bar from view stubs, keeps one pager adapter for a
 * main pager and a search-result pager, switches search mode, and drives scroll blur through a
 * CommonBlurLogic helper. Construction reads the attributes first and then inflates the top view,
 * because the inflation depends on the title type and layout ids that were read. onFinishInflate
 * creates the adapter and sets up the top anchor. The first onMeasure then sets up the bottom and
 * search-result anchors, initializes the helper and sets the first blur targets. Entering search
 * saves the app bar's no-scroll flag and forces it on; leaving search restores the saved value.
 */
package com.torviria.widget.commonlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.vcoordinatorlayout.CollapsingLayoutUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

import app.decor.CommonBlurLogic;
import blur.RecyclerViewCalculator;
import commonlayout.CommonLayoutIds;
import commonres.CommonLayoutStyleable;
import commonlayout.CommonLayoutUtils;
import commonlayout.LayoutIds;
import mathutils.DebugFlags;
import pager.ViewPagerAdapter;
import tags.BlurViewTags;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用父布局
 */
@SuppressLint("CustomViewStyleable")
public class VCommonLayoutCoordinator extends VCoordinatorLayout {
    /**
     * Holds the top layout resource returned by CommonLayoutUtils.getTopLayoutId; when that id is
     * not a usable resource, inflateTopTargetView builds nothing.
     */
    public int layoutId;
    public int customToolbarLayoutId;
    public int tabLayoutId;
    /**
     * Read from attributes: 5 inflates tabLayoutId, 6 inflates tabLayoutIconId, and any other
     * value inflates customToolbarLayoutId into the top bar stub.
     */
    public int titleType = 0;
    public boolean topTargetViewDividerVisible = true;
    public boolean bottomTargetViewDividerVisible = true;
    /**
     * Keeps the app bar's own force-no-scroll flag from the moment search starts, so that leaving
     * search restores that flag instead of simply turning it off.
     */
    public boolean appBarLayoutScrollWasForced = false;
    public int titleLogoType = 0;
    public View toolbarDivider;
    public int tabLayoutIconId;
    /**
     * Cached result of getVTabLayoutWithIcon; it is filled on first lookup and reused afterwards.
     */
    public VTabLayoutWithIcon vTabLayoutWithIcon;
    /**
     * Created during field initialization, which runs after the super constructor and before
     * initAttributes, so every blur method called from the constructor onward can reach it.
     */
    public CommonBlurLogic scrollHelper = new CommonBlurLogic(this);
    public boolean refreshScrollByTop = true;
    public boolean refreshBottomViewBlurAlpha = true;
    public boolean neverRefreshBottomViewBlur = false;
    public boolean refreshTopViewBlurAlpha = true;
    public boolean blurRefreshByAppBarLayoutOffsetChanged = false;
    /**
     * Guards setupScrollAnchors so its anchor setup and bottom-bar adjustment run only on the
     * first measure pass.
     */
    public boolean anchorsInitialized = false;

    /**
     * These four values come from attributes; the paddings fall back to RecyclerViewCalculator
     * defaults and the flags default to true. This class only stores them and exposes them through
     * getters.
     */
    public int vscrollBlurPaddingTop;
    public int vscrollBlurPaddingBottom;
    public boolean vscrollViewPaddingTopView;
    public boolean vscrollViewPaddingBottomView;
    /**
     * Stays null until initViewPagerAdapter or bindViewPagerToAdapter creates it. The item setters
     * return early while it is not a ViewPagerAdapter, so items passed before that point are not
     * stored in the lists.
     */
    public Object viewPagerAdapter;
    /**
     * Main-pager items and search-result items are kept apart; notifyAdapterItems sends only one
     * of the two lists to the adapter, depending on search state.
     */
    public List<Object> viewPagerAdapterItems = new ArrayList<>();
    public List<Object> searchViewResultAdapterItems = new ArrayList<>();
    public FrameLayout topTargetAddMoreViewContainer;

    /**
     * Set from the add-more view when its type is 1, or inflated lazily by getSearchView; the
     * search-state methods cast it to VSearchView.
     */
    public View searchView;

    public VCommonLayoutCoordinator(Context context) {
        this(context, null);
    }

    public VCommonLayoutCoordinator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCommonLayoutCoordinator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The full constructor; the shorter ones pass null attributes and zero styles down to it.
     */
    public VCommonLayoutCoordinator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before inflation, because inflateTopTargetView picks its stub
        // layouts and logo visibility from these fields.
        initAttributes(attrs, defStyleAttr, defStyleRes);
        inflateTopTargetView();
    }

    public final void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Each attribute falls back to a default when it is absent; the typed array is recycled
        // once every value has been copied into fields.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, CommonLayoutStyleable.VCommonLayoutCoordinator, defStyleAttr, defStyleRes);
        titleType = ta.getInt(CommonLayoutStyleable.VCommonLayoutCoordinator_vtitleType, 0);
        titleLogoType = ta.getInt(CommonLayoutStyleable.VCommonLayoutCoordinator_titleLogoType, 0);
        customToolbarLayoutId = ta.getResourceId(CommonLayoutStyleable.VCommonLayoutCoordinator_vcustomVToolbarLayoutId, LayoutIds.child_top_viewstub_inflateview_vtoolbar);
        tabLayoutId = ta.getResourceId(CommonLayoutStyleable.VCommonLayoutCoordinator_vcustomVTabLayoutId, LayoutIds.child_top_viewstub_inflateview_vtablyout);
        tabLayoutIconId = ta.getResourceId(CommonLayoutStyleable.VCommonLayoutCoordinator_vcustomVTabLayoutIconId, LayoutIds.child_top_viewstub_inflateview_vtablyout_icon);
        vscrollBlurPaddingTop = ta.getDimensionPixelOffset(CommonLayoutStyleable.VCommonLayoutCoordinator_vscrollBlurPaddingTop, RecyclerViewCalculator.blurPaddingTop);
        vscrollBlurPaddingBottom = ta.getDimensionPixelOffset(CommonLayoutStyleable.VCommonLayoutCoordinator_vscrollBlurPaddingBottom, RecyclerViewCalculator.blurPaddingBottom);
        vscrollViewPaddingTopView = ta.getBoolean(CommonLayoutStyleable.VCommonLayoutCoordinator_vscrollViewPaddingTopView, true);
        vscrollViewPaddingBottomView = ta.getBoolean(CommonLayoutStyleable.VCommonLayoutCoordinator_vscrollViewPaddingBottomView, true);
        blurRefreshByAppBarLayoutOffsetChanged = ta.getBoolean(CommonLayoutStyleable.VCommonLayoutCoordinator_vblurRefreshByAppbarLayoutOffsetChanged, false);
        ta.recycle();
    }

    public void inflateTopTargetView() {
        layoutId = CommonLayoutUtils.getTopLayoutId(this);
        // An unavailable id leaves titleAddMoreView, searchView and topTargetAddMoreViewContainer
        // unset.
        if (!VResUtils.isAvailableResId(layoutId))
            return;

        // Inflating with this as root attaches the layout and returns the root, so the next line
        // searches the whole layout for the top bar view.
        View targetTopBarView = LayoutInflater.from(mContext).inflate(layoutId, this);
        targetTopBarView = VViewUtils.findViewById(targetTopBarView, getTargetTopBarViewId());

        // 替换标题栏
        View topTarget = null;
        // The tab layouts share one stub, and the toolbar uses another. Example: titleType 6
        // inflates tabLayoutIconId into the tab stub.
        if (titleType == 5) {
            topTarget = VViewUtils.inflateVS(targetTopBarView, CommonLayoutIds.orginui_vcommonlayout_toptargetview_vtablayout_viewsub, tabLayoutId);
        } else if (titleType == 6) {
            topTarget = VViewUtils.inflateVS(targetTopBarView, CommonLayoutIds.orginui_vcommonlayout_toptargetview_vtablayout_viewsub, tabLayoutIconId);
        } else {
            topTarget = VViewUtils.inflateVS(targetTopBarView, CommonLayoutIds.orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub, customToolbarLayoutId);
        }

        // Marks the new top view as a common child at level 1, styles it, and shows the logo only
        // when titleLogoType is 1.
        CollapsingLayoutUtils.markCommonChild(topTarget, true);
        CollapsingLayoutUtils.setChildLevel(topTarget, 1);
        CollapsingLayoutUtils.applyChildStyle(topTarget);
        CollapsingLayoutUtils.setLogoVisible(topTarget, titleLogoType == 1);
        int addMoreLayoutId =
                CommonLayoutUtils.getTitleAddMoreViewLayoutId(this);
        // The add-more view comes from its own stub in the top bar; when its type is 1 it also
        // serves as the search view.
        titleAddMoreView = VViewUtils.inflateVS(targetTopBarView, CommonLayoutIds.orginui_vcommonlayout_toptargetview_addmoreview_viewstub, addMoreLayoutId);
        if (getTitleAddMoreViewType() == 1) {
            searchView = titleAddMoreView;
        }
        topTargetAddMoreViewContainer = (FrameLayout) VViewUtils.findViewById(this, CommonLayoutIds.torviria_vcommonlayout_topaddmoreview_container);

        CollapsingLayoutUtils.attachTopView(this, topTarget);

        // The transition duration is set only when the top bar is a blur layout whose blur params
        // exist.
        if (targetTopBarView instanceof VBlurLinearLayout) {
            VBlurLinearLayout vBlurLinearLayout = (VBlurLinearLayout) targetTopBarView;
            if (vBlurLinearLayout.getBlurParams() != null)
                vBlurLinearLayout.getBlurParams().setTransitionDuration(240);
        }
    }

    // <editor-fold desc="VTabLayoutWithIcon 相关处理">
    public VTabLayoutWithIcon getVTabLayoutWithIcon() {
        // Lookup order is the cached field, then the id search, then the top bar itself, then its
        // direct children, where a later matching child replaces an earlier one.
        if (vTabLayoutWithIcon == null)
            vTabLayoutWithIcon = findViewById(CommonLayoutIds.orginui_vcommonlayout_toptargetview_addmoreview_vtablayout);
        if (vTabLayoutWithIcon != null)
            return vTabLayoutWithIcon;
        View topBarLayout = getTargetTopBarView();
        if (topBarLayout == null)
            return null;
        if (topBarLayout instanceof VTabLayoutWithIcon)
            vTabLayoutWithIcon = (VTabLayoutWithIcon) topBarLayout;
        else if (!(topBarLayout instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) topBarLayout;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof VTabLayoutWithIcon) {
                vTabLayoutWithIcon = (VTabLayoutWithIcon) childView;
            }
        }
        return vTabLayoutWithIcon;
    }
    // </editor-fold>

    public List<Object> getViewPagerAdapterItems() {
        return viewPagerAdapterItems;
    }

    /**
     * @param items 列表初始化
     * @param <T>   范型类型
     */
    public <T> void setViewPagerAdapterItems(List<T> items) {
        // Replaces the main item list in place and then pushes whichever list matches the current
        // search state.
        if (!(viewPagerAdapter instanceof ViewPagerAdapter))
            return;
        VCollectionUtils.clearAndAddAll(viewPagerAdapterItems, items);
        notifyAdapterItems();
    }

    public List<Object> getTitleAddMoreSearchViewResultViewPagerAdapterItems() {
        return searchViewResultAdapterItems;
    }

    /**
     * @param items 设置列表
     * @param <T>   泛型类型
     */
    public <T> void setTitleAddMoreSearchViewResultViewPagerAdapterItems(List<T> items) {
        // Same as the main setter, but for the search-result list; it does nothing until the
        // adapter exists.
        if (!(viewPagerAdapter instanceof ViewPagerAdapter)) return;
        VCollectionUtils.clearAndAddAll(searchViewResultAdapterItems, items);
        notifyAdapterItems();
    }

    public void initViewPagerAdapter() {
        // An adapter is only needed when at least one of the two pagers exists, and an existing
        // adapter is never replaced.
        if (getTargetViewPager() == null && getTitleAddmoreSearchViewResultViewPager() == null) {
            return;
        }
        if (viewPagerAdapter != null)
            return;
        viewPagerAdapter = new ViewPagerAdapter<>(this);
        // The first binding follows the current search state, so a layout that starts in search
        // attaches the result pager.
        bindViewPagerToAdapter(isSearchViewActiveByEnd());
    }

    public void clearScrollBlur() {
        if (scrollHelper == null) {
            return;
        }
        scrollHelper.clearBlur();
    }

    public void notifyAdapterItems() {
        if (!(viewPagerAdapter instanceof ViewPagerAdapter))
            return;
        // The list is chosen by search state and is only used when its pager exists. Example: in
        // search with a result pager and 3 result items, the adapter receives those 3. With 0
        // items the method returns early, and the adapter keeps its earlier items.
        List items = new ArrayList<>();
        if (isSearchViewActiveByEnd()) {
            if (getTitleAddmoreSearchViewResultViewPager() != null) {
                items.addAll(searchViewResultAdapterItems);
            }
        } else if (getTargetViewPager() != null) {
            items.addAll(viewPagerAdapterItems);
        }
        if (VCollectionUtils.isEmpty(items))
            return;
        ((ViewPagerAdapter) viewPagerAdapter).setItems(items);
    }

    /**
     * 设置搜索结果显隐渐变
     *
     * @param visible   设置显隐
     * @param alpha     透明度
     * @param animation 为 true 时按透明度渐变，否则直接设置显隐并恢复不透明
     */
    public void updateSearchViewResultAnchorAlpha(boolean visible, float alpha, boolean animation) {
        View view = getTargetTopBarSearchViewResultAnchorBottomView();

        // Zero alpha means GONE, and anything else means VISIBLE. Without animation the view jumps
        // to that visibility at full alpha. With animation and visible true the view stays VISIBLE
        // at the given alpha. Example: visible false with alpha 0 makes it GONE.
        int visibility = DebugFlags.floatEquals(alpha, 0.0f) ? View.GONE : View.VISIBLE;
        if (!animation) {
            VViewUtils.setVisibility(view, visibility);
            VViewUtils.setTransitionAlpha(view, 1.0f);
            return;
        }

        VViewUtils.setTransitionAlpha(view, alpha);
        if (visible) {
            VViewUtils.setVisibility(view, View.VISIBLE);
        } else {
            VViewUtils.setVisibility(view, visibility);
        }
    }

    /**
     * 允许外部调用搜索模式
     *
     * @param animation 是否执行动效
     */
    public void setSearchViewActiveByEnd(boolean isSearching, boolean animation) {
        int addMoreViewType = getTitleAddMoreViewType();

        // Search mode applies only when the add-more view is of type 1 or the title is the
        // search-view type.
        if (addMoreViewType != 1 && !isTitleSearchViewType())
            return;

        // Repeating the current end state changes nothing, so the pager rebinding and blur
        // retargeting below run once for each switch.
        if (isVSearchViewInSearchByEnd() == isSearching)
            return;

        VViewUtils.setTag(this,
                BlurViewTags.torviria_vcoordinatorlayout_vsearchview_active_rom14_0, isSearching);
        // 标记搜索状态
        setIsVSearchViewInSearchByEnd(isSearching);

        // The pager is rebound before the scroll targets are looked up, so the lookups below see
        // the pager for the new mode.
        bindViewPagerToAdapter(isSearching);

        View nestScrollTargetView = isSearching ? findSearchResultNestScroll(true) : findTargetNestScroll(true);
        View scrollTargetView = isSearching ? findSearchResultScrollView(true) : findTargetScrollView(true);
        View topTarget = isSearching ? getTargetTopBarSearchViewResultAnchorBottomView() : getTargetTopBarAnchorBottomView();
        View bottomTartget = getTargetBottomBarAnchorTopView();

        // The start-state method has its own guard, so it does nothing when a caller has already
        // moved the start state.
        setSearchViewActiveByStart(isSearching, animation);

        // Blur targets switch to the result scroll views and result anchor in search mode.
        // refreshOffset is false, so the app bar is not re-expanded here.
        updateBlurTargets(nestScrollTargetView, scrollTargetView, topTarget, bottomTartget, true, false);
        // This sets the final alpha: 1 when entering search and 0 when leaving.
        updateSearchViewResultAnchorAlpha(isSearching, isSearching ? 1.0f : 0.0f, animation);

        if (getAppBarLayout() != null) {
            if (isSearching) {
                appBarLayoutScrollWasForced = getAppBarLayout().isForceNoScroll();
                getAppBarLayout().setForceNoScroll(true);
            } else {
                getAppBarLayout().setForceNoScroll(appBarLayoutScrollWasForced);
            }
        }
    }

    /**
     * 允许外部调用搜索模式
     *
     * @param animation 是否执行动效
     */
    public void setSearchViewActiveByStart(boolean isSearching, boolean animation) {
        int addMoreViewType = getTitleAddMoreViewType();

        if (addMoreViewType != 1 && !isTitleSearchViewType())
            return;

        // Returns early when the start state already matches, keeping this call separate from the
        // end-state guard.
        if (isVSearchViewInSearchByStart() == isSearching) return;

        VViewUtils.setTag(this,
                BlurViewTags.torviria_vcoordinatorlayout_vsearchview_active_rom14_0, isSearching);
        // 标记搜索状态
        setIsVSearchViewInSearchByStart(isSearching);

        // With animation the anchor starts from the opposite alpha, 0 when entering and 1 when
        // leaving, which leaves the end-state call to finish the fade. Without animation it goes
        // straight to the final alpha.
        if (animation) {
            updateSearchViewResultAnchorAlpha(isSearching, isSearching ? 0.0f : 1.0f, animation);
        } else {
            updateSearchViewResultAnchorAlpha(isSearching, isSearching ? 1.0f : 0.0f, animation);
        }

        // A search list mask turns off bottom blur alpha refresh when entering search; leaving
        // search does not turn it back on here.
        if (isSearching) {
            if(hasSearchListMask()){
                setRefreshBottomViewBlurAlpha(false);
            }
        }
    }

    @Override
    public boolean isSearchViewActiveByEnd() {
        // The three queries below each cast the search view to VSearchView and return false when
        // there is no search view; they report showing, active and focused states in turn.
        View view = getSearchView();
        if (view == null)
            return false;
        return ((VSearchView) view).isSearchShowing();
    }

    public boolean isSearchViewInSearchActive() {
        View view = getSearchView();
        if (view == null)
            return false;
        return ((VSearchView) view).isSearchActive();
    }

    @Deprecated
    public boolean isVSearchViewInSearch() {
        return isSearchViewInSearchActive();
    }

    @Deprecated
    public void setVSearchViewInSearch(boolean inSearch) {
        setSearchViewActiveByEnd(inSearch, false);
    }


    public boolean isSearchViewActive() {
        View view = getSearchView();
        if (view == null)
            return false;
        return ((VSearchView) view).isSearchFocused();
    }

    public void updateBlurTargets(View nestScrollTargetView, View scrollTargetView, View topTarget, View bottomTartget, boolean noBlur, boolean refreshOffset) {
        // applyBlur returning true means the helper took the new targets. Only then are they
        // stored as current, and those stored views drive updateAppBarScrollState.
        if (scrollHelper.applyBlur(nestScrollTargetView, scrollTargetView, topTarget, bottomTartget, noBlur)) {
            // 新的目标、赋值给之前定义的全局模糊目标View
            currentNestScrollView = nestScrollTargetView;
            currentScrollView = scrollTargetView;
        }

        // 根据滚动视图的可滚动状态调整 AppBar
        updateAppBarScrollState(refreshOffset);
    }

    public void updateBlurTargets(View nestScrollTargetView, View scrollTargetView, boolean refreshOffset) {
        updateBlurTargetsWithAnchors(nestScrollTargetView, scrollTargetView, true, refreshOffset);
    }

    public void updateBlurTargetsWithAnchors(View nestScrollTargetView, View scrollTargetView, boolean noBlur, boolean refreshOffset) {
        // Unlike the search switch, this overload picks the top anchor from
        // isSearchViewInSearchActive, and it always uses the bottom bar's top anchor.
        View topTarget = isSearchViewInSearchActive() ? getTargetTopBarSearchViewResultAnchorBottomView() : getTargetTopBarAnchorBottomView();
        View bottomTartget = getTargetBottomBarAnchorTopView();
        if (scrollHelper.applyBlur(nestScrollTargetView, scrollTargetView, topTarget, bottomTartget, noBlur)) {
            // 新的目标、赋值给之前定义的全局模糊目标View
            currentNestScrollView = nestScrollTargetView;
            currentScrollView = scrollTargetView;
        }

        // 根据滚动视图的可滚动状态调整 AppBar
        updateAppBarScrollState(refreshOffset);
    }

    public void bindViewPagerToAdapter(boolean isSearchingForTarget) {
        if (getTitleAddmoreSearchViewResultViewPager() == null && getTargetViewPager() == null)
            return;
        // The result pager is bound while searching, and the main pager otherwise.
        ViewGroup vp = isSearchingForTarget ? getTitleAddmoreSearchViewResultViewPager() : getTargetViewPager();
        // Creates the adapter here if initViewPagerAdapter has not run yet. vp can be null when
        // only the other pager exists.
        if (viewPagerAdapter == null)
            viewPagerAdapter = new ViewPagerAdapter<>(this);
        ViewPagerAdapter adapter = (ViewPagerAdapter) viewPagerAdapter;
        // After attaching, the items for the current mode are pushed so the newly bound pager gets
        // content straight away.
        adapter.attachViewPager(vp, isSearchingForTarget);
        notifyAdapterItems();
    }

    public final void updateAppBarScrollState(boolean refreshOffset) {
        // The method runs only when asked, and only when a current scroll view and an app bar both
        // exist.
        if (!refreshOffset)
            return;

        if (currentScrollView == null)
            return;

        VAppBarLayout appBarLayout = getAppBarLayout();
        if (appBarLayout == null)
            return;

        // The app bar expands whenever the current scroll view cannot scroll up, whether it sits
        // at its top or cannot scroll at all, and collapses whenever it can scroll up. Example: a
        // list in the middle (up true, down true) collapses the bar.
        boolean firstCanScrollUp = currentScrollView.canScrollVertically(-1);
        boolean firstCanScrollDown = currentScrollView.canScrollVertically(1);
        if (!firstCanScrollUp && !firstCanScrollDown) {
            appBarLayout.setAppBarExpanded(true, false);
        }
        // 如果滚动到限制顶部或底部，启用AppBar相应位置的自动滚动
        else if (!firstCanScrollUp && firstCanScrollDown) {
            appBarLayout.setAppBarExpanded(true, false);
        } else if (firstCanScrollUp && !firstCanScrollDown) {
            appBarLayout.setAppBarExpanded(false, false);
        } else {
            appBarLayout.setAppBarExpanded(false, false);
        }
    }

    @Override
    public <T extends View> T findTargetView(int id, View rootView, boolean find) {
        // This only delegates to the parent lookup.
        return super.findTargetView(id, rootView, find);
    }

    public void setSearchAnchorViews(View targetBarVView, View vsearchView) {
        scrollHelper.updateBlurTarget(this, targetBarVView, vsearchView);
    }

    @Override
    public float getNestScrollTransContentY() {
        // Reports the helper's blur percent as the content translation value, or 0 when there is
        // no helper.
        if (scrollHelper == null)
            return 0;
        return scrollHelper.getBlurPercent();
    }

    @Override
    public void onAttachedToWindow() {
        // 未处于搜索状态时隐藏搜索结果锚点视图
        if (!isVSearchViewInSearchByStart())
            VViewUtils.setVisibility(getTargetTopBarSearchViewResultAnchorBottomView(), GONE);
        // The result anchor is hidden before the parent attach runs.
        super.onAttachedToWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children inflated from XML exist at this point, so the pagers can be found and the
        // adapter created.
        initViewPagerAdapter();
        CommonLayoutUtils.setupBlurTargetView(true, getTargetTopBarAnchorBottomViewId(), getTargetTopBarAnchorBottomViewFlag(), this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The anchors are set up after measuring, once the child views are measured; the flag
        // inside makes later passes skip this.
        setupScrollAnchors();
    }

    public final void setupScrollAnchors() {
        if (anchorsInitialized)
            return;
        anchorsInitialized = true;

        // The bottom anchor uses false and its own flag; the search-result anchor uses true but
        // shares the top anchor's flag.
        CommonLayoutUtils.setupBlurTargetView(false, getTargetBottomBarAnchorTopViewId(), getTargetBottomBarAnchorTopViewFlag(), this);

        CommonLayoutUtils.setupBlurTargetView(true, getTargetTopBarSearchViewResultAnchorBottomViewId(), getTargetTopBarAnchorBottomViewFlag(), this);


        updateBottomBarGravity();
    }

    public final void updateBottomBarGravity() {
        // The helper is initialized before the first blur targets are applied. Those targets use
        // the main scroll views with noBlur false and no app bar refresh.
        scrollHelper.init(mContext);

        updateBlurTargets(getTargetNestScroll(),
                getTargetScrollView(),
                getTargetTopBarAnchorBottomView(),
                getTargetBottomBarAnchorTopView(), false, false);

        View bottomTarget = getTargetBottomBarView();
        if (bottomTarget == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = bottomTarget.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) layoutParams;
            // Layout params are reassigned only when the gravity differs from bottom plus
            // horizontal center, so a bar that is already placed right triggers no new layout.
            // Bars without coordinator layout params are left as they are.
            if (p.gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL))
                return;

            p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            bottomTarget.setLayoutParams(p);
        }
    }

    /**
     * @param boo true 显示，false 隐藏
     */
    public void setTopTargetViewDividerVisibility(boolean boo) {
        // The stored flag changes even when the top bar is not a blur layout; in that case no
        // divider is touched.
        if (topTargetViewDividerVisible == boo)
            return;
        topTargetViewDividerVisible = boo;
        if (getTargetTopBarView() instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) getTargetTopBarView()).setDividerVisible(boo);
        }
    }

    public void setNeverRefreshBottomViewBlur(boolean neverRefreshBottomViewBlur) {
        this.neverRefreshBottomViewBlur = neverRefreshBottomViewBlur;
    }

    /**
     * @deprecated 不建议使用, 使用{@link #setTopTargetViewDividerVisibility(boolean)}代替
     */
    @Deprecated
    public void setBlurLinearLayoutDividerVisibility(boolean boo) {
        setTopTargetViewDividerVisibility(boo);
    }


    public void setBottomTargetViewDividerVisibility(boolean boo) {
        if (bottomTargetViewDividerVisible == boo)
            return;
        bottomTargetViewDividerVisible = boo;
        // A blur layout and a bottom navigation view each toggle their own divider; other bottom
        // bar types only record the flag.
        View view = getTargetBottomBarView();
        if (view instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) view).setDividerVisible(boo);
        } else if (view instanceof VBottomNavigationView) {
            ((VBottomNavigationView) view).setDividerLineVisibility(boo);
        }
    }


    public boolean isTopTargetViewDividerVisible() {
        return topTargetViewDividerVisible;
    }

    /**
     * @return 底部视图分割线是否显示
     */
    public boolean isBottomTargetViewDividerVisible() {
        return bottomTargetViewDividerVisible;
    }

    /**
     * @param boo 是否刷新底部视图的模糊程度
     */
    public void setRefreshBottomViewBlurAlpha(boolean boo) {
        this.refreshBottomViewBlurAlpha = boo;
    }

    /**
     * @param boo 是否从顶部开始滑动就开始刷新滑动模糊程度, true 是；false 否
     */
    public void setRefreshScrollByTop(boolean boo) {
        // Only stores the flag; nothing here reads it besides the getter.
        if (this.refreshScrollByTop == boo)
            return;
        this.refreshScrollByTop = boo;
    }

    public void setRefreshTopViewBlurAlpha(boolean boo) {
        this.refreshTopViewBlurAlpha = boo;
    }

    public boolean isNeverRefreshBottomViewBlur() {
        return neverRefreshBottomViewBlur;
    }

    public boolean isRefreshBottomViewBlurAlpha() {
        return refreshBottomViewBlurAlpha;
    }

    public boolean isRefreshScrollByTop() {
        return refreshScrollByTop;
    }

    public boolean isRefreshTopViewBlurAlpha() {
        return refreshTopViewBlurAlpha;
    }

    public FrameLayout getTopTargetAddMoreViewContainer() {
        return topTargetAddMoreViewContainer;
    }

    public View getToolbarDivider() {
        if (toolbarDivider == null) {
            // Looked up by id once and cached, and it stays null while the id is absent.
            toolbarDivider = findViewById(CommonLayoutIds.orginui_vcommonlayout_toptargetview_vtoobar_divider);
        }
        return toolbarDivider;
    }

    public boolean hasSearchListMask(){
        View view = getSearchView();
        if (view == null)
            return false;
        // Reports whether the search view has a list mask; search entry uses this to decide
        // whether to turn off bottom blur refresh.
        return ((VSearchView)view).getSearchListMask()!=null;
    }

    public <T extends View> T getSearchView() {
        // For the title search-view type the search view is inflated from its stub on first call
        // and set INVISIBLE, so it keeps its space without being seen. The returned value is cast
        // to whatever type the caller expects.
        if (isTitleSearchViewType() && searchView == null) {
            View addMoreContainerView = VViewUtils.inflateVS(getTargetTopBarView(), CommonLayoutIds.orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub, CommonLayoutUtils.getChildTopLayoutId(-1));
            searchView = addMoreContainerView;
            searchView.setVisibility(View.INVISIBLE);
        }
        return ((T) searchView);
    }

    public int getTitletype() {
        return titleType;
    }

    public boolean isBlurRefreshByAppBarLayoutOffsetChanged() {
        return blurRefreshByAppBarLayoutOffsetChanged;
    }

    /**
     * These getters expose the attribute values read in initAttributes; nothing in this class
     * changes them after construction.
     */
    public boolean isVscrollViewPaddingBottomView() {
        return vscrollViewPaddingBottomView;
    }

    public boolean isVscrollViewPaddingTopView() {
        return vscrollViewPaddingTopView;
    }

    public int getVscrollBlurPaddingTop(){
        return this.vscrollBlurPaddingTop;
    }

    public int getVscrollBlurPaddingBottom(){
        return this.vscrollBlurPaddingBottom;
    }
}

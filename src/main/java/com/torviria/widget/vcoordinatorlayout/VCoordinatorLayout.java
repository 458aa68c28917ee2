package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.minigamecenter.R;

import overscroll.OverscrollListener;

/**
 * The kit's coordinator layout: a CoordinatorLayout that hands out its app bar, its top bar (the
 * view with id orginui_vcommonlayout_toptargetview), that bar's toolbar, and the list that scrolls
 * under the bars. Bottom bars, anchors, pagers and search results are named by no id here, so their
 * getters answer null (ids NO_ID, flags 0).
 */
public class VCoordinatorLayout extends CoordinatorLayout {
    protected final Context mContext;
    protected View titleAddMoreView;
    protected View currentScrollView;
    protected View currentNestScrollView;
    private boolean searchByStart;
    private boolean searchByEnd;

    public VCoordinatorLayout(Context context) { this(context, null); }

    public VCoordinatorLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public VCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /** The first VAppBarLayout child, or null. */
    public VAppBarLayout getAppBarLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof VAppBarLayout) return (VAppBarLayout) getChildAt(i);
        }
        return null;
    }

    public int getTargetTopBarViewId() { return R.id.orginui_vcommonlayout_toptargetview; }

    public View getTargetTopBarView() { return findViewById(getTargetTopBarViewId()); }

    /** The toolbar inside the top bar, or null. */
    public VToolbar getVToolbar() { return findFirst(getTargetTopBarView(), VToolbar.class); }

    public int getTargetTopBarAnchorBottomViewId() { return View.NO_ID; }

    public View getTargetTopBarAnchorBottomView() { return byId(getTargetTopBarAnchorBottomViewId()); }

    public int getTargetTopBarAnchorBottomViewFlag() { return 0; }

    public View getTargetBottomBarView() { return null; }

    public int getTargetBottomBarAnchorTopViewId() { return View.NO_ID; }

    public View getTargetBottomBarAnchorTopView() { return byId(getTargetBottomBarAnchorTopViewId()); }

    public int getTargetBottomBarAnchorTopViewFlag() { return 0; }

    public int getTargetTopBarSearchViewResultAnchorBottomViewId() { return View.NO_ID; }

    public View getTargetTopBarSearchViewResultAnchorBottomView() { return byId(getTargetTopBarSearchViewResultAnchorBottomViewId()); }

    public ViewGroup getTargetViewPager() { return null; }

    public ViewGroup getTitleAddmoreSearchViewResultViewPager() { return null; }

    public View getTitleAddMoreSearchViewResultScrollView() { return null; }

    public int getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId() { return 0; }

    public View getTargetVBlankView() { return null; }

    /** The list that scrolls under the bars: the first scrolling view outside the top bar. */
    public View getTargetScrollView() { return findTargetScrollView(false); }

    /** The scrolling list's container when it is not this layout itself (a refresh layout). */
    public View getTargetNestScroll() { return findTargetNestScroll(false); }

    public View findTargetScrollView(boolean find) {
        if (!find && currentScrollView != null) return currentScrollView;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == getTargetTopBarViewId() || child instanceof VAppBarLayout) continue;
            View found = findScrolling(child);
            if (found != null) return found;
        }
        return null;
    }

    public View findTargetNestScroll(boolean find) {
        if (!find && currentNestScrollView != null) return currentNestScrollView;
        View scroll = findTargetScrollView(find);
        return scroll == null || scroll.getParent() == this ? null : (View) scroll.getParent();
    }

    public View findSearchResultScrollView(boolean find) { return null; }

    public View findSearchResultNestScroll(boolean find) { return null; }

    public boolean isTitleSearchViewType() { return false; }

    public int getTitleAddMoreViewType() { return 0; }

    public int getTitleAddMoreViewLayoutResId() { return 0; }

    public boolean isSearchViewActiveByEnd() { return false; }

    public boolean isVSearchViewInSearchByStart() { return searchByStart; }

    public void setIsVSearchViewInSearchByStart(boolean inSearch) { searchByStart = inSearch; }

    public boolean isVSearchViewInSearchByEnd() { return searchByEnd; }

    public void setIsVSearchViewInSearchByEnd(boolean inSearch) { searchByEnd = inSearch; }

    @SuppressWarnings("unchecked")
    public <T extends View> T findTargetView(int id, View rootView, boolean find) {
        return (T) (rootView == null ? this : rootView).findViewById(id);
    }

    public float getNestScrollTransContentY() { return 0f; }

    public float getRomVersion() { return VRomVersionUtils.getMergedRomVersion(mContext); }

    public OverscrollListener getAppBarOverscroll() { return null; }

    /** Whether the blur follows the scroll targets (always). */
    public boolean isBlurFollowScrollTarget() { return true; }

    /** Whether a list's padding under the bars is set as an item decoration (no: as padding). */
    public boolean isPaddingAsItemDecoration() { return false; }

    /** Whether the list clips to its padding (no: it scrolls under the bars). */
    public boolean isListClipToPadding() { return false; }

    /** Whether a list at its top is scrolled back by its new top padding (no). */
    public boolean isScrollBackByTopPadding() { return false; }

    /** Whether the search result list keeps its own bottom blur (no). */
    public boolean s() { return false; }

    public boolean G() { return false; }

    /** Tolerance, in pixels, within which two bar heights count as the same. */
    public int getBarHeightTolerance() { return 0; }

    public void J() {}

    /** The list stopped scrolling. */
    public void onScrollIdle() {}

    private View byId(int id) { return id == View.NO_ID ? null : findViewById(id); }

    private static View findScrolling(View v) {
        if (v instanceof RecyclerView || v instanceof ScrollView || v instanceof NestedScrollView
                || v instanceof AbsListView) return v;
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View found = findScrolling(g.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T findFirst(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            T found = findFirst(g.getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}

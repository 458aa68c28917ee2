/*
 * Keeps the blur on a common layout's top and bottom bars in step with how far a list has
 * scrolled. applyBlur records the scroll parent, list, anchor and extra view, binds them into a
 * BlurMergeScroll cache, and registers this object as the list's scroll listener. The list then
 * reports top and bottom percents through the callbacks. Each percent is stored, cached as a tag
 * on the list, and applied in a way chosen by the bar's concrete type. init should run first,
 * because the debug branch of the top callback reads the context it sets.
 */
package app.decor;

import android.content.Context;
import android.view.View;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.vlinearmenu.VTalraLinView;

import commonlayout.CommonLayoutIds;
import commonlayout.CommonLayoutUtils;
import debug.DebugFlags;

/**
 * Blur logic controller
 */
public class CommonBlurLogic implements blur.BlurableView, scroll.BlurScrollListener {

    /**
     * Set only by init; the debug branch of onScrollTopCalculated passes it to getIdentifier.
     */
    public Context context;
    public VCommonLayoutCoordinator coordinator;
    /**
     * The bar fields come from the coordinator through resolveViews and may be null, so both
     * callbacks check their bar before using it.
     */
    public View topBarView;
    public View topBarAnchorBottomView;
    public View bottomBarView;
    public View scrollParentView;

    /**
     * The scrolling list whose scroll position drives the blur
     */
    public View scrollTargetView;

    public View extraView;

    /**
     * Last percents received; each callback stores its value before any early return.
     */
    public float topPercent = 0;
    public float bottomPercent = 0;

    /**
     * Created in the constructor; getBlurPercent and clearBlur still guard against it being null.
     */
    public BlurMergeScroll<View, View> blurCache;

    /**
     * The coordinator must not be null, because resolveViews, applyBlur and the scroll callbacks
     * dereference it.
     */
    public CommonBlurLogic(VCommonLayoutCoordinator coordinator) {
        this.coordinator = coordinator;
        this.blurCache = new BlurMergeScroll<>();
    }

    /**
     * Returns the cache's content offset, or 0 when there is no cache.
     */
    public float getBlurPercent() {
        return blurCache == null ? 0f : blurCache.getTransContentOffset();
    }

    public void init(Context context) {
        this.context = context;
        resolveViews();
    }

    /**
     * Called from init and again on every rebind in applyBlur, so bars the coordinator has swapped
     * are picked up.
     */
    public final void resolveViews() {
        this.topBarView = coordinator.getTargetTopBarView();
        this.topBarAnchorBottomView = coordinator.getTargetTopBarAnchorBottomView();
        this.bottomBarView = coordinator.getTargetBottomBarView();
    }

    public void clearBlur() {
        if (blurCache == null) {
            return;
        }
        this.blurCache.updateBlur();
    }


    public final void attachScrollListener() {
        // Only a VRecyclerView can report scroll percents here. An existing listener is never
        // replaced, so rebinding to the same list registers this object once.
        if (scrollTargetView instanceof VRecyclerView) {
            final VRecyclerView recyclerView = (VRecyclerView) scrollTargetView;
            if (recyclerView.getScrollTopExpandListener() == null) {
                recyclerView.setScrollTopExpandListener(this);
            }
        }
    }

    /**
     * Returns true only when it rebinds. With shouldReplaceCacheParent false it rebinds on every
     * call that passes coordinator.isBlurFollowScrollTarget(). With true it rebinds only when the
     * parent or list differs by identity.
     */
    public boolean applyBlur(View scrollParentView, View scrollTargetView, View topBarAnchorBottomView,
                             View inBlurChildView, boolean shouldReplaceCacheParent) {
        // Both bars are raised on every call, even when no rebind follows.
        VViewUtils.bringToFront(topBarView);
        VViewUtils.bringToFront(bottomBarView);

        // Rebind unless the same parent and list are already bound
        if (coordinator.isBlurFollowScrollTarget() && (!shouldReplaceCacheParent
                || !(this.scrollTargetView == scrollTargetView
                && this.scrollParentView == scrollParentView))) {
            // Example: with shouldReplaceCacheParent true and the same parent and list as last
            // time, the condition is false and the method returns false; with false it rebinds
            // anyway.
            resolveViews();
            this.scrollParentView = scrollParentView;
            this.scrollTargetView = scrollTargetView;
            this.topBarAnchorBottomView = topBarAnchorBottomView;
            this.extraView = inBlurChildView;
            // The fields are assigned before bindAll and attachScrollListener, because
            // attachScrollListener reads this.scrollTargetView.
            blurCache.bindAll(coordinator, this, topBarView, bottomBarView, topBarAnchorBottomView, inBlurChildView, scrollParentView,
                    scrollTargetView, shouldReplaceCacheParent);
            attachScrollListener();
            return true;
        }

        return false;
    }

    public void updateBlurTarget(VCommonLayoutCoordinator coordinator, View topBarAnchorBottomView,
                                 View inBlurChildView) {
        // The coordinator parameter, not the field, is handed to updatePadding; nothing happens
        // unless both views are present.
        if ((inBlurChildView == null) || (topBarAnchorBottomView == null)) {
            return;
        }
        blurCache.updatePadding(coordinator, topBarAnchorBottomView, inBlurChildView);
    }

    @Override
    public void onScrollBottomCalculated(float bottomPercent) {
        this.bottomPercent = bottomPercent;

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VCommonBlurLogic", "onScrollBottomCalculated：bottomPercent " + bottomPercent);
        }

        // bottomPercent has already been stored, so skipping here leaves only the bar untouched.
        if (coordinator.isNeverRefreshBottomViewBlur()) {
            return;
        }

        if (bottomBarView != null && coordinator.isRefreshBottomViewBlurAlpha()) {
            // Cache the percent on the list itself
            VViewUtils.setTag(scrollTargetView, CommonLayoutIds.orginui_vcommonlayout_bottomtargetview_blur_byrecyclerview, bottomPercent);

            final boolean isBottomTargetViewDividerVisible = coordinator.isBottomTargetViewDividerVisible();
            // Only the first matching type is handled. A VBlurLinearLayout with blur alpha enabled
            // follows the percent in blur and material alpha; otherwise only its divider alpha
            // follows it.
            if (bottomBarView instanceof VBlurLinearLayout) {
                VBlurLinearLayout blurLinearLayout = (VBlurLinearLayout) bottomBarView;
                if (blurLinearLayout.isBlurAlphaEnabled()) {
                    blurLinearLayout.setBlurAlphaAndMaterialAlpha(bottomPercent);
                } else {
                    blurLinearLayout.setDividerAlpha(bottomPercent);
                }
                blurLinearLayout.showDivider(isBottomTargetViewDividerVisible);
                blurLinearLayout.setDividerBottom(false);
            } else if (bottomBarView instanceof VTalraLinView) {
                VTalraLinView talraLinView = (VTalraLinView) bottomBarView;
                // A blurred VTalraLinView takes the percent as blur alpha. Otherwise only type 1
                // gets background alphas, with the second value fixed at 1.0.
                if (talraLinView.isBlurSuccess()) {
                    talraLinView.setVTalraLinViewBlureAlpha(bottomPercent);
                } else if (talraLinView.getTalraLinType() == 1) {
                    talraLinView.setBackgroundAlphas(bottomPercent, 1.0f);
                }

                // The stroke is zeroed when the divider is hidden, but it is not restored when the
                // divider is visible.
                if (!isBottomTargetViewDividerVisible) {
                    talraLinView.setStrokeAlphaPlus(0f);
                }
            } else if (bottomBarView instanceof VBottomNavigationView) {
                VBottomNavigationView bottomNavigationView = (VBottomNavigationView) bottomBarView;

                // When v() is true, material alpha and divider alpha both follow the percent;
                // otherwise only the divider alpha does. Visibility is set in both cases.
                if (bottomNavigationView.v()) {
                    //1. Set the bottom view as the blurring process
                    VBlurUtils.setMaterialAlpha(bottomNavigationView, bottomPercent);
                    //2. Set the divider
                    bottomNavigationView.setDividerLineAlpha(bottomPercent);
                } else {
                    bottomNavigationView.setDividerLineAlpha(bottomPercent);
                }

                bottomNavigationView.setDividerLineVisibility(isBottomTargetViewDividerVisible);
            } else if (bottomBarView instanceof VBlurRelativeLayout) {
                VBlurRelativeLayout blurRelativeLayout = (VBlurRelativeLayout) bottomBarView;
                // Only blur alpha is set for this type; there is no divider handling.
                blurRelativeLayout.setBlurAlpha(bottomPercent);
            } else if (bottomBarView instanceof blur.BlurableView) {
                //BlurableView interface adaptation
                ((blur.BlurableView) bottomBarView).onScrollBottomCalculated(bottomPercent);
            }
        }
    }

    @Override
    public void onScrollTopCalculated(float topPercent) {
        this.topPercent = topPercent;

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VCommonBlurLogic", "onScrollTopCalculated：topPercent " + topPercent);
        }

        // Top updates run only when a top bar exists and the coordinator allows them.
        if (topBarView != null && coordinator.isRefreshTopViewBlurAlpha()) {
            View searchView = coordinator.getSearchView();
            final boolean isSearchActive =
                    coordinator.isSearchViewActiveByEnd();
            if (DebugFlags.enabled) {

                // Read before the tag is overwritten below, so the log shows the previous cached
                // percent next to the new one.
                Object lastCachePercent = VViewUtils.getTag(scrollTargetView, CommonLayoutIds.orginui_vcommonlayout_toptargetview_blur_byrecyclerview);
                int keyTopViewTargetID = VResUtils.getIdentifier(context, "view_cache_test_tag", "id");
                String cacheTargetView = VViewUtils.getTag(scrollTargetView, keyTopViewTargetID) + "";

                StringBuffer sb = new StringBuffer();
                sb.append("lastCachePercent  = " + lastCachePercent + ";");
                sb.append("toPercent  = " + topPercent + ";");
                sb.append("toTargetScrollView  = 【" + cacheTargetView + "】;");
                sb.append("isSearchActive  = " + isSearchActive + ";");

                // Index 1 of the stack trace is the frame that called onScrollTopCalculated,
                // logged only for the "List_3" tag at percent 0.
                if ("List_3".equals(cacheTargetView) && topPercent == 0f) {
                    Exception exception = new Exception();
                    VLogUtils.d("VCommonBlurLogic", "onScrollTopCalculated: sb = " + sb + " ; " + exception.getStackTrace()[1]);
                } else {
                    VLogUtils.d("VCommonBlurLogic", "onScrollTopCalculated: sb = " + sb);
                }
            }

            // Cache the percent on the list itself
            VViewUtils.setTag(scrollTargetView, CommonLayoutIds.orginui_vcommonlayout_toptargetview_blur_byrecyclerview, topPercent);
            // The tag above is written before these returns, so the cached percent stays current
            // even when a showing search view blocks bar updates.
            if ((searchView instanceof VSearchView) && ((VSearchView) searchView).isSearchShowing()) {
                return;
            }

            // This return guarantees that the cast below runs only on a VSearchView.
            if (isSearchActive && (!(searchView instanceof VSearchView))) {
                return;
            }
            if (isSearchActive) {
                // Dynamically update the blur value of the searchview while search is active
                ((VSearchView) searchView).setTopBlurViewContainerBackgroundAlpha(topPercent);
            }
            // A VBlurLinearLayout goes through CommonLayoutUtils.applyBlurAlpha, which also
            // receives the coordinator; the other types are handled directly.
            if (topBarView instanceof VBlurLinearLayout) {
                CommonLayoutUtils.applyBlurAlpha(
                        coordinator, topBarView, topPercent);
            } else if (topBarView instanceof VBlurRelativeLayout) {
                ((VBlurRelativeLayout) topBarView).setBlurAlpha(topPercent);
            } else if (topBarView instanceof blur.BlurableView) {
                //BlurableView interface adaptation
                ((blur.BlurableView) topBarView).onScrollTopCalculated(topPercent);
            }
        }
    }

    @Override
    public void onScrollIdle() {
        // Idle is forwarded to the coordinator unchanged; no blur state changes here.
        coordinator.onScrollIdle();
    }
}

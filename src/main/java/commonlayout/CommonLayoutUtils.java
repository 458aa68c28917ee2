/*
 * Static helpers that a common-layout coordinator calls to fit scrolling content under and above
 * blurred top and bottom bars. Padding flows from the coordinator into a scroll view as real
 * padding or as a RecyclerView item decoration, and the padding can also scroll the content back
 * so that it starts below the bar. Bar alpha values flow into blur, material and divider alpha on
 * whichever bar widget type is passed. setupBlurTargetView anchors an extra target view to a bar
 * and registers a blur listener on the bar, so that later background and alpha changes are copied
 * to the target. The remaining helpers read scroll offset, span and item-count data, or choose top
 * layout resources from coordinator settings, and hold no state of their own.
 */
package commonlayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.vlinearmenu.VTalraLinView;

import app.decor.DecorationSpacing;
import app.decor.SpacingItemDecoration;

import app.util3.FlagUtils;

import debug.DebugFlags;

import res.TagResIds;

import blur.BlurableView;

public class CommonLayoutUtils {

    @Deprecated
    public static Drawable mutateDrawableCopy(Drawable drawable, boolean tryCopy) {
        if (drawable == null) {
            return null;
        }
        if (!tryCopy) {
            return drawable.mutate();
        }
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            return drawable.mutate();
        }
        return state.newDrawable();
    }

    static public void setBackgroundCopy(View view, Drawable background) {
        // tryCopy is passed as true, so when the source has a constant state each view gets its
        // own instance, and later tinting of one target does not change the bar's drawable.
        Drawable backgoundCopy = mutateDrawableCopy(background, true);
        VViewUtils.setBackground(view, backgoundCopy);
    }

    static public void scrollViewBy(View scrollView, int dx, int dy) {
        // Any Throwable from scrollBy is caught and dropped, so a failed scroll here never stops
        // the caller's padding update.
        try {
            scrollView.scrollBy(dx, dy);
        } catch (Throwable ex) {}
    }

    /**
     * Applies lastPadding to either the top or the bottom of scrollView, and for the top may
     * scroll the content back so it starts just under the bar. currentScrollDy is the scroll
     * already consumed, compared against the old top padding. The coordinator's blank target view
     * is left alone.
     */
    static public void applyScrollPadding(VCommonLayoutCoordinator mCoordinator, View scrollView, int lastPadding, boolean isTop, int currentScrollDy) {
        if (scrollView == null) {
            return;
        }
        if (scrollView == mCoordinator.getTargetVBlankView()) {
            return;
        }
        boolean isRecyclerView = scrollView instanceof RecyclerView;
        // In a reversed RecyclerView the first item sits at the visual bottom, so the requested
        // side is swapped before any padding is applied.
        if (isRecyclerView && isReverseLayout(scrollView)) {
            isTop = !isTop;
        }

        VViewUtils.setClipChildrenClipToPadding(scrollView, mCoordinator.isListClipToPadding());
        if (isRecyclerView && mCoordinator.isPaddingAsItemDecoration()) {
            RecyclerView recyclerView = (RecyclerView) scrollView;
            // The first DecorationSpacing already on the list is reused, and a new
            // SpacingItemDecoration is created only when none exists. Only the requested side is
            // set, so the other side keeps its earlier value.
            DecorationSpacing paddingDecoration = findPaddingDecoration(recyclerView);
            if (paddingDecoration == null) {
                paddingDecoration = new SpacingItemDecoration();
            }
            if (isTop) {
                paddingDecoration.setTopSpacing(lastPadding);
            } else {
                paddingDecoration.setBottomSpacing(lastPadding);
            }
            // Removing before adding leaves the decoration registered exactly once, whether it was
            // found or newly made, and re-adding makes the list lay out its offsets again.
            recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) paddingDecoration);
            recyclerView.addItemDecoration((RecyclerView.ItemDecoration) paddingDecoration);
        } else {
            if (!isTop) {
                VViewUtils.setPaddingBottom(scrollView, lastPadding);
            } else {
                // The diagnostic text is only built when DebugFlags.isDebug is set, so release
                // builds skip the string work.
                StringBuffer sb = new StringBuffer();
                if (DebugFlags.isDebug) {
                    sb.append("scrollView = " + scrollView + ";");
                    sb.append("getScrollY = " + scrollView.getScrollY() + ";");
                    sb.append("getPaddingTop  = " + scrollView.getPaddingTop() + ";");
                    sb.append("currentScrollDy = " + currentScrollDy + ";");
                }
                // This must be read before the new padding is set, because it compares the old top
                // padding with the scroll already consumed. For example, a paddingTop of 40 with
                // currentScrollDy of -40 gives true.
                boolean isRecyclerViewNotScroll = scrollView.getPaddingTop() == -currentScrollDy;
                VViewUtils.setPaddingTop(scrollView, lastPadding);
                if (DebugFlags.isDebug) {
                    sb.append("isRecyclerViewNotScroll = " + isRecyclerViewNotScroll + ";");
                    sb.append("getPaddingTop-aft  = " + scrollView.getPaddingTop() + ";");
                    VLogUtils.d("VCommonLayoutUtils", "mergeScrollViewPaddingTopBottom: sb = " + sb);
                }
                // The scroll-back only happens when the content has not moved past its padding, or
                // has not scrolled at all, and the coordinator asks for it. With lastPadding 100
                // and currentScrollDy 0, the view scrolls by (0, -100). With currentScrollDy -40,
                // it scrolls by -100 + 40 = -60.
                if ((isRecyclerViewNotScroll || (currentScrollDy == 0))
                        && mCoordinator.isScrollBackByTopPadding()) {
                    scrollView.getScrollY();
                    scrollViewBy(scrollView, 0, -lastPadding - currentScrollDy);
                }
            }
        }
    }

    /**
     * Only LinearLayoutManager (GridLayoutManager included, as it extends it) and
     * StaggeredGridLayoutManager report reverse layout. Any other view, a missing manager or a
     * custom manager gives false.
     */
    public static boolean isReverseLayout(View scrollView) {
        if (scrollView instanceof RecyclerView) {
            RecyclerView.LayoutManager mlayoutManager = ((RecyclerView) scrollView).getLayoutManager();
            if (mlayoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) mlayoutManager).getReverseLayout();
            } else if (mlayoutManager instanceof StaggeredGridLayoutManager) {
                return ((StaggeredGridLayoutManager) mlayoutManager).getReverseLayout();
            }
        }
        return false;
    }

    /*
     * apply blur alpha
     * */
    public static void applyBlurAlpha(VCommonLayoutCoordinator coordinator, View view, float f) {
        if (!(view instanceof VBlurLinearLayout)) {
            return;
        }
        Context context = coordinator.getContext();
        boolean isSearchViewActiveByEnd = coordinator.isSearchViewActiveByEnd();
        VBlurLinearLayout vBlurLinearLayout = (VBlurLinearLayout) view;
        boolean isTopTargetViewDividerVisible = coordinator.isTopTargetViewDividerVisible();
        if (vBlurLinearLayout.isBlurAlphaEnabled()) {
            vBlurLinearLayout.showDivider(isTopTargetViewDividerVisible);
            // While the search view is active by end, the blur alpha follows f only while it is
            // still below 1. Once it reaches 1 it is pinned there, and only the divider keeps
            // fading with f.
            if (isSearchViewActiveByEnd) {
                if (vBlurLinearLayout.getBlurAlpha() < 1.0f) {
                    vBlurLinearLayout.setBlurAlpha(f, false);
                } else {
                    vBlurLinearLayout.setBlurAlpha(1.0f, true, false);
                }
                vBlurLinearLayout.setDividerAlpha(f);
            } else {
                vBlurLinearLayout.setBlurAlphaAndMaterialAlpha(f);
            }
        } else if (VRomVersionUtils.isAarOverSeas()) {
            if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
                vBlurLinearLayout.showDivider(isTopTargetViewDividerVisible);
                vBlurLinearLayout.setDividerAlpha(f);
            } else if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                vBlurLinearLayout.showDivider(f == 0.0f ? false : true);
            } else {
                vBlurLinearLayout.showDivider(isTopTargetViewDividerVisible);
            }
        } else {
            vBlurLinearLayout.showDivider(isTopTargetViewDividerVisible);
            vBlurLinearLayout.setDividerAlpha(f);
        }
    }

    /**
     * Dispatches on the concrete bar type, and the first matching type wins. appluBlur chooses
     * blur or material alpha, and applyDivider chooses divider alpha; a type that matches nothing
     * is left unchanged.
     */
    public static void applyAlphaToView(View view, final boolean top, final float f, final boolean appluBlur, final boolean applyDivider) {
        if (view instanceof VTalraLinView) {
            VTalraLinView menuView = ((VTalraLinView) view);
            if (appluBlur) {
                menuView.setVTalraLinViewBlureAlpha(f);
            } else {
                // Without blur, VTalraLinView only takes f as background alpha when its
                // getTalraLinType() is 1 and divider handling was asked for. Otherwise the call
                // does nothing to it.
                if (menuView.getTalraLinType() == 1) {
                    if (applyDivider) {
                        menuView.setBackgroundAlphas(f, 1.0f);
                    }
                }
            }
        } else if (view instanceof VBottomNavigationView) {
            VBottomNavigationView bottomNavigationView = ((VBottomNavigationView) view);
            // The divider line is made visible on every call, even when applyDivider is false and
            // its alpha is left as it was.
            bottomNavigationView.setDividerLineVisibility(true);
            if (appluBlur) {
                VBlurUtils.setMaterialAlpha(bottomNavigationView, f);
            }
            if (applyDivider) {
                bottomNavigationView.setDividerLineAlpha(f);
            }
        } else if (view instanceof VBlurLinearLayout) {
            VBlurLinearLayout vBlurLinearLayout = (VBlurLinearLayout) view;
            vBlurLinearLayout.showDivider(true);
            // top tells the layout on which edge to draw the divider. In the blur branch,
            // applyDivider is passed on so the layout can also move its divider alpha.
            vBlurLinearLayout.setDividerBottom(top);
            if (appluBlur) {
                vBlurLinearLayout.setBlurAlpha(f, applyDivider);
            } else {
                if (applyDivider) {
                    vBlurLinearLayout.setDividerAlpha(f);
                }
            }
        } else if (view instanceof VBlurRelativeLayout) {
            VBlurRelativeLayout vBlurRelativeLayout = (VBlurRelativeLayout) view;
            if (appluBlur) {
                vBlurRelativeLayout.setBlurAlpha(f);
            } else {
                if (applyDivider) {
                    vBlurRelativeLayout.setDividerAlpha(f);
                }
            }
        } else if (view instanceof VTabLayout) {
            VTabLayout tabLayout = (VTabLayout) view;
            if (appluBlur) {
                VBlurUtils.setMaterialAlpha(tabLayout, f);
            }
            if (applyDivider) {
                tabLayout.setDividerAlpha(f);
            }
        } else if (view instanceof BlurableView) {
            // BlurableView ignores both flags and only chooses between the top and bottom alpha
            // callbacks.
            if (top) {
                ((BlurableView) view).applyTopAlpha(f);
            } else {
                ((BlurableView) view).applyBottomAlpha(f);
            }
        }
    }

    /**
     * Anchors the target view to the coordinator's top bar, or to its bottom bar when top is
     * false, inside a CoordinatorLayout. It then ties the target's background and alpha to that
     * bar through a blur listener. The early returns for an already anchored target make repeated
     * calls leave the params alone and register no further listener.
     */
    static public void setupBlurTargetView(final boolean top, final int targetViewId, int targetViewResMaterialIds, VCommonLayoutCoordinator mCoordinator) {
        if (!VResUtils.isAvailableResId(targetViewId)) {
            return;
        }
        final View targetView = mCoordinator.findTargetView(targetViewId, null, false);
        if (targetView == null) {
            return;
        }
        ViewGroup.LayoutParams targetLayoutParams = targetView.getLayoutParams();
        if (!(targetLayoutParams instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) targetLayoutParams;
        boolean isTargetTopBarAnchorBottomViewId = false;
        boolean isTargetTopBarSearchViewResultAnchorBottomViewId = false;
        // Despite its name, topBarView holds the bottom bar when top is false.
        View topBarView = top ? mCoordinator.getTargetTopBarView() : mCoordinator.getTargetBottomBarView();
        if (top) {
            if (params.getAnchorId() != topBarView.getId()) {
                params.setAnchorId(topBarView.getId());
                // The target hangs off the bar's bottom edge, centered horizontally, so it sits
                // just below the top bar.
                params.anchorGravity = Gravity.BOTTOM;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                targetView.setLayoutParams(params);
            } else {
                return;
            }
        } else {
            // For the bottom side the target is anchored above the bar only when the bar itself is
            // laid out by the CoordinatorLayout. Otherwise it is pushed up by a bottom margin
            // equal to the bar height, which is index 1 of getViewWidthHeight.
            if (topBarView != null && topBarView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                if (params.getAnchorId() != topBarView.getId()) {
                    params.setAnchorId(topBarView.getId());
                    params.anchorGravity = Gravity.TOP;
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    targetView.setLayoutParams(params);
                } else {
                    return;
                }
            } else {
                if (params.gravity != (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                    params.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    params.bottomMargin = VViewUtils.getViewWidthHeight(topBarView)[1];
                    targetView.setLayoutParams(params);
                } else {
                    return;
                }
            }

        }
        // Brought to front so the anchored target draws above the scrolling content it overlaps.
        mCoordinator.bringChildToFront(targetView);
        //是否移除颜色处理
        final boolean applyRemoveColorProcess = FlagUtils.hasRemoveColorFlag(targetViewResMaterialIds);
        //是否启用blur透明度处理
        final boolean applyBlurAlphaProcess = FlagUtils.hasBlurAlphaFlag(targetViewResMaterialIds);
        //是否specolor处理
        final boolean applySpecolorProcess = FlagUtils.hasSpecolorFlag(targetViewResMaterialIds);
        //是否移除分割线
        if (applyRemoveColorProcess) {
            // With the remove-color flag the coordinator's divider for that side is hidden, and
            // the target fades through the divider alpha callback instead.
            if (top) {
                mCoordinator.setTopTargetViewDividerVisibility(false);
            } else {
                mCoordinator.setBottomTargetViewDividerVisibility(false);
            }
        }
        // Giving the bar and the target the same material group id lets the blur code treat them
        // as one blurred surface.
        int materialId = top ? CommonLayoutIds.orginui_vcommonlayout_targettopview_materialgroupid : CommonLayoutIds.orginui_vcommonlayout_targetbottomview_materialgroupid;
        setMaterialGroup(topBarView, materialId);
        setMaterialGroup(targetView, materialId);

        // These two matches decide how the listener below reacts to search-view state. A target
        // can match both ids, neither or one.
        if (targetView.getId() == mCoordinator.getTargetTopBarSearchViewResultAnchorBottomViewId()) {
            isTargetTopBarSearchViewResultAnchorBottomViewId = true;
        }
        if (targetView.getId() == mCoordinator.getTargetTopBarAnchorBottomViewId()) {
            isTargetTopBarAnchorBottomViewId = true;
        }
        final boolean finalIsTargetTopBarAnchorBottomViewId = isTargetTopBarAnchorBottomViewId;
        final boolean finalIsTargetTopBarSearchViewResultAnchorBottomViewId = isTargetTopBarSearchViewResultAnchorBottomViewId;
        // The listener is only registered when the bar is a VBlurLinearLayout, so with any other
        // bar the layout change above is the only effect.
        if (topBarView instanceof VBlurLinearLayout) {
            VBlurLinearLayout headerLayout = ((VBlurLinearLayout) topBarView);
            headerLayout.registerBlurListener(true, new VBlurLinearLayout.d_2() {

                // A search-result target follows the bar while the search view is active in either
                // sense. Any other target follows it only while the search view is not active by
                // end.
                private boolean isBlurContorlsTarget() {
                    boolean targetIsBlurEnableControler = false;
                    boolean isSearchViewActiveByEnd = mCoordinator.isSearchViewActiveByEnd();
                    boolean isSearchViewActive = mCoordinator.isSearchViewActive();
                    mCoordinator.J();
                    if (finalIsTargetTopBarSearchViewResultAnchorBottomViewId) {
                        targetIsBlurEnableControler = isSearchViewActive || isSearchViewActiveByEnd;
                    } else {
                        targetIsBlurEnableControler = !isSearchViewActiveByEnd;
                    }
                    if (!targetIsBlurEnableControler) {
                        return false;
                    }
                    return true;
                }

                @Override
                public void onBackgroundChanged(Drawable drawable) {
                    if (!applySpecolorProcess) {
                        return;
                    }
                    // The target's current background is read first and then compared, so an
                    // unchanged color does not trigger another setBackgroundColor.
                    Drawable targetBackground = targetView.getBackground();
                    if (!isBlurContorlsTarget()) {
                        return;
                    }
                    // For the top-bar anchored target the update is skipped whenever isSearchViewActiveByEnd() or isSearchViewActive() is
                    // true.
                    if (finalIsTargetTopBarAnchorBottomViewId) {
                        if (mCoordinator.isSearchViewActiveByEnd()) {
                            return;
                        }
                        if (!mCoordinator.isSearchViewActiveByEnd() && mCoordinator.isSearchViewActive()) {
                            return;
                        }
                    }
                    // A ColorDrawable gives its color, and any other non-null drawable is copied
                    // whole onto the target. A null drawable leaves the color at 0, which is fully
                    // transparent.
                    int targetBackgroundColor = 0;
                    if (drawable instanceof ColorDrawable) {
                        targetBackgroundColor = ((ColorDrawable) drawable).getColor();
                    } else if (drawable != null) {
                        setBackgroundCopy(targetView, drawable);
                        return;
                    }
                    if (targetBackground instanceof ColorDrawable) {
                        if (((ColorDrawable) targetBackground).getColor() != targetBackgroundColor) {
                            targetView.setBackgroundColor(targetBackgroundColor);
                        }
                    } else if (targetBackground instanceof LayerDrawable) {
                        Drawable background = ((LayerDrawable) targetBackground).getDrawable(0);
                        if (background instanceof GradientDrawable) {
                            ((GradientDrawable) background).setColor(targetBackgroundColor);
                        } else {
                            VViewUtils.tintDrawableColor(background, ColorStateList.valueOf(targetBackgroundColor));
                        }
                    } else {
                        // Any other background, null included, is replaced by a plain
                        // ColorDrawable of the color.
                        VViewUtils.setBackground(targetView, new ColorDrawable(targetBackgroundColor));
                    }

                }

                @Override
                public void onEffectModeChanged(boolean allEffectMode) {
                    if (!isBlurContorlsTarget()) {
                        return;
                    }
                }

                @Override
                public void onDividerAlphaChanged(float f) {
                    if (!isBlurContorlsTarget()) {
                        return;
                    }
                    // The divider alpha is passed as the target's alpha only when the remove-color
                    // flag took over the divider. It always goes through the divider path, with no
                    // blur.
                    if (applyRemoveColorProcess) {
                        applyAlphaToView(targetView, top, f, false, true);
                    }
                }

                private boolean isBlurCtrled() {
                    return headerLayout.isBlurAlphaEnabled();
                }

                @Override
                public void onBlurAlphaChanged(float f) {
                    if (!isBlurContorlsTarget()) {
                        return;
                    }
                    // This repeats the search-active-by-end skip for the top-bar anchored target,
                    // the same rule that background changes follow.
                    if (finalIsTargetTopBarAnchorBottomViewId && mCoordinator.isSearchViewActiveByEnd()) {
                        return;
                    }
                    // With the blur-alpha flag, whether blur or divider alpha is applied depends
                    // on headerLayout.isBlurAlphaEnabled() at the time of each callback.
                    if (applyBlurAlphaProcess) {
                        applyAlphaToView(targetView, top, f, isBlurCtrled(), false);
                    }
                }
            });
        }
    }

    /**
     * VBlurLinearLayout takes the group id directly. Other views get it through VBlurUtils, with
     * forced background update turned off.
     */
    static public void setMaterialGroup(View target, int materialId) {
        if (target instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) target).setMaterialGroupId(materialId);
        } else {
            VBlurUtils.setMaterialGroupId(target, materialId);
            VBlurUtils.setMaterialForceUpdateBg(target, false);
        }
    }

    /**
     * Only a NestedScrollView tagged true counts as blank. The tag defaults to false when it is
     * absent, so untagged views are never blank.
     */
    static public boolean isBlankView(View scrollView) {
        if (!(scrollView instanceof NestedScrollView)) {
            return false;
        }
        Boolean isBlankView = VViewUtils.getTag(scrollView, TagResIds.torviria_vcore_isblankview_rom16_0, false);
        if (!isBlankView) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first DecorationSpacing in decoration order, or null when the list has none.
     */
    static public DecorationSpacing findPaddingDecoration(RecyclerView recyclerView) {
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < itemDecorationCount; i++) {
            RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(i);
            if (decoration instanceof DecorationSpacing) {
                return (DecorationSpacing) decoration;
            }
        }
        return null;
    }

    /**
     * A RecyclerView reports computeVerticalScrollOffset, and a NestedScrollView reports scrollY.
     * Every other view, a plain ScrollView included, gives 0.
     */
    static public int getScrollOffset(View scrollView) {
        int scrollOffset = 0;
        if (scrollView instanceof RecyclerView) {
            int verticalScrollOffset = ((RecyclerView) scrollView).computeVerticalScrollOffset();
            scrollOffset = verticalScrollOffset;
        } else if (scrollView instanceof NestedScrollView) {
            int scrollY = scrollView.getScrollY();
            scrollOffset = scrollY;
        }
        return scrollOffset;
    }

    /**
     * layoutType is not read, so every type gets the same layout.
     */
    public static int getChildTopLayoutId(int layoutType) {
        return R.layout.child_top_viewstub_inflateview_vsarchview;
    }

    /**
     * Linear or missing managers count as a single span.
     */
    public static int getSpanCount(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * Only GridLayoutManager consults its span lookup, and a null lookup gives 1. Staggered grids
     * and other managers always give 1 per position.
     */
    public static int getSpanSize(RecyclerView.LayoutManager laidOutGridLayoutManager, int position) {
        if (laidOutGridLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) laidOutGridLayoutManager).getSpanSizeLookup();
            if (spanSizeLookup == null) {
                return 1;
            }
            return spanSizeLookup.getSpanSize(position);
        }
        return 1;
    }

    /**
     * A RecyclerView or ListView counts adapter items, and a missing adapter gives 0. Scroll views
     * count the children of their first child. A NestedScrollView whose single child is not a
     * ViewGroup counts as 1, while a ScrollView counts only a ViewGroup child.
     */
    public static int getItemCount(View scrollView) {
        int length = 0;
        if (scrollView instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) scrollView).getAdapter();
            if (adapter != null) {
                length = adapter.getItemCount();
            }
        } else if (scrollView instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) scrollView;
            View view = VViewUtils.getChildAt(nestedScrollView, 0);
            if (view instanceof ViewGroup) {
                length = ((ViewGroup) view).getChildCount();
            } else if (view != null) {
                length = 1;
            }
        } else if (scrollView instanceof ScrollView) {
            ScrollView scrollView1 = (ScrollView) scrollView;
            View contentView = VViewUtils.getChildAt(scrollView1, 0);
            if (contentView instanceof ViewGroup) {
                length = ((ViewGroup) contentView).getChildCount();
            }
        } else if (scrollView instanceof ListView) {
            Adapter adapter = ((ListView) scrollView).getAdapter();
            if (adapter != null) {
                length = adapter.getCount();
            }
        }
        return length;
    }

    /**
     * Type 1 uses the fixed search-view stub layout and type 2 uses the coordinator's own resource
     * id. Any other type returns -1.
     */
    public static int getTitleAddMoreViewLayoutId(VCommonLayoutCoordinator mCoordinator) {
        Context context = mCoordinator.getContext();
        int titleAddMoreViewType = mCoordinator.getTitleAddMoreViewType();
        float romVersion = mCoordinator.getRomVersion();
        int topViewLayoutId = 0;
        switch (titleAddMoreViewType) {
            case 1: {
                topViewLayoutId = R.layout.child_top_viewstub_inflateview_vsarchview;
            }
            break;
            case 2: {
                topViewLayoutId = mCoordinator.getTitleAddMoreViewLayoutResId();
            }
            break;
            default: {
                topViewLayoutId = -1;
            }
        }
        return topViewLayoutId;
    }

    /**
     * Maps the coordinator's title type to a top layout resource, and 0 means no top layout. Types
     * -1, 3 and unknown values always give 0.
     */
    public static int getTopLayoutId(VCommonLayoutCoordinator mCoordinator) {
        Context context = mCoordinator.getContext();
        int titletype = mCoordinator.getTitletype();
        float romVersion = mCoordinator.getRomVersion();
        int topViewLayoutId = 0;
        switch (titletype) {
            case -1:
                break;
            case 3:
                break;
            case 2: {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    topViewLayoutId = R.layout.child_top_appbarlayout;
                } else if (VRomVersionUtils.isOverSeas()) {
                    topViewLayoutId = R.layout.child_top_appbarlayout;
                } else {
                    topViewLayoutId = R.layout.child_top_vtoolbar;
                }
                break;
            }
            case 0: {
                topViewLayoutId = R.layout.child_top_vtoolbar;
                break;
            }
            case 1: {
                topViewLayoutId = R.layout.child_top_appbarlayout;
                break;
            }
            case 4: {
                if (VRomVersionUtils.isDomesticStyle16(context)) {
                    topViewLayoutId = R.layout.child_top_appbarlayout;
                } else if (VRomVersionUtils.isOverSeas()) {
                    topViewLayoutId = R.layout.child_top_appbarlayout;
                } else if (!(romVersion <= 11.5f && romVersion >= 11.0f)) {
                    topViewLayoutId = R.layout.child_top_vtoolbar;
                }
                break;
            }
            case 5:
                topViewLayoutId = R.layout.child_top_appbarlayout_tablayout;
                break;
            case 6:
                topViewLayoutId = R.layout.child_top_appbarlayout_tablayout;
                break;
            default: {
                break;
            }
        }
        return topViewLayoutId;
    }


    /**
     * Title type -1 counts as overlaying without a layout lookup. Otherwise only the toolbar and
     * plain appbar layouts overlay, so the tab variants and 0 do not.
     */
    public static boolean isTopBarOverlay(VCommonLayoutCoordinator mCoordinator) {
        if (mCoordinator.getTitletype() == -1) {
            return true;
        }
        int topViewLayoutId = getTopLayoutId(mCoordinator);
        boolean isOverlay = (topViewLayoutId == R.layout.child_top_vtoolbar);
        isOverlay = isOverlay || topViewLayoutId == R.layout.child_top_appbarlayout;
        return isOverlay;
    }

    /*
     * sets the fast scroller's top/bottom padding to the heights of the given bars
     * */
    public static void updateFastScrollerPadding(View scrollView, Rect topRect, Rect bottomRect) {
        // Only a VRecyclerView has fast scroller padding, and other views are ignored. The left
        // and right values are kept, and a null rect keeps that side's value.
        if (!(scrollView instanceof VRecyclerView)) {
            return;
        }
        VRecyclerView recyclerView = (VRecyclerView) scrollView;
        Rect padding = recyclerView.getVFastSCrollerPadding();
        Rect newPadding = new Rect(padding);
        if (topRect != null) {
            newPadding.top = topRect.height();
        }
        if (bottomRect != null) {
            newPadding.bottom = bottomRect.height();
        }
        // With a current padding of (0, 10, 0, 20) and a top bar 56 pixels tall, the new padding
        // is (0, 56, 0, 20). An unchanged result is not set again.
        if (newPadding.equals(padding)) {
            return;
        }
        recyclerView.setVFastSCrollerPadding(newPadding);
    }
}

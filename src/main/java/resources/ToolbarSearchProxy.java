/*
 * Static helpers that let a search view work with either a VToolbar or a VAppBarLayout host. Each
 * method checks the host's type with instanceof and forwards the call to the matching widget API.
 * Some methods read geometry from the host: collapse distance, scroll range, title-relative offset
 * and search icon size. Others push state back to it: content, blur, divider and menu alpha, menu
 * visibility, and view tags. Other view types get a fallback value or no change. The class keeps
 * no state, so the methods can be called in any order; the geometry getters are only meaningful
 * once the host has been measured and laid out.
 */
package resources;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VMenuItemView;

import coordinator.BlurViewTags;
import app.toolbar.util.ToolbarColorResIds;
import app.toolbar.util.ToolbarStyles;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;

/**
 * 处理VSearchView与VToolbar之间的各个参数尺寸的获取与调用逻辑
 * 3873为搜索菜单项的id
 */
public class ToolbarSearchProxy {

    /**
     * 获取VSearchView收缩的高度
     */
    public static int getSearchViewCollapsedDistance(View toolbarOrAppBar) {
        // Any view that is neither a VToolbar nor a VAppBarLayout uses its whole measured height
        // as the collapse distance, so the value is 0 until that view has been measured.
        int collapseDistance;
        if (toolbarOrAppBar instanceof VToolbar) {
            VToolbar vToolbar = (VToolbar) toolbarOrAppBar;
            collapseDistance = vToolbar.getCollaspedDistanceForVSearchView();
        } else if (toolbarOrAppBar instanceof VAppBarLayout) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) toolbarOrAppBar;
            collapseDistance = vAppBarLayout.getCollaspedDistanceForVSearchView();
        } else {
            collapseDistance = toolbarOrAppBar.getMeasuredHeight();
        }
        return collapseDistance;
    }

    /**
     * 获取滚动联动的距离
     */
    public static int getAppBarScrollRange(View toolbarOrAppBar) {
        // Only a VAppBarLayout can give a non-zero range. The result is the absolute total scroll
        // range when Y() holds, and 0 otherwise, so callers never get a negative distance.
        if (toolbarOrAppBar instanceof VAppBarLayout) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) toolbarOrAppBar;
            return vAppBarLayout.Y() ? Math.abs(vAppBarLayout.getTotalScrollRange()) : 0;
        }
        return 0;
    }

    /**
     * 获取SearchView相对VToolbarInternal标题起始位置的offset值
     */
    public static int getSearchViewOffset(View toolbarOrAppBar, int startOffset) {
        // An app bar supplies its inner toolbar through getVToolbar(); if that returns null, or
        // the host is another type, the offset is 0.
        VToolbar vToolbar = null;
        if (toolbarOrAppBar instanceof VAppBarLayout) {
            vToolbar = ((VAppBarLayout) toolbarOrAppBar).getVToolbar();
        } else if(toolbarOrAppBar instanceof VToolbar) {
            vToolbar = (VToolbar) toolbarOrAppBar;
        }
        if(vToolbar != null) {
            Context context = toolbarOrAppBar.getContext();
            Rect rect = new Rect();
            VToolbarInternal vToolbarInternal = vToolbar.getVToolbarInternal();
            // getGlobalVisibleRect gives window coordinates, so startOffset must be in the same
            // coordinate space. Example: startOffset 200, rect.left 16 and title inset 56 give 200
            // - (16 + 56) = 128.
            vToolbarInternal.getGlobalVisibleRect(rect);
            int titleViewLeftOffset = ToolbarStyles.getTitleViewInsetStart(VRomVersionUtils.getMergedRomVersion(context), context, vToolbarInternal.i());
            int searchViewOffset = startOffset - (rect.left + titleViewLeftOffset);
            return searchViewOffset;
        }
        return 0;
    }

    /**
     * 获取菜单Icon的透明度
     */
    public static float getMenuIconAlpha(Context context, View toolbarOrAppBar) {
        float alpha;
        if(toolbarOrAppBar instanceof VAppBarLayout){     //从VAppBarLayout获取搜索菜单的透明度
            VAppBarLayout vAppBarLayout = (VAppBarLayout) toolbarOrAppBar;
            // The app bar reports the alpha for the search item id. For any other host, the alpha
            // channel of the default menu icon color is used instead.
            alpha = vAppBarLayout.H(3873);
        } else {           //使用默认菜单Icon颜色的透明度
            // Color.alpha returns 0..255, and dividing by 255f maps it to 0..1; an alpha byte of
            // 153 gives 0.6.
            alpha = Color.alpha(VResUtils.getColor(context, ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_rom13_5)) / 255f;
        }
        return alpha;
    }

    /**
     * 获取搜索Icon的高度
     */
    public static int getSearchIconHeight(View toolbarOrAppBar) {
        // The zero-filled default array makes unknown host types return a height of 0; index 1
        // holds the height and index 0 the width.
        int[] searchIconWidthHeight = new int[2];
        if (toolbarOrAppBar instanceof VAppBarLayout) {
            searchIconWidthHeight = ((VAppBarLayout) toolbarOrAppBar).getVToolBarSearchIconWidthHeight();
        } else if (toolbarOrAppBar instanceof VToolbar) {
            searchIconWidthHeight = ((VToolbar) toolbarOrAppBar).getVToolBarSearchIconWidthHeight();
        }
        return searchIconWidthHeight[1];
    }

    /**
     * @return 返回VToolbar的测量高度,其他情况为0
     */
    public static int getToolbarMeasureHeight(View toolbarOrAppBar) {
        // Unlike the other getters, a VAppBarLayout is not unwrapped here, so it always yields 0.
        if (toolbarOrAppBar instanceof VToolbar) {
            return ((VToolbar) toolbarOrAppBar).getVToolbarMeasureHeight();
        }
        return 0;
    }

    /**
     * 获取VToolbar中搜索IconStart的距离值
     */
    public static int getSearchIconStartDistance(View toolbarOrAppBar) {
        int startDistance = 0;
        // Any exception from the toolbar lookup is logged and swallowed, leaving the result at 0.
        try {
            if (toolbarOrAppBar instanceof VAppBarLayout) {
                VToolbar vToolbar = ((VAppBarLayout) toolbarOrAppBar).getVToolbar();
                if (vToolbar != null) {
                    startDistance = vToolbar.getVToolbarSearchIconStartDistance();
                }
            } else if (toolbarOrAppBar instanceof VToolbar) {
                startDistance = ((VToolbar) toolbarOrAppBar).getVToolbarSearchIconStartDistance();
            }
        } catch (Exception e) {
            VLogUtils.e("VToolbarProxy", "getVToolbarSearchIconStartDistance error", e);
        }
        return startDistance;
    }

    /**
     * 判断菜单区域中最右侧可见的菜单项是否为搜索
     *
     * @return 是否包含搜索menu项
     */
    public static boolean hasSearchMenuItem(View toolbarOrAppBar) {
        // Here the app bar's toolbar is reached through its collapsing toolbar layout rather than
        // getVToolbar(); if there is no collapsing layout, the result is false.
        VToolbar vToolbar = null;
        if(toolbarOrAppBar instanceof VAppBarLayout) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout)toolbarOrAppBar;
            VCollapsingToolbarLayout collapsingToolbarLayout = vAppBarLayout.getCollapsingToolbarLayout();
            if (null != collapsingToolbarLayout) {
                vToolbar = collapsingToolbarLayout.getVToolbar();
            }
        } else if (toolbarOrAppBar instanceof VToolbar) {
            vToolbar = (VToolbar) toolbarOrAppBar;
        }
        if (vToolbar != null) {
            final View menuLayout = vToolbar.getMenuLayout();
            if (!(menuLayout instanceof ViewGroup)) {
                return false;
            }
            ViewGroup menuView = (ViewGroup) menuLayout;
            // Children are scanned from the last index down, and only the first visible
            // VMenuItemView decides the result; hidden children and other view types are skipped.
            // Example: for children [A, search, B(GONE)], B is skipped and the search item
            // matches, giving true; for [search, A], A is checked first, fails, and the break
            // returns false.
            for (int i = menuView.getChildCount() - 1; i >= 0; i--) {
                View view = menuView.getChildAt(i);
                if (view.getVisibility() == View.VISIBLE && view instanceof VMenuItemView) {
                    VMenuItemView vSearchView = (VMenuItemView) view;
                    if (vSearchView.getItemData().getItemId() == 3873) {
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * 是否为VToolbar或VAppBarLayout
     */
    public static boolean isToolbarLike(View searchView) {
        return searchView instanceof VToolbar
                || searchView instanceof VAppBarLayout;
    }

    /**
     * 设置或清除增加高度的Tag
     */
    public static void setIncreaseHeightTag(View appBarLayout, boolean needsIncrease, int height) {
        // A height is stored only when an increase is needed; otherwise the tag is cleared with
        // null. Any Throwable, such as the IllegalArgumentException that setTag raises for a key
        // that is not a resource id, is swallowed, so callers never see a failure.
        try {
            if (needsIncrease) {
                appBarLayout.setTag(BlurViewTags.torviria_vcoordinatorlayout_increase_height_compat_id, height);
            } else {
                appBarLayout.setTag(BlurViewTags.torviria_vcoordinatorlayout_increase_height_compat_id, null);
            }
        } catch (Throwable ignore) {
            //无处理
        }
    }

    /**
     * 设置平移高度的Tag
     */
    public static void setTranslateHeightTag(View appBarLayout, float superTranslationY) {
        try {
            // The float is autoboxed, so code reading this tag gets a Float. Failures are
            // swallowed in the same way as in setIncreaseHeightTag.
            appBarLayout.setTag(BlurViewTags.torviria_vcoordinatorlayout_translate_height_compat_id, superTranslationY);
        } catch (Throwable ignore) {
            //无处理
        }
    }

    /**
     * 设置VToolbar或VAppBarLayout的内容透明度
     */
    public static void setContentTranslationAlpha(View toolbarOrAppBar, float alpha) {
        // Hosts of any other type are ignored.
        if (toolbarOrAppBar instanceof VToolbar) {
            ((VToolbar)toolbarOrAppBar).setContentLayoutTranslationAlpha(alpha);
        } else if (toolbarOrAppBar instanceof  VAppBarLayout) {
            ((VAppBarLayout)toolbarOrAppBar).setContentLayoutTranslationAlpha(alpha);
        }
    }

    /**
     * 设置模糊材质的透明度
     */
    public static void setBlurMaterialAlpha(View appBarLayout, float alpha) {
        // The two blur layout types are checked first. Any other view falls through to
        // VBlurUtils.setMaterialAlpha, so this method always tries to apply the alpha.
        if(appBarLayout instanceof VBlurLinearLayout){
            VBlurLinearLayout linearLayout = (VBlurLinearLayout) appBarLayout;
            linearLayout.setBlurAlpha(alpha, false);
        } else if(appBarLayout instanceof VBlurRelativeLayout){
            VBlurRelativeLayout relativeLayout = (VBlurRelativeLayout) appBarLayout;
            relativeLayout.j(alpha, false);
        } else {
            VBlurUtils.setMaterialAlpha(appBarLayout, alpha);
        }
    }

    /**
     * 设置divider的alpha
     */
    public static void setBlurDividerAlpha(View appBarLayout, float alpha) {
        // Unlike setBlurMaterialAlpha, this has no fallback, so other view types keep their
        // divider alpha.
        if(appBarLayout instanceof VBlurLinearLayout){
            VBlurLinearLayout linearLayout = (VBlurLinearLayout) appBarLayout;
            linearLayout.setDividerAlpha(alpha);
        } else if(appBarLayout instanceof VBlurRelativeLayout){
            VBlurRelativeLayout relativeLayout = (VBlurRelativeLayout) appBarLayout;
            relativeLayout.setDividerAlpha(alpha);
        }
    }

    /**
     * 设置menu的整体alpha
     */
    public static void setMenuAlpha(View toolbarOrAppBar, float alpha) {
        // View.setAlpha on the menu layout also fades all of its item views. The app bar exposes
        // its menu through getVToolbarMenuLayout() and the toolbar through getMenuLayout(); a null
        // layout is skipped.
        if (toolbarOrAppBar instanceof VAppBarLayout) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout)toolbarOrAppBar;
            View menuLayout = vAppBarLayout.getVToolbarMenuLayout();
            if(menuLayout != null){
                menuLayout.setAlpha(alpha);
            }
        } else if (toolbarOrAppBar instanceof VToolbar) {
            VToolbar vToolbar = (VToolbar) toolbarOrAppBar;
            View menuLayout = vToolbar.getMenuLayout();
            if(menuLayout != null){
                menuLayout.setAlpha(alpha);
            }
        }
    }

    /**
     * 设置menu的Visibility
     */
    public static void setMenuLayoutVisibility(View toolbarOrAppBar, int visibility) {
        // The value is passed straight to View.setVisibility, so it should be View.VISIBLE,
        // INVISIBLE or GONE; a null menu layout is skipped.
        if (toolbarOrAppBar instanceof VAppBarLayout) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout)toolbarOrAppBar;
            View menuLayout = vAppBarLayout.getVToolbarMenuLayout();
            if(menuLayout != null){
                menuLayout.setVisibility(visibility);
            }
        } else if (toolbarOrAppBar instanceof VToolbar) {
            VToolbar vToolbar = (VToolbar) toolbarOrAppBar;
            View menuLayout = vToolbar.getMenuLayout();
            if(menuLayout != null){
                menuLayout.setVisibility(visibility);
            }
        }
    }

    /**
     * 设置menu中搜索的Visibility
     */
    public static void setSearchMenuVisibility(View toolbarOrAppBar, int visibility) {
        // Only the item with the search id is targeted; the other menu items keep their
        // visibility, and hosts of other types are left unchanged.
        if (toolbarOrAppBar instanceof VAppBarLayout) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout)toolbarOrAppBar;
            vAppBarLayout.t0(3873, visibility);
        } else if (toolbarOrAppBar instanceof VToolbar) {
            VToolbar vToolbar = (VToolbar) toolbarOrAppBar;
            vToolbar.I0(3873, visibility);
        }
    }

}

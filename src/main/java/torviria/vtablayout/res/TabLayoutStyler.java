/*
 * Styles a tab layout so its tabs look like a row of joined buttons. setupTabLayout sets
 * layout-wide mode, gravity, padding and height. createTabItem attaches a button-style view to
 * each tab and seeds two static corner radii. applyItemCorners then rounds each item by its
 * position, and updateTabMargins spaces the items. The corner fields are static and shared by
 * every layout, and middleCornerSize is only set in createTabItem, so it stays 0 until
 * createTabItem has run once.
 */
package torviria.vtablayout.res;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.tabs.VTabItemButtonStyleImpl;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class TabLayoutStyler {
    public static void setupTabLayout(Context context, VTabLayout layout) {
        layout.setTabMode(1);
        // The height resource is chosen by ROM style, with a separate overseas variant on domestic
        // style 16, and is read as an integer rather than a dimension.
        int natureHeight = TabDimenRes.tab_sub_button_style_height;
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            natureHeight = VRomVersionUtils.isOverSeas() ? TabDimenRes.tab_sub_button_style_height_vos7_0 : TabDimenRes.tab_sub_button_style_height_rom16_0;
        }
        layout.setDefaultHeight(VResUtils.getInteger(context, natureHeight));
        layout.setTabPaddingStart(0);
        layout.setTabPaddingEnd(0);
        layout.setTabGravity(1);
    }

    public static TabItemView createTabItem(Context context, VTabLayoutInternal.r_2 tab) {
        VTabItemButtonStyleImpl tabView = new VTabItemButtonStyleImpl(context);
        tab.i.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.q(tabView);
        // Each new item overwrites both shared radii. applyItemCorners later replaces
        // startEndCornerSize by fillet level but keeps this middleCornerSize.
        startEndCornerSize = VResUtils.getDimensionPixelSize(context, TorviriaDimenRes.torviria_vtablayout_button_item_start_end_corner_size);
        middleCornerSize = VResUtils.getDimensionPixelSize(context, TorviriaDimenRes.torviria_vtablayout_button_item_middle_corner_size);
        return tabView;
    }

    public static int startEndCornerSize = 0;
    public static int middleCornerSize = 0;

    public static void updateCornerSize(Context context){
        // Any level outside 0 to 3 falls back to the same size as level 1.
        int currentLevel = VThemeIconUtils.getSystemFilletLevel();
        switch (currentLevel) {
            case 0:
                startEndCornerSize = VResUtils.getDimensionPixelSize(context, TorviriaDimenRes.torviria_vtablayout_button_item_start_end_corner_size_small);
                break;
            case 1:
                startEndCornerSize = VResUtils.getDimensionPixelSize(context, TorviriaDimenRes.torviria_vtablayout_button_item_start_end_corner_size);
                break;
            case 2:
                startEndCornerSize = VResUtils.getDimensionPixelSize(context, TorviriaDimenRes.torviria_vtablayout_button_item_start_end_corner_size_medium);
                break;
            case 3:
                startEndCornerSize = VResUtils.getDimensionPixelSize(context, TorviriaDimenRes.torviria_vtablayout_button_item_start_end_corner_size_large);
                break;
            default:
                startEndCornerSize = VResUtils.getDimensionPixelSize(context, TorviriaDimenRes.torviria_vtablayout_button_item_start_end_corner_size);
        }
    }


    public static void applyItemCorners(Context context, VTabLayoutInternal.r_2 tab, TabItemView tabView) {
        // The end radius is refreshed before every assignment, so a changed system fillet level
        // shows on the next call.
        updateCornerSize(context);
        VButton item = (VTabItemButtonStyleImpl) tabView;
        // 1~4 分别对应按钮的四个圆角
        if (tab.h.getTabCount() == 1) {
            item.i(1, startEndCornerSize);
            item.i(2, startEndCornerSize);
            item.i(3, startEndCornerSize);
            item.i(4, startEndCornerSize);
        } else if (tab.i() == 0) {
            item.i(1, startEndCornerSize);
            item.i(2, startEndCornerSize);
            item.i(3, middleCornerSize);
            item.i(4, middleCornerSize);
        } else if (tab.i() == tab.h.getTabCount() - 1) {
            item.i(1, middleCornerSize);
            item.i(2, middleCornerSize);
            item.i(3, startEndCornerSize);
            item.i(4, startEndCornerSize);
        } else {
            item.i(1, middleCornerSize);
            item.i(2, middleCornerSize);
            item.i(3, middleCornerSize);
            item.i(4, middleCornerSize);
        }
    }

    public static void updateTabMargins(VTabLayout tabLayout) {
        int tabCount = tabLayout.getTabCount();
        boolean isRtl = VDisplayUtils.isRtl();
        // Each inner side gets 1dp, so neighbours end up 2dp apart and the outer edges get 0. With
        // three LTR tabs, tab 0 has end 1dp, tab 1 has both, and tab 2 has start 1dp. Under RTL,
        // the start and end values of the first and last tabs are swapped.
        for (int i = 0; i < tabCount; i++) {
            VTabLayoutInternal.r_2 tab = tabLayout.Q0(i);
            // The cast requires each tab view's parent to hand out LinearLayout params, and it
            // throws otherwise.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tab.i.getLayoutParams();
            if (tabCount == 1) {
                param.setMarginStart(0);
                param.setMarginEnd(0);
            } else if (i == 0) {
                param.setMarginStart(isRtl ? VPixelUtils.dp2Px(1.0f) : 0);
                param.setMarginEnd(isRtl ? 0 : VPixelUtils.dp2Px(1.0f));
            } else if (i == tabCount - 1) {
                param.setMarginStart(isRtl ? 0 : VPixelUtils.dp2Px(1.0f));
                param.setMarginEnd(isRtl ? VPixelUtils.dp2Px(1.0f) : 0);
            } else {
                param.setMarginStart(VPixelUtils.dp2Px(1.0f));
                param.setMarginEnd(VPixelUtils.dp2Px(1.0f));
            }
            // Setting the params again makes the view request a new layout, so the edited margins
            // take effect.
            tab.i.setLayoutParams(param);
        }
    }
}

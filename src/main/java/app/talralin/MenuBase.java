/*
 * Stateless static helpers that resolve the menu's background, item count, widths, default colors,
 * hover eligibility and child layout settings. They draw on the view's theme flags, the ROM
 * version and a ResponsiveState. Helpers that branch on deviceType 2 treat a null state like any
 * other device.
 */
package app.talralin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.widget.vlinearmenu.VTalraLinView;

import responsive.grid.ResponsiveState;
import responsive.grid.ResponsiveStateUtils;

public class MenuBase {



    /**
     * 创建背景，resId不可用时返回null
     *
     * @return 背景
     */
    public static Drawable createItemBackground( VTalraLinView view , int resId){
        // An unavailable resId yields null whatever the style; otherwise it is loaded as is
        // outside the domestic style.
        if (!VResUtils.isAvailableResId(resId)) {
            return null;
        } else {
            Context context = view.getContext();
            if (!isDomesticStyleActive(view)) {
                return VResUtils.getDrawable(context, resId);
            } else {
                // In the domestic style, resId only gates the call: a VRoundedCornerDrawable is
                // built with first argument 0 from the color and stroke resources that
                // TalraLinUtils picks.
                int d = VResUtils.getColor(context, TalraLinUtils.getBackgroundColor(view) );
                int strokeW = TalraLinUtils.getBackgroundStrokeWidth(view);
                int strokeC = TalraLinUtils.getBackgroundStrokeColor( view );
                // strokeW and strokeC are resource ids, resolved here to a pixel size and a color.
                int strokeWidth = VResUtils.getDimensionPixelSize(context, strokeW);
                int strokeColor = VResUtils.getColor(context, strokeC);
                return new VRoundedCornerDrawable(0, d, strokeColor, strokeWidth);
            }
        }
    }



    /**
     * 是否使用国内15样式
     */
    public static boolean isDomesticStyleActive(VTalraLinView mMenuView) {
        // All four conditions must hold, and a null view gives false.
        return mMenuView != null && mMenuView.isCustomBackgroundDefault() && !mMenuView.isApplyGlobalTheme() && VRomVersionUtils.isDomesticStyle15(mMenuView.getContext());
    }




    /**
     * 最大item数
     */
    public static int getMaxItemCount(Context context,ResponsiveState mState ) {
        int maxItemCount;
        if ( mState != null && mState.deviceType == 2) { // tabletpad
            // For deviceType 2, a merged ROM version of 13.0 or lower reads the rom13 id, while
            // 13.5 reads the rom13_5 id.
            if (VRomVersionUtils.getMergedRomVersion(context) <= 13.0f) {
                maxItemCount = VResUtils.getInteger(context, IntegerIds.torviria_vlinearmenu_tabletpad_max_itemcount_rom13);
            } else {
                maxItemCount = VResUtils.getInteger(context, IntegerIds.torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5);
            }
        } else {
            maxItemCount = VResUtils.getInteger(context, IntegerIds.torviria_vlinearmenu_max_itemcount_rom13_5);
        }
        return maxItemCount;
    }




    /**
     * 最小的Item宽度
     */
    public static int getMinItemWidth(Context context, int menuItemMinWidth, ResponsiveState mState ) {
        // A positive caller value wins; zero or a negative value falls through to the dimension
        // resource.
        if (menuItemMinWidth > 0) {
            return menuItemMinWidth;
        }
        int minItemWidth;
        if (mState != null && mState.deviceType == 2) { // tabletpad
            minItemWidth = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5);
        } else {
            minItemWidth = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_menuitem_minwidth_rom13_5);
        }
        return minItemWidth;
    }


    /**
     * 判断是否需要显示hover效果
     */
    public static boolean shouldShowHoverEffect(float dpi, boolean supportShowPointer, ResponsiveState responsiveState , int buttonState, int toolType,
                                                boolean applyGlobalTheme){

        // Checks run in order and the first failure returns false. A true result needs a mouse,
        // button state 1, pointer support, the global theme and an allowed window state and mode,
        // ending with window type 2.
        if (responsiveState == null) {
            return false;
        }
        if (!applyGlobalTheme) {
            return false;
        }

        // 仅鼠标
        if (toolType != MotionEvent.TOOL_TYPE_MOUSE) {
            return false;
        }

        if (buttonState != 1) {
            return false;
        }

        if (!supportShowPointer) {
            return false;
        }

        if (responsiveState.getWindowState() == 2 ) {
            return false;
        }

        if (responsiveState.getWindowState() == 8) {
            return false;
        }
        if (responsiveState.getWindowState() == 16) {
            // Window state 16 is rejected only on display id 1; other displays continue to the
            // later checks.
            if (responsiveState.display.getDisplayId() == 1) {
                return false;
            }
        }
        if (ResponsiveStateUtils.isExcludedMode(responsiveState.windowMode)) {
            return false;
        }
        if (ResponsiveStateUtils.getWindowType(responsiveState.configuration) == 2) {
            return true;
        }else {
            return false;
        }
    }



    /**
     * 计算菜单的宽度
     */
    public static int getMenuWidth(Context context, ResponsiveState mState, int menuType, int windowWidthGear) {
        int width;
        // Example: deviceType 2, menuType 0 and gear 6 read the 5_6 dimension. A gear of 0 or less
        // returns WRAP_CONTENT (-2), a layout flag rather than a pixel width.
        if (mState != null && mState.deviceType == 2) { // tabletpad
            if (menuType == 1) {
                width = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_tabletpad_width_immesive_rom13_5);
            } else {
                if (windowWidthGear >= 7) {
                    width = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5);
                } else if (windowWidthGear >= 5) {
                    width = VResUtils.getDimensionPixelSize(context, DimenIds.originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5);
                } else if (windowWidthGear >= 1) {
                    width = VResUtils.getDimensionPixelSize(context, DimenIds.originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5);
                } else {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        } else {
            // Devices other than deviceType 2 ignore windowWidthGear.
            if (menuType == 1) {
                width = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_width_immesive_rom13_5);
            } else {
                width = VResUtils.getDimensionPixelSize(context, DimenIds.torviria_vlinearmenu_width_rom13_5);
            }
        }

        return width;

    }

    /**
     * 文字与图标颜色为默认值时，按rom版本选择颜色
     */
    public static int resolveIconNormalColor(Context context, float romVersion, int menuItemIconTint) {
        //color 若为默认值
        if (menuItemIconTint == ColorIds.torviria_vlinearmenu_icon_normal_rom13_5) {
            // Only the default id is replaced: OS4_0 keeps the rom13_5 id, other versions get
            // rom15_0, and custom ids come back unchanged.
            if (VRomVersionUtils.isOS4_0(romVersion)) {
                menuItemIconTint = ColorIds.torviria_vlinearmenu_icon_normal_rom13_5;
            } else {
                menuItemIconTint = ColorIds.torviria_vlinearmenu_icon_normal_rom15_0;
            }
        }
        return menuItemIconTint;
    }

    public static int resolveTextNormalColor(Context context, float romVersion, int menuItemTitleTint) {
        //color 若为默认值
        if (menuItemTitleTint == ColorIds.torviria_vlinearmenu_text_normal_rom13_5) {
            if (VRomVersionUtils.isOS4_0(romVersion)) {
                menuItemTitleTint = ColorIds.torviria_vlinearmenu_text_normal_rom13_5;
            } else {
                menuItemTitleTint = ColorIds.torviria_vlinearmenu_text_normal_rom15_0;
            }
        }
        return menuItemTitleTint;
    }

    /**
     * 更新居中样式
     */
    public static void setCenteredGravity(View view, boolean isScaleCenter, int menuType) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof FrameLayout.LayoutParams)) {
            return;
        }
        // menuType 0 always centers fully; other types center fully only when isScaleCenter is
        // false, else horizontally only.
        final int gravity = menuType == 0 || !isScaleCenter ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL;
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
        // Skipping an unchanged gravity avoids setLayoutParams, which requests a new layout.
        if (params.gravity == gravity) {
            return;
        }
        params.gravity = gravity;
        view.setLayoutParams(params);

    }

    /**
     * 更新菜单 buttonView 的方向
     */
    public static void setOrientationIfChanged(View buttonView, int orientation) {
        // Anything other than a LinearLayout is ignored, and the orientation is set only when it
        // differs.
        if (!(buttonView instanceof LinearLayout)) {
            return;
        }
        final LinearLayout buttonLayout = (LinearLayout) buttonView;
        if (buttonLayout.getOrientation() == orientation) {
            return;
        }
        buttonLayout.setOrientation(orientation);

    }


    /**
     * Whether the items lay their title beside the icon (the title-right item layout, mode 2), so
     * that their width follows the title.
     */
    public static boolean needsAdaptiveWidth(float romVersion, boolean landStyle, ResponsiveState state, int talraLinType,
                                             int itemLayoutUIMode, boolean isDefaultItemLayout) {
        return itemLayoutUIMode == 2;
    }
}

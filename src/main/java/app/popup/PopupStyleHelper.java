/*
 * Resolves sizes, colors and flags for a list-style popup window from Android resources. Each
 * getter picks a resource variant by ROM style, overseas flag, tablet device type, landscape style
 * or item position. Most getters then read the chosen resource through VResUtils as pixels or a
 * color, but getNormalTextColor, getDropdownOffset and getMenuBackground return raw resource ids
 * for the caller to resolve. isNewStyle is the shared switch behind most of the rom13/rom15
 * choices. No fields are held, so the methods can be called in any order.
 */
package app.popup;

import android.content.Context;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import responsive.grid.ResponsiveState;
import responsive.grid.ResponsiveStateUtils;

public class PopupStyleHelper {

    /**
     * The pad resource is used only when both the pad check and domestic style 15 hold; otherwise
     * the default rom15 resource is read. The ri argument is not read.
     */
    public int getNormalItemDividerHeight(Context context, float ri) {
        int torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0 = DimenRes.torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0;
        if (VDeviceUtils.isPad() && VRomVersionUtils.isDomesticStyle15(context)) {
            torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0 = DimenRes.torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0;
        }
        return VResUtils.getDimensionPixelSize(context, torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0);
    }

    /**
     * Returns the item min height followed by the top and bottom padding.
     */
    public int[] getItemPadding(Context context, float ri, ResponsiveState responsiveState, boolean landStyle, int position, boolean isNew) {
        // In land style the item's position and responsiveState are ignored, and only isNew
        // changes the padding resource.
        int minHeightResId;
        int paddingResId;
        if (landStyle) {
            minHeightResId = DimenRes.torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5;
            if (isNew) {
                paddingResId = DimenRes.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
            } else {
                paddingResId = DimenRes.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
            }
        } else {
            minHeightResId = DimenRes.torviria_vlistpopupwindow_item_minHeight_rom13_5;
            // Position 3 selects the one-item resources, 0 or 2 the top/bottom resources, and any
            // other value, including negatives, the middle resources.
            if (position == 3) {
                if (isNew) {
                    paddingResId = DimenRes.torviria_vlistpopupwindow_one_item_padding_rom15_0;
                } else {
                    paddingResId = DimenRes.torviria_vlistpopupwindow_one_item_padding_rom13_5;
                }
            } else if (position == 0 || position == 2) {
                if (isNew) {
                    paddingResId = DimenRes.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                } else if (responsiveState != null && responsiveState.deviceType == 2) {
                    paddingResId = DimenRes.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
                } else {
                    paddingResId = DimenRes.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;
                }
            } else if (isNew) {
                paddingResId = DimenRes.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
            } else {
                paddingResId = DimenRes.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
            }
        }
        // The array holds the min height, then the top padding, then the bottom padding. The last
        // two read the same resource, so they are always equal.
        int[] sizes = new int[3];
        // The version flag is read once and passed to every lookup, so all three values use the
        // same scaling choice.
        boolean greaterThanVos6_0 = VRomVersionUtils.isGreaterThanVos6_0(context);
        sizes[0] = VResUtils.getDimensionPixelSize(context, minHeightResId, greaterThanVos6_0);
        sizes[1] = VResUtils.getDimensionPixelSize(context, paddingResId, greaterThanVos6_0);
        sizes[2] = VResUtils.getDimensionPixelSize(context, paddingResId, greaterThanVos6_0);
        return sizes;
    }

    /**
     * Returns a color resource id, not a resolved color. The deviceType 2 check wins over the
     * style-15 check, so tablets always get the rom13_0 tabletpad color.
     */
    public int getNormalTextColor(Context context, float ri, ResponsiveState responsiveState) {
        if (responsiveState != null && responsiveState.deviceType == 2) {
            return ColorRes.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        }
        return VRomVersionUtils.isDomesticStyle15(context) ? ColorRes.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 : ColorRes.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0;
    }

    /**
     * Ignores all arguments and returns two dimension resource ids, the horizontal offset at index
     * 0 and the vertical one at index 1. Callers must resolve them to pixels.
     */
    public int[] getDropdownOffset(Context context, float ri, int arrowDirection) {
        return new int[]{DimenRes.torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5, DimenRes.torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5};
    }

    /**
     * Domestic devices need romVersion 15.0 or above and overseas ones 7.0 or above. Example:
     * domestic 14.5 gives false, overseas 7.0 gives true.
     */
    public final boolean isNewStyle(Context context, float romVersion) {
        return (!VReflectionUtils.isOverSeas() && romVersion >= 15.0f) || (VReflectionUtils.isOverSeas() && romVersion >= 7.0f);
    }

    /**
     * Domestic style 15 takes the radius from the theme fillet for style 101. Every other case
     * resolves the level-based resource from getCornerRadiusResId into pixels.
     */
    public int getCornerRadius(Context context, float romVersion) {
        if (VRomVersionUtils.isDomesticStyle15(context)) {
            return VThemeIconUtils.getFilletByStyle(context, 101, true);
        }
        return VResUtils.getDimensionPixelSize(context, getCornerRadiusResId(context, romVersion));
    }

    /**
     * The count comes back as a float read without display metrics. clampMaxHeight compares
     * against these same two resources to decide whether to clamp.
     */
    public float getMaxShowItemCount(Context context, ResponsiveState responsiveState) {
        if (responsiveState != null && responsiveState.deviceType == 2) {
            return VResUtils.getDimensionNoMetrics(context, DimenRes.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5);
        }
        return VResUtils.getDimensionNoMetrics(context, DimenRes.torviria_vlistpopupwindow_maxshowitemcount_rom13_5);
    }

    /**
     * Neither argument is read. The utility chooses one of four resources, ordered from level 0 to
     * level 3.
     */
    public int getCornerRadiusResId(Context context, float romVersion) {
        return VThemeIconUtils.getSystemFilletRadiusResIdByLevel(DimenRes.torviria_vlistpopupwindow_corner_radius_leve0_rom13_5, DimenRes.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5, DimenRes.torviria_vlistpopupwindow_corner_radius_leve2_rom13_5, DimenRes.torviria_vlistpopupwindow_corner_radius_leve3_rom13_5);
    }

    public int getRightSelectedIconSize(Context context) {
        return VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5, VRomVersionUtils.isGreaterThanVos6_0(context));
    }

    /**
     * Reports true for every context and version.
     */
    public boolean isAvailable(Context context, float romVersion) {
        return true;
    }

    /**
     * The no-global-theme color applies only when the new style is on and globalTheme is false.
     * Every other combination uses the rom13_0 selector color.
     */
    public int getItemBackgroundColor(Context context, float romVersion, boolean globalTheme) {
        if (isNewStyle(context, romVersion) && !globalTheme) {
            return VResUtils.getColor(context, ColorRes.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0);
        }
        return VResUtils.getColor(context, ColorRes.torviria_vlistpopupwindow_item_background_selector_color_rom13_0);
    }

    /**
     * A true groupDivider selects the rom13_0 group color and false keeps the rom15_0 normal
     * color. romVersion is not read.
     */
    public int getNormalGroupDividerColor(Context context, float romVersion, boolean groupDivider) {
        int colorResId = ColorRes.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0;
        if (groupDivider) {
            colorResId = ColorRes.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        }
        return VResUtils.getColor(context, colorResId);
    }

    /**
     * Returns a color resource id rather than a resolved color, so the caller resolves it.
     */
    public int getMenuBackground(Context context, float romVersion) {
        if (!isNewStyle(context, romVersion)) {
            return ColorRes.torviria_vlistpopupwindow_menu_background_rom13_0;
        }
        return ColorRes.torviria_vlistpopupwindow_menu_background_rom15_0;
    }

    public int getSelectIconMarginStart(Context context) {
        return VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlistpopupwindow_item_select_icon_marginstart_rom13_5, VRomVersionUtils.isGreaterThanVos6_0(context));
    }

    /**
     * Unlike getMenuBackground, the chosen shadow color is resolved to a color value before it is
     * returned.
     */
    public int getPopupShadowColor(Context context, float romVersion) {
        return VResUtils.getColor(context, isNewStyle(context, romVersion) ? ColorRes.torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 : ColorRes.torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0);
    }

    /**
     * romVersion is not read, and unlike the icon sizes no version flag is passed to the lookup.
     */
    public int getItemTitleMarginBottom(Context context, float romVersion) {
        return VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlistpopupwindow_item_title_marginbottom_rom13_5);
    }

    public int getLeftIconSizeMarginEnd(Context context) {
        return VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5, VRomVersionUtils.isGreaterThanVos6_0(context));
    }

    /**
     * Index 0 is always 0.0. Index 1 is 0.2 in the new style and 0.13 otherwise.
     */
    public float[] getShadowOffsets(Context context, float romVersion) {
        float[] offsets = new float[2];
        if (isNewStyle(context, romVersion)) {
            offsets[0] = 0.0f;
            offsets[1] = 0.2f;
        } else {
            offsets[0] = 0.0f;
            offsets[1] = 0.13f;
        }
        return offsets;
    }

    public int getLeftIconSize(Context context) {
        return VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlistpopupwindow_item_left_icon_size_rom13_5, VRomVersionUtils.isGreaterThanVos6_0(context));
    }

    /**
     * Only the new style switches to the rom15 divider height. Land style and device type play no
     * part here.
     */
    public int getItemDividerHeight(Context context, float romVersion) {
        int dimenResId = DimenRes.torviria_vlistpopupwindow_itemdivider_height_rom13_5;
        if (isNewStyle(context, romVersion)) {
            dimenResId = DimenRes.torviria_vlistpopupwindow_itemdivider_height_rom15_0;
        }
        return VResUtils.getDimensionPixelSize(context, dimenResId);
    }

    /**
     * This is the only icon size read without the greater-than-vos6 flag.
     */
    public int getRightIconSize(Context context) {
        return VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlistpopupwindow_item_right_icon_size_rom13_5);
    }

    public int getItemTextSize(Context context) {
        return VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlistpopupwindow_item_text_size_rom13_5, VRomVersionUtils.isGreaterThanVos6_0(context));
    }

    /**
     * Start and end margins switch to rom15 together. Index 0 holds the start margin and index 1
     * the end margin.
     */
    public int[] getItemDividerMargins(Context context, float romVersion) {
        int[] margins = new int[2];
        int torviria_vlistpopupwindow_item_divider_margin_start_rom13_5 = DimenRes.torviria_vlistpopupwindow_item_divider_margin_start_rom13_5;
        int torviria_vlistpopupwindow_item_divider_margin_end_rom13_5 = DimenRes.torviria_vlistpopupwindow_item_divider_margin_end_rom13_5;
        if (isNewStyle(context, romVersion)) {
            torviria_vlistpopupwindow_item_divider_margin_start_rom13_5 = DimenRes.torviria_vlistpopupwindow_item_divider_margin_start_rom15_0;
            torviria_vlistpopupwindow_item_divider_margin_end_rom13_5 = DimenRes.torviria_vlistpopupwindow_item_divider_margin_end_rom15_0;
        }
        margins[0] = VResUtils.getDimensionPixelSize(context, torviria_vlistpopupwindow_item_divider_margin_start_rom13_5);
        margins[1] = VResUtils.getDimensionPixelSize(context, torviria_vlistpopupwindow_item_divider_margin_end_rom13_5);
        return margins;
    }

    /**
     * Uses the same gate as getItemBackgroundColor: the rom15 group color applies only in the new
     * style with globalTheme false.
     */
    public int getGroupDividerColor(Context context, float romVersion, boolean globalTheme) {
        int colorResId = ColorRes.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        if (isNewStyle(context, romVersion) && !globalTheme) {
            colorResId = ColorRes.torviria_vlistpopupwindow_group_divider_color_rom15_0;
        }
        return VResUtils.getColor(context, colorResId);
    }

    /**
     * responsiveState is not read, so tablets share the phone maximum width.
     */
    public int getItemMaxWidth(Context context, ResponsiveState responsiveState) {
        return VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlistpopupwindow_item_maxWidth_rom13_5);
    }

    /**
     * The tablet check comes first, so on tablets the vos7 minimum width is never used.
     */
    public int getItemMinWidth(Context context, float romVersion, ResponsiveState responsiveState) {
        if (responsiveState != null && responsiveState.deviceType == 2) {
            return VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5);
        }
        return VResUtils.getDimensionPixelSize(context, VRomVersionUtils.isGreaterThanVos6_0(context) ? DimenRes.torviria_vlistpopupwindow_item_minWidth_vos7_0 : DimenRes.torviria_vlistpopupwindow_item_minWidth_rom13_5);
    }

    public int getPopupPaddingDp(Context context, float romVersion) {
        // Converts 76 dp in the new style, or 69 dp otherwise, to pixels for the current context.
        return VResUtils.dp2Px(context, isNewStyle(context, romVersion) ? 76.0f : 69.0f);
    }

    /**
     * isNew is applied after landStyle and overrides it, so a land-style item in the new style
     * gets the rom15 margin, not the landstyle one.
     */
    public int getItemDividerMarginTopBottom(Context context, float romVersion, ResponsiveState responsiveState, boolean landStyle, boolean isNew) {
        int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5 = DimenRes.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5;
        if (landStyle) {
            torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5 = DimenRes.torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5;
        }
        if (isNew) {
            torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5 = DimenRes.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0;
        }
        return VResUtils.getDimensionPixelSize(context, torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5);
    }

    /**
     * Clamping happens only when maxShowItemCount exactly equals the configured default count for
     * the device type. Any other count returns maxHeight unchanged. Example: the count matches,
     * the resource is 400 px and maxHeight is 500, so the result is 400.
     */
    public int clampMaxHeight(Context context, float maxShowItemCount, int maxHeight, ResponsiveState responsiveState) {
        int dimensionPixelSize;
        if (responsiveState != null && responsiveState.deviceType == 2) {
            if (maxShowItemCount == VResUtils.getDimensionNoMetrics(context, DimenRes.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5)) {
                dimensionPixelSize = VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5);
            } else {
                return maxHeight;
            }
        } else if (maxShowItemCount == VResUtils.getDimensionNoMetrics(context, DimenRes.torviria_vlistpopupwindow_maxshowitemcount_rom13_5)) {
            dimensionPixelSize = VResUtils.getDimensionPixelSize(context, DimenRes.torviria_vlistpopupwindow_maxheight_rom13_5);
        } else {
            return maxHeight;
        }
        return Math.min(dimensionPixelSize, maxHeight);
    }

    /**
     * The checks run in order and any of them returning false ends the test. Only an orientation
     * value of 2 reached after all the window checks gives true. romVersion is not read.
     */
    public boolean isFloatingMode(float romVersion, boolean enable, ResponsiveState responsiveState) {
        if (responsiveState == null) {
            return false;
        }
        if (!enable) {
            return false;
        }
        if (responsiveState.getWindowStatus() == 2) {
            return false;
        }
        if (responsiveState.getWindowStatus() == 8) {
            return false;
        }
        // Window status 16 blocks floating mode only when it pairs with display id 1. Status 16 on
        // any other display falls through to the next checks.
        if (responsiveState.getWindowStatus() == 16 && responsiveState.display.getDisplayId() == 1) {
            return false;
        }
        if (ResponsiveStateUtils.isExcludedWindow(responsiveState.owner)) {
            return false;
        }
        if (ResponsiveStateUtils.getOrientation(responsiveState.configuration) == 2) {
            return true;
        }
        return false;
    }
}

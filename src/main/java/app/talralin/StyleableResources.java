/*
 * Pairs the attribute array passed when reading a VTalraLinView's styled attributes with the index
 * constants used to read values from the resulting TypedArray. The first five entries are
 * framework attributes; the rest are app attributes.
 */
package app.talralin;

import com.vivo.minigamecenter.R;

/**
 * Styleable data for VTalraLinView: the attribute array, plus the index of each attribute inside
 * that array.
 */
public final class StyleableResources {


    /**
     * Each constant is the position of its attribute in the VTalraLinView array below, used with
     * the TypedArray getters. Inserting, removing or reordering an entry shifts every later index,
     * so the constants and the array must change together.
     */
    public static final int VTalraLinView_android_background = 0x00000000;
    /**
     * Example: VTalraLinView_menuItemIconTint is 0x0e, which is 14, and entry 14 of the array is
     * R.attr.menuItemIconTint.
     */
    public static final int VTalraLinView_android_maxWidth = 0x00000001;
    public static final int VTalraLinView_android_maxHeight = 0x00000002;
    public static final int VTalraLinView_android_minWidth = 0x00000003;
    public static final int VTalraLinView_android_minHeight = 0x00000004;
    /**
     * App attributes start at index 5, after the five framework entries, and run in ASCII name
     * order, uppercase before lowercase.
     */
    public static final int VTalraLinView_canSelect = 0x00000005;
    public static final int VTalraLinView_cornerRadius = 0x00000006;
    public static final int VTalraLinView_filletEnable = 0x00000007;
    public static final int VTalraLinView_icon_only_itemLayout = 0x00000008;
    public static final int VTalraLinView_iconmore = 0x00000009;
    public static final int VTalraLinView_isTalraLinViewFitSystemBarHeight = 0x0000000a;
    public static final int VTalraLinView_isUseLandStyleWhenOrientationLand = 0x0000000b;
    public static final int VTalraLinView_maxFontLevel = 0x0000000c;
    public static final int VTalraLinView_menuChoiceMode = 0x0000000d;
    public static final int VTalraLinView_menuItemIconTint = 0x0000000e;
    public static final int VTalraLinView_menuItemTitleTint = 0x0000000f;
    /**
     * Despite the names, paddingEnd and paddingStart at 16 and 17 are the app's own R.attr
     * entries, not android.R.attr.
     */
    public static final int VTalraLinView_paddingEnd = 0x00000010;
    public static final int VTalraLinView_paddingStart = 0x00000011;
    public static final int VTalraLinView_pop_Background = 0x00000012;
    public static final int VTalraLinView_pop_horizontalOffset = 0x00000013;
    public static final int VTalraLinView_pop_itemTextAppearance = 0x00000014;
    public static final int VTalraLinView_pop_maxPopWidth = 0x00000015;
    public static final int VTalraLinView_pop_minPopWidth = 0x00000016;
    public static final int VTalraLinView_pop_verticalOffset = 0x00000017;
    public static final int VTalraLinView_title_buttom_itemLayout = 0x00000018;
    public static final int VTalraLinView_title_right_itemLayout = 0x00000019;
    public static final int VTalraLinView_vIsCardStyle = 0x0000001a;
    public static final int VTalraLinView_vTalraLinType = 0x0000001b;
    /**
     * The last index is 28 (0x1c), so the array holds 29 entries.
     */
    public static final int VTalraLinView_vitemSpace = 0x0000001c;


    /**
     * A lookup returns values at these positions, so an attribute left out of this array cannot be
     * read through its index constant.
     */
    public static final int[] VTalraLinView
            = new int[]{
            android.R.attr.background,

            android.R.attr.maxWidth,
            android.R.attr.maxHeight,
            android.R.attr.minWidth,
            android.R.attr.minHeight,

            R.attr.canSelect,
            R.attr.cornerRadius,
            R.attr.filletEnable,
            R.attr.icon_only_itemLayout,
            R.attr.iconmore,
            R.attr.isTalraLinViewFitSystemBarHeight,
            R.attr.isUseLandStyleWhenOrientationLand,
            R.attr.maxFontLevel,
            R.attr.menuChoiceMode,
            R.attr.menuItemIconTint,
            R.attr.menuItemTitleTint,
            R.attr.paddingEnd,
            R.attr.paddingStart,
            R.attr.pop_Background,
            R.attr.pop_horizontalOffset,
            R.attr.pop_itemTextAppearance,
            R.attr.pop_maxPopWidth,
            R.attr.pop_minPopWidth,
            R.attr.pop_verticalOffset,
            R.attr.title_buttom_itemLayout,
            R.attr.title_right_itemLayout,
            R.attr.vIsCardStyle,
            R.attr.vTalraLinType,
            R.attr.vitemSpace,
    };
}

/*
 * Holds the int arrays used as styleable attribute sets, and the position of every entry inside
 * its array, for reading a TypedArray from Context.obtainStyledAttributes at the matching index
 * constant. Each constant equals its entry's position in the array named by its prefix. Framework
 * android.R.attr ids come first where an array has them, followed by numeric entries. Inserting or
 * removing an entry therefore means renumbering every later constant of that array.
 */
package app.toolbar.util;

/**
 * 工具栏相关控件的 styleable 属性数组及其索引常量。
 */
public final class ToolbarStyleable {

    /**
     * Thirteen entries. Positions 0 to 9 hold framework attributes, and positions 10 to 12 hold
     * the numeric entries read through the viconColor and vtextColor constants.
     */
    public static final int[] VActionMenuItemView = {
            android.R.attr.textAppearance,
            android.R.attr.textSize,
            android.R.attr.maxWidth,
            android.R.attr.maxHeight,
            android.R.attr.tint,
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            android.R.attr.paddingStart,
            android.R.attr.paddingEnd,
            android.R.attr.tintMode,
            2130904993,
            2130905270,
            2130905271
    };

    /**
     * For example, maxWidth is the third entry, so its constant is 2, and index 2 of a TypedArray
     * built from this array returns the maxWidth value.
     */
    public static final int VActionMenuItemView_android_maxWidth = 2;
    public static final int VActionMenuItemView_android_maxHeight = 3;
    public static final int VActionMenuItemView_android_tint = 4;
    public static final int VActionMenuItemView_android_minWidth = 5;
    public static final int VActionMenuItemView_android_minHeight = 6;
    public static final int VActionMenuItemView_android_paddingStart = 7;
    public static final int VActionMenuItemView_android_paddingEnd = 8;
    /**
     * Declaration order does not follow index order here. textAppearance at 0 and textSize at 1
     * are declared late, but they still match their array positions.
     */
    public static final int VActionMenuItemView_android_textAppearance = 0;
    /**
     * Positions 10, 11 and 12 are the three numeric entries, in array order.
     */
    public static final int VActionMenuItemView_viconColorViewModeBgSolid = 10;
    public static final int VActionMenuItemView_android_tintMode = 9;
    public static final int VActionMenuItemView_android_textSize = 1;
    public static final int VActionMenuItemView_vtextColorViewModeBgNo = 11;
    public static final int VActionMenuItemView_vtextColorViewModeBgSolid = 12;

    /**
     * Three numeric entries, read at positions 0 to 2 by the constants below.
     */
    public static final int[] VExpandedTitleView = {
            2130905283,
            2130905286,
            2130905287
    };

    public static final int VExpandedTitleView_vtoolbarCollapsingTextSize = 0;
    public static final int VExpandedTitleView_vtoolbarExpandedHeight = 1;
    public static final int VExpandedTitleView_vtoolbarExpandedTextSize = 2;

    /**
     * Five numeric entries, read at positions 0 to 4.
     */
    public static final int[] VFontLimitedTextView = {
            2130904885,
            2130904886,
            2130904887,
            2130904888,
            2130904890
    };

    public static final int VFontLimitedTextView_vautoSizeMaxTextSize = 0;
    public static final int VFontLimitedTextView_vautoSizeMinTextSize = 1;
    public static final int VFontLimitedTextView_vautoSizePresetSizes = 2;
    public static final int VFontLimitedTextView_vautoSizeStepGranularity = 3;
    /**
     * The last constant is 4, one less than the array length of 5.
     */
    public static final int VFontLimitedTextView_vautoSizeTextType = 4;

    /**
     * Thirteen framework attributes and no numeric entries. The order differs from
     * VActionMenuItemView, so an attribute that both arrays contain has a different index in each.
     */
    public static final int[] VNavigationView = {
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.background,
            android.R.attr.padding,
            android.R.attr.scaleType,
            android.R.attr.maxWidth,
            android.R.attr.maxHeight,
            android.R.attr.tint,
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            android.R.attr.paddingStart,
            android.R.attr.paddingEnd,
            android.R.attr.tintMode
    };

    /**
     * For example, textSize is 0 here but 1 in VActionMenuItemView, so a constant is valid only
     * with the array whose name it starts with.
     */
    public static final int VNavigationView_android_textSize = 0;
    public static final int VNavigationView_android_textColor = 1;
    public static final int VNavigationView_android_background = 2;
    public static final int VNavigationView_android_padding = 3;
    public static final int VNavigationView_android_scaleType = 4;
    public static final int VNavigationView_android_maxWidth = 5;
    public static final int VNavigationView_android_maxHeight = 6;
    public static final int VNavigationView_android_tint = 7;
    public static final int VNavigationView_android_minWidth = 8;
    public static final int VNavigationView_android_minHeight = 9;
    /**
     * paddingStart at 10 and paddingEnd at 11 are entries separate from padding at 3, and each is
     * read on its own.
     */
    public static final int VNavigationView_android_paddingStart = 10;
    public static final int VNavigationView_android_paddingEnd = 11;
    public static final int VNavigationView_android_tintMode = 12;

    /**
     * Five numeric entries, read at positions 0 to 4.
     */
    public static final int[] VTheme = {
            2130904722,
            2130904863,
            2130904864,
            2130904867,
            2130904868
    };

    public static final int VTheme_vActionButtonStyle = 0;
    public static final int VTheme_vToolBarEditButtonStyle = 1;
    public static final int VTheme_vToolBarEditCenterTitleStyle = 2;
    public static final int VTheme_vToolbarNavigationButtonStyle = 3;
    public static final int VTheme_vToolbarStyle = 4;

    /**
     * Sixty-one entries: eight framework attributes at positions 0 to 7, then 53 numeric entries
     * at positions 8 to 60, one for each constant below.
     */
    public static final int[] VToolbar = {
            android.R.attr.theme,
            android.R.attr.gravity,
            android.R.attr.background,
            android.R.attr.padding,
            android.R.attr.paddingTop,
            android.R.attr.dividerHeight,
            android.R.attr.minHeight,
            android.R.attr.dividerHorizontal,
            2130903254, 2130903373, 2130903374, 2130903377, 2130903378, 2130903566, 2130903724, 2130903785,
            2130903787, 2130903802, 2130903803, 2130903804, 2130903805, 2130903931, 2130903954, 2130903955,
            2130903956, 2130903957, 2130903958, 2130903959, 2130903960, 2130903961, 2130904014, 2130904020,
            2130904024, 2130904154, 2130904155, 2130904251, 2130904308, 2130904539, 2130904541, 2130904542,
            2130904666, 2130904672, 2130904673, 2130904674, 2130904675, 2130904676, 2130904677, 2130904679,
            2130904680, 2130904765, 2130904782, 2130904889, 2130904924, 2130904930, 2130904931, 2130904958,
            2130904970, 2130905145, 2130905284, 2130905285, 2130905288
    };

    /**
     * Framework entries follow this array's own order, so minHeight is 6 here while
     * VNavigationView places it at 9.
     */
    public static final int VToolbar_android_theme = 0;
    public static final int VToolbar_android_gravity = 1;
    public static final int VToolbar_android_background = 2;
    public static final int VToolbar_android_padding = 3;
    public static final int VToolbar_android_paddingTop = 4;
    public static final int VToolbar_android_dividerHeight = 5;
    public static final int VToolbar_android_minHeight = 6;
    public static final int VToolbar_android_dividerHorizontal = 7;
    /**
     * From 8 onward, index minus 8 gives the position among the numeric entries. centerTitle at 8
     * reads the first one, and menu at 32 reads numeric entry 24, counting from 0.
     */
    public static final int VToolbar_centerTitle = 8;
    public static final int VToolbar_contentInsetEnd = 9;
    public static final int VToolbar_contentInsetEndWithActions = 10;
    public static final int VToolbar_contentInsetStart = 11;
    public static final int VToolbar_contentInsetStartWithNavigation = 12;
    public static final int VToolbar_drawInEdit = 13;
    public static final int VToolbar_horizontalLineColor = 14;
    public static final int VToolbar_isEnableTitleMotionText = 15;
    public static final int VToolbar_isFitsSystemHeightByWindowInsets = 16;
    public static final int VToolbar_isUseLandStyleWhenOrientationLand = 17;
    public static final int VToolbar_isUseVToolbarOSBackground = 18;
    public static final int VToolbar_isVToolbarApplyGlobalTheme = 19;
    public static final int VToolbar_isVToolbarFitSystemBarHeight = 20;
    public static final int VToolbar_leftText = 21;
    public static final int VToolbar_logo = 22;
    public static final int VToolbar_logoDescription = 23;
    public static final int VToolbar_logoMargin = 24;
    public static final int VToolbar_logoMarginBottom = 25;
    public static final int VToolbar_logoMarginEnd = 26;
    public static final int VToolbar_logoMarginStart = 27;
    public static final int VToolbar_logoMarginTop = 28;
    public static final int VToolbar_logoWidthHeight = 29;
    public static final int VToolbar_maxButtonHeight = 30;
    public static final int VToolbar_maxShowMenuView = 31;
    public static final int VToolbar_menu = 32;
    public static final int VToolbar_navigationContentDescription = 33;
    public static final int VToolbar_navigationIcon = 34;
    public static final int VToolbar_popupTheme = 35;
    public static final int VToolbar_rightText = 36;
    public static final int VToolbar_subtitle = 37;
    public static final int VToolbar_subtitleTextAppearance = 38;
    public static final int VToolbar_subtitleTextColor = 39;
    /**
     * title at 40 reads numeric entry 32, counting from 0.
     */
    public static final int VToolbar_title = 40;
    public static final int VToolbar_titleMargin = 41;
    public static final int VToolbar_titleMarginBottom = 42;
    public static final int VToolbar_titleMarginEnd = 43;
    public static final int VToolbar_titleMarginStart = 44;
    public static final int VToolbar_titleMarginTop = 45;
    public static final int VToolbar_titleMargins = 46;
    public static final int VToolbar_titleTextAppearance = 47;
    public static final int VToolbar_titleTextColor = 48;
    public static final int VToolbar_vIsCardStyle = 49;
    public static final int VToolbar_vIsTitleCenter = 50;
    public static final int VToolbar_vautoSizeTextEnableByRom = 51;
    public static final int VToolbar_vbuttonGravity = 52;
    public static final int VToolbar_vcollapseContentDescription = 53;
    public static final int VToolbar_vcollapseIcon = 54;
    public static final int VToolbar_vdrawableChildInvalidate = 55;
    public static final int VToolbar_verticalLineColor = 56;
    public static final int VToolbar_vmarqueenEnableByRom = 57;
    public static final int VToolbar_vtoolbarCurThemeId = 58;
    public static final int VToolbar_vtoolbarDividerColorResId = 59;
    /**
     * The highest index, one less than the array length of 61; a TypedArray obtained with this
     * array also has 61 slots.
     */
    public static final int VToolbar_vtoolbarHeightType = 60;

    /**
     * Two framework attributes and no numeric entries.
     */
    public static final int[] VToolbarTitleView = {
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    /**
     * textSize at 0 and textColor at 1 follow the array order above.
     */
    public static final int VToolbarTitleView_android_textSize = 0;
    public static final int VToolbarTitleView_android_textColor = 1;
}

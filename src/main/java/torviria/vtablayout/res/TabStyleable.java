/*
 * Pairs each attribute id array with named index constants. Each constant equals the position, in
 * the array named by its prefix, of the attribute it names, as the entry comments show. Each array
 * is in ascending numeric order, so inserting an attribute mid-array shifts every later entry and
 * requires renumbering the indices that follow.
 */
package torviria.vtablayout.res;

/**
 * Styleable attribute arrays and their indices.
 */
public final class TabStyleable {
    /**
     * Three entries, so only indices 0 to 2 are valid.
     */
    public static final int[] VDesignTabItem = {
      16842754,       // vDesignTabItem_android_icon
      16842994,       // vDesignTabItem_android_layout
      16843087        // vDesignTabItem_android_text
    };
    public static final int VDesignTabItem_android_icon = 0;
    /**
     * Selects the second entry, the one commented as android_layout.
     */
    public static final int VDesignTabItem_android_layout = 1;
    /**
     * Last of three; a fourth attribute would need both an array entry and index 3.
     */
    public static final int VDesignTabItem_android_text = 2;

    /**
     * Twenty-eight entries, with indices 0 to 27.
     */
    public static final int[] VDesignTabLayout = {
      2130904736,  // vDesignTabLayout_vCollapsingTabLayout
      2130904738,  // vDesignTabLayout_vCustomIndicator
      2130905228,  // vDesignTabLayout_vtabBackground
      2130905229,  // vDesignTabLayout_vtabContentStart
      2130905230,  // vDesignTabLayout_vtabGravity
      2130905231,  // vDesignTabLayout_vtabIconTint
      2130905232,  // vDesignTabLayout_vtabIconTintMode
      2130905233,  // vDesignTabLayout_vtabIndicator
      2130905234,  // vDesignTabLayout_vtabIndicatorAnimationDuration
      2130905235,  // vDesignTabLayout_vtabIndicatorAnimationMode
      2130905236,  // vDesignTabLayout_vtabIndicatorColor
      2130905237,  // vDesignTabLayout_vtabIndicatorFullWidth
      2130905238,  // vDesignTabLayout_vtabIndicatorGravity
      2130905239,  // vDesignTabLayout_vtabIndicatorHeight
      2130905240,  // vDesignTabLayout_vtabInlineLabel
      2130905241,  // vDesignTabLayout_vtabMaxWidth
      2130905242,  // vDesignTabLayout_vtabMinWidth
      2130905243,  // vDesignTabLayout_vtabMode
      2130905244,  // vDesignTabLayout_vtabPadding
      2130905245,  // vDesignTabLayout_vtabPaddingBottom
      2130905246,  // vDesignTabLayout_vtabPaddingEnd
      2130905247,  // vDesignTabLayout_vtabPaddingStart
      2130905248,  // vDesignTabLayout_vtabPaddingTop
      2130905249,  // vDesignTabLayout_vtabRippleColor
      2130905250,  // vDesignTabLayout_vtabSelectedTextColor
      2130905251,  // vDesignTabLayout_vtabTextAppearance
      2130905252,  // vDesignTabLayout_vtabTextColor
      2130905253   // vDesignTabLayout_vtabUnboundedRipple
    };
    /**
     * The indices run without gaps in the array's order.
     */
    public static final int VDesignTabLayout_vCollapsingTabLayout = 0;
    public static final int VDesignTabLayout_vCustomIndicator = 1;
    public static final int VDesignTabLayout_vtabBackground = 2;
    public static final int VDesignTabLayout_vtabContentStart = 3;
    public static final int VDesignTabLayout_vtabGravity = 4;
    public static final int VDesignTabLayout_vtabIconTint = 5;
    public static final int VDesignTabLayout_vtabIconTintMode = 6;
    public static final int VDesignTabLayout_vtabIndicator = 7;
    public static final int VDesignTabLayout_vtabIndicatorAnimationDuration = 8;
    public static final int VDesignTabLayout_vtabIndicatorAnimationMode = 9;
    /**
     * Ten entries precede vtabIndicatorColor in the array, hence 10.
     */
    public static final int VDesignTabLayout_vtabIndicatorColor = 10;
    public static final int VDesignTabLayout_vtabIndicatorFullWidth = 11;
    public static final int VDesignTabLayout_vtabIndicatorGravity = 12;
    public static final int VDesignTabLayout_vtabIndicatorHeight = 13;
    public static final int VDesignTabLayout_vtabInlineLabel = 14;
    public static final int VDesignTabLayout_vtabMaxWidth = 15;
    public static final int VDesignTabLayout_vtabMinWidth = 16;
    public static final int VDesignTabLayout_vtabMode = 17;
    /**
     * vtabPadding sits at 18, just before the per-side paddings 19 to 22, in array order.
     */
    public static final int VDesignTabLayout_vtabPadding = 18;
    public static final int VDesignTabLayout_vtabPaddingBottom = 19;
    public static final int VDesignTabLayout_vtabPaddingEnd = 20;
    public static final int VDesignTabLayout_vtabPaddingStart = 21;
    public static final int VDesignTabLayout_vtabPaddingTop = 22;
    public static final int VDesignTabLayout_vtabRippleColor = 23;
    /**
     * vtabSelectedTextColor (24) and vtabTextColor (26) are separate entries, so the chosen index
     * decides which color attribute is read.
     */
    public static final int VDesignTabLayout_vtabSelectedTextColor = 24;
    public static final int VDesignTabLayout_vtabTextAppearance = 25;
    public static final int VDesignTabLayout_vtabTextColor = 26;
    /**
     * Highest index of this group, equal to the array length minus one.
     */
    public static final int VDesignTabLayout_vtabUnboundedRipple = 27;

    /**
     * Sixteen entries, indices 0 to 15; a different thing from TabStyleIds.VTabLayout, a single
     * style id with the same simple name.
     */
    public static final int[] VTabLayout = {
      2130903423,  // customIndicatorOffset
      2130903432,  // customTabIndicatorGravity
      2130903852,  // layoutHeight
      2130903853,  // layoutHeight_landscape
      2130904407,  // showButtonStyleForRom15
      2130904560,  // tabContentEnd
      2130904573,  // tabLayoutType
      2130904577,  // tabNormalTextSize
      2130904585,  // tabSelectedTextSize
      2130904589,  // tabTextWeight
      2130904726,  // vArea
      2130904758,  // vIndicatorMoveType
      2130904765,  // vIsCardStyle
      2130904787,  // vKeepLayoutHeight84
      2130904921,  // vblurEnable
      2130905293   // vuseDefaultBgSolidcolor
    };
    public static final int VTabLayout_customIndicatorOffset = 0;
    public static final int VTabLayout_customTabIndicatorGravity = 1;
    public static final int VTabLayout_layoutHeight = 2;
    public static final int VTabLayout_layoutHeight_landscape = 3;
    public static final int VTabLayout_showButtonStyleForRom15 = 4;
    /**
     * tabContentEnd is 5 because its id falls between showButtonStyleForRom15 and tabLayoutType in
     * the ascending array.
     */
    public static final int VTabLayout_tabContentEnd = 5;
    public static final int VTabLayout_tabLayoutType = 6;
    public static final int VTabLayout_tabNormalTextSize = 7;
    public static final int VTabLayout_tabSelectedTextSize = 8;
    public static final int VTabLayout_tabTextWeight = 9;
    /**
     * Ten entries precede vArea, so it reads the eleventh.
     */
    public static final int VTabLayout_vArea = 10;
    public static final int VTabLayout_vIndicatorMoveType = 11;
    public static final int VTabLayout_vIsCardStyle = 12;
    public static final int VTabLayout_vKeepLayoutHeight84 = 13;
    public static final int VTabLayout_vblurEnable = 14;
    /**
     * Index 15 is the last valid one; 16 would fall outside the sixteen-entry array.
     */
    public static final int VTabLayout_vuseDefaultBgSolidcolor = 15;
}

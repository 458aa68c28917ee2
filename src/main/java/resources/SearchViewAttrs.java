/*
 * Defines three attribute-id arrays and, for each one, index constants that pick a single entry
 * out of it. The arrays are filled once in the static initializer. Each index constant equals the
 * position of its entry in the array, not its place in the declaration order. Values inside every
 * array run in ascending order. The first seven entries, and indexes 0 to 6, are the same in
 * VSearchView and VSearchView2, but later shared values sit at different indexes. An index
 * constant therefore only works with the array whose name it starts with.
 */
package resources;

public final class SearchViewAttrs {
  /**
   * Twenty-five entries, indexes 0 to 24; VSearchView_vIsCardStyle = 24 is the last element.
   */
  public static final int[] VSearchView;

  /**
   * Index constants are positions, not attribute ids: the id itself is
   * VSearchView[VSearchView_android_minHeight], here the fifth element.
   */
  public static final int VSearchView_android_minHeight = 4;

  public static final int VSearchView_android_paddingStart = 5;

  public static final int VSearchView_android_paddingEnd = 6;

  public static final int VSearchView_android_paddingTop = 2;

  public static final int VSearchView_android_paddingBottom = 3;

  public static final int VSearchView_android_textColor = 0;

  public static final int VSearchView_android_textColorHint = 1;

  public static final int VSearchView_clearIcon = 7;

  /**
   * Index 8 holds 2130903689, the same value VSearchView2_forceDisableGlobalTheme reads at index
   * 10.
   */
  public static final int VSearchView_forceDisableGlobalTheme = 8;

  public static final int VSearchView_optimizeBlurEnable = 9;

  public static final int VSearchView_rightButtonMarginStart = 11;

  public static final int VSearchView_rightButtonLineColor = 10;

  /**
   * searchFirstIcon = 17 and searchHint = 18 fall between searchContentMinHeight = 16 and
   * searchIconMarginEnd = 19, so declaration order does not give array order.
   */
  public static final int VSearchView_searchFirstIcon = 17;

  public static final int VSearchView_searchIconMarginEnd = 19;

  public static final int VSearchView_searchSecondIcon = 22;

  public static final int VSearchView_searchIndicatorIcon = 20;

  public static final int VSearchView_searchResultBg = 21;

  public static final int VSearchView_vIsCardStyle = 24;

  public static final int VSearchView_searchCompatType = 14;

  public static final int VSearchView_searchBackImg = 12;

  public static final int VSearchView_searchBackImgMarginEnd = 13;

  public static final int VSearchView_searchHint = 18;

  public static final int VSearchView_searchContentLineColor = 15;

  public static final int VSearchView_searchContentMinHeight = 16;

  public static final int VSearchView_searchViewType = 23;

  /**
   * Thirty-three entries, indexes 0 to 32; VSearchView2_vIsCardStyle = 32 is the last element.
   */
  public static final int[] VSearchView2;

  public static final int VSearchView2_android_textColor = 0;

  public static final int VSearchView2_android_textColorHint = 1;

  public static final int VSearchView2_android_paddingTop = 2;

  public static final int VSearchView2_android_paddingBottom = 3;

  public static final int VSearchView2_android_minHeight = 4;

  public static final int VSearchView2_android_paddingStart = 5;

  public static final int VSearchView2_android_paddingEnd = 6;

  public static final int VSearchView2_clearIconPaddingEnd = 7;

  public static final int VSearchView2_clearIconPaddingStart = 8;

  public static final int VSearchView2_clearImg = 9;

  /**
   * Points at the same value as VSearchView_forceDisableGlobalTheme, but two places later, because
   * entries 7 to 9 (the clear icon constants) come first in this array.
   */
  public static final int VSearchView2_forceDisableGlobalTheme = 10;

  public static final int VSearchView2_isUseLandStyleWhenOrientationLand = 11;

  public static final int VSearchView2_optimizeBlurEnable = 12;

  /**
   * Declared among the 1x constants but reads index 20, between search2StartFuncIcon at 19 and
   * searchContentBackground at 21.
   */
  public static final int VSearchView2_searchBtnText = 20;

  public static final int VSearchView2_queryHint = 13;

  public static final int VSearchView2_search2BackImg = 14;

  public static final int VSearchView2_search2BackImgMarginStart = 15;

  public static final int VSearchView2_search2ContentMinHeight = 16;

  public static final int VSearchView2_search2EndFuncIcon = 17;

  public static final int VSearchView2_search2ResultBg = 18;

  public static final int VSearchView2_search2StartFuncIcon = 19;

  /**
   * Reads the last element, the same value VSearchView_vIsCardStyle reads at index 24.
   */
  public static final int VSearchView2_vIsCardStyle = 32;

  public static final int VSearchView2_searchContentBackground = 21;

  public static final int VSearchView2_searchImg = 27;

  public static final int VSearchView2_searchFirstImg = 22;

  public static final int VSearchView2_searchFirstImgPaddingStart = 24;

  public static final int VSearchView2_searchFirstImgPaddingEnd = 23;

  public static final int VSearchView2_searchIconPaddingStart = 26;

  public static final int VSearchView2_searchIconPaddingEnd = 25;

  public static final int VSearchView2_showSearch2BackImg = 31;

  public static final int VSearchView2_searchSecondImg = 28;

  public static final int VSearchView2_searchSecondImgPaddingEnd = 29;

  public static final int VSearchView2_searchSecondImgPaddingStart = 30;

  /**
   * Five entries, one for each VTheme_Search constant below, indexes 0 to 4.
   */
  public static final int[] VTheme_Search;

  public static final int VTheme_Search_searchView2SearchButtonStyle = 0;

  public static final int VTheme_Search_searchViewEditStyle = 1;

  public static final int VTheme_Search_searchViewRightButtonStyle = 2;

  public static final int VTheme_Search_searchViewStyle = 3;

  public static final int VTheme_Search_searchViewStyle2 = 4;

  static {
    // Entries appear in index order, and the first seven match the android_ constants 0 to 6; for
    // example, VSearchView_android_paddingTop = 2 reads 16842967.
    int[] arrayOfInt1 = { 16842904, 16842906, 16842967, 16842969, 16843072, 16843699, 16843700, 2130903306, 2130903689, 2130904205, 2130904303, 2130904304, 
        2130904344, 2130904345, 2130904347, 2130904349, 2130904350, 2130904351, 2130904355, 2130904358, 
        2130904362, 2130904363, 2130904364, 2130904373, 2130904765 };
    VSearchView = arrayOfInt1;
    // Adding or removing an entry shifts every later index, so the constants above must be
    // renumbered with it; inserting one value before 2130903689 would leave
    // VSearchView2_forceDisableGlobalTheme = 10 reading the wrong entry.
    int[] arrayOfInt2 = { 16842904, 16842906, 16842967, 16842969, 16843072, 16843699, 
        16843700, 2130903307, 2130903308, 2130903309, 2130903689, 2130903802, 2130904205, 
        2130904278, 2130904338, 2130904339, 2130904340, 2130904341, 2130904342, 2130904343, 
        2130904346, 2130904348, 2130904352, 2130904353, 2130904354, 2130904359, 2130904360, 
        2130904361, 2130904365, 2130904366, 2130904367, 2130904415, 
        2130904765 };
    VSearchView2 = arrayOfInt2;
    // Indexes follow the VTheme_Search constants, from searchView2SearchButtonStyle at 0 through
    // searchViewStyle2 at 4.
    int[] arrayOfInt3 = { 2130904368, 2130904369, 2130904370, 2130904371, 2130904372 };
    VTheme_Search = arrayOfInt3;
  }
}

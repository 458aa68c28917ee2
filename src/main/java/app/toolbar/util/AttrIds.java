/*
 * Holds named int ids, one public static final int per name, with no methods and no instances.
 * Most are compile-time constants, and javac copies their values into any class that reads them,
 * so changing one means rebuilding those classes. The five assigned in the static block are not
 * constant expressions. They are read from this class at run time, and that first read triggers
 * its initialization.
 */
package app.toolbar.util;

public final class AttrIds {

  /**
   * The values ascend down the list, in the listed order of the names, and the values set in the
   * static block fit that order too.
   */
  public static final int actionButtonStyle = 2130903077;
  public static final int centerTitle = 2130903254;
  public static final int contentInsetEnd = 2130903373;
  public static final int contentInsetEndWithActions = 2130903374;
  public static final int contentInsetStart = 2130903377;
  public static final int contentInsetStartWithNavigation = 2130903378;
  public static final int drawInEdit = 2130903566;
  public static final int horizontalLineColor = 2130903724;
  public static final int isEnableTitleMotionText = 2130903785;
  public static final int isFitsSystemHeightByWindowInsets = 2130903787;
  public static final int isUseLandStyleWhenOrientationLand = 2130903802;
  public static final int isUseVToolbarOSBackground = 2130903803;
  public static final int isVToolbarApplyGlobalTheme = 2130903804;
  public static final int isVToolbarFitSystemBarHeight = 2130903805;
  public static final int leftText = 2130903931;
  public static final int logo = 2130903954;
  public static final int logoDescription = 2130903955;
  public static final int logoMargin = 2130903956;
  public static final int logoMarginBottom = 2130903957;
  public static final int logoMarginEnd = 2130903958;
  public static final int logoMarginStart = 2130903959;
  public static final int logoMarginTop = 2130903960;
  public static final int logoWidthHeight = 2130903961;
  public static final int maxButtonHeight = 2130904014;
  public static final int maxShowMenuView = 2130904020;
  public static final int menu = 2130904024;
  public static final int navigationContentDescription = 2130904154;
  public static final int navigationIcon = 2130904155;
  public static final int popupTheme = 2130904251;
  public static final int rightText = 2130904308;
  public static final int subtitle = 2130904539;
  public static final int subtitleTextAppearance = 2130904541;
  public static final int subtitleTextColor = 2130904542;
  public static final int title = 2130904666;
  public static final int titleMargin = 2130904672;
  public static final int titleMarginBottom = 2130904673;
  public static final int titleMarginEnd = 2130904674;
  public static final int titleMarginStart = 2130904675;
  public static final int titleMarginTop = 2130904676;
  public static final int titleMargins = 2130904677;
  public static final int titleTextAppearance = 2130904679;
  public static final int titleTextColor = 2130904680;
  public static final int toolbarNavigationButtonStyle = 2130904685;
  public static final int toolbarStyle = 2130904686;
  /**
   * This is a blank final with no initializer here. It must get exactly one assignment in the
   * static block below or the class will not compile, and that also keeps it out of constant
   * folding.
   */
  public static final int vActionButtonStyle;
  public static final int vIsCardStyle = 2130904765;
  public static final int vIsTitleCenter = 2130904782;
  /**
   * Like vActionButtonStyle, this and the next three are blank finals whose only assignment is in
   * the static block.
   */
  public static final int vToolBarEditButtonStyle;
  public static final int vToolBarEditCenterTitleStyle;
  public static final int vToolbarNavigationButtonStyle;
  public static final int vToolbarStyle;
  /**
   * From here on, the fields return to inline constant values.
   */
  public static final int vautoSizeMaxTextSize = 2130904885;
  public static final int vautoSizeMinTextSize = 2130904886;
  public static final int vautoSizePresetSizes = 2130904887;
  public static final int vautoSizeStepGranularity = 2130904888;
  public static final int vautoSizeTextEnableByRom = 2130904889;
  public static final int vautoSizeTextType = 2130904890;
  public static final int vbuttonGravity = 2130904924;
  public static final int vcollapseContentDescription = 2130904930;
  public static final int vcollapseIcon = 2130904931;
  public static final int vdrawableChildInvalidate = 2130904958;
  public static final int verticalLineColor = 2130904970;
  public static final int viconColorViewModeBgSolid = 2130904993;
  public static final int vmarqueenEnableByRom = 2130905145;
  public static final int vtextColorViewModeBgNo = 2130905270;
  public static final int vtextColorViewModeBgSolid = 2130905271;
  public static final int vtoolbarCollapsingTextSize = 2130905283;
  public static final int vtoolbarCurThemeId = 2130905284;
  public static final int vtoolbarDividerColorResId = 2130905285;
  public static final int vtoolbarExpandedHeight = 2130905286;
  public static final int vtoolbarExpandedTextSize = 2130905287;
  public static final int vtoolbarHeightType = 2130905288;

  static {
    // This block runs once, when the class is first initialized. Each blank final gets its single
    // assignment here, so these values are only visible once that initialization has happened.
    vActionButtonStyle = 2130904722;
    vToolBarEditButtonStyle = 2130904863;
    vToolBarEditCenterTitleStyle = 2130904864;
    vToolbarNavigationButtonStyle = 2130904867;
    vToolbarStyle = 2130904868;
  }
}

/*
 * Holds the style resource ids of the toolbar and of its buttons, text appearances and widgets as
 * static final int constants. javac inlines them into every class that reads them, so an edited
 * value reaches only callers that are recompiled.
 */
package app.toolbar.util;

/**
 * 提供组件需要的各种style的资源id类。
 */
@SuppressWarnings({"unused"})
public final class ToolbarStyleIds {

    // Style resource ids. The Torviria_VToolBar group and the VToolbar group below are separate
    // runs of consecutive values.
    public static final int Torviria_VToolBar = 2131689770;
    // The four variants follow the base Torviria_VToolBar (2131689770) one step apart, from
    // BlackStyle at 2131689771 to WhiteStyle_NoNight at 2131689774.
    public static final int Torviria_VToolBar_BlackStyle = 2131689771;
    public static final int Torviria_VToolBar_BlackStyle_NoNight = 2131689772;
    public static final int Torviria_VToolBar_WhiteStyle = 2131689773;
    public static final int Torviria_VToolBar_WhiteStyle_NoNight = 2131689774;

    // The VToolbar group holds 32 ids, 2131690216 to 2131690247, ascending in alphabetical order
    // of name. Only the listed combinations have constants: Button_Action_BlackStyle_NoNight
    // exists, for example, but there is no Button_Action_BlackStyle.
    public static final int VToolbar = 2131690216;

    public static final int VToolbar_Button_Action = 2131690217;

    public static final int VToolbar_Button_Action_BlackStyle_NoNight = 2131690218;

    public static final int VToolbar_Button_Action_WhiteStyle = 2131690219;

    public static final int VToolbar_Button_Action_WhiteStyle_NoNight = 2131690220;

    public static final int VToolbar_Button_Navigation = 2131690221;

    public static final int VToolbar_Button_Navigation_BlackStyle_NoNight = 2131690222;

    public static final int VToolbar_Button_Navigation_WhiteStyle = 2131690223;

    public static final int VToolbar_Button_Navigation_WhiteStyle_NoNight = 2131690224;

    // The 16 TextAppearance ids run from 2131690225 to 2131690240. They sit between the eight
    // Button styles and the Widget styles.
    public static final int VToolbar_TextAppearance = 2131690225;

    public static final int VToolbar_TextAppearance_EditModeButton = 2131690226;

    public static final int VToolbar_TextAppearance_HeadLine_EditModeTitle = 2131690227;

    public static final int VToolbar_TextAppearance_HeadLine_WhiteStyle_NoNight = 2131690228;

    public static final int VToolbar_TextAppearance_Subtitle = 2131690229;

    public static final int VToolbar_TextAppearance_Subtitle_BlackStyle_NoNight = 2131690230;

    public static final int VToolbar_TextAppearance_Subtitle_WhiteStyle = 2131690231;

    public static final int VToolbar_TextAppearance_Subtitle_WhiteStyle_NoNight = 2131690232;

    public static final int VToolbar_TextAppearance_Title = 2131690233;

    public static final int VToolbar_TextAppearance_Title_BlackStyle_NoNight = 2131690234;

    public static final int VToolbar_TextAppearance_Title_Edit = 2131690235;

    public static final int VToolbar_TextAppearance_Title_Edit_BlackStyle_NoNight = 2131690236;

    public static final int VToolbar_TextAppearance_Title_Edit_WhiteStyle = 2131690237;

    public static final int VToolbar_TextAppearance_Title_Edit_WhiteStyle_NoNight = 2131690238;

    public static final int VToolbar_TextAppearance_Title_WhiteStyle = 2131690239;

    public static final int VToolbar_TextAppearance_Title_WhiteStyle_NoNight = 2131690240;

    // The seven Widget styles end the run, from VToolbar_Widget at 2131690241 to
    // Widget_WhiteStyle_NoNight at 2131690247, the highest value in the class.
    public static final int VToolbar_Widget = 2131690241;

    public static final int VToolbar_Widget_BlackStyle = 2131690242;

    public static final int VToolbar_Widget_BlackStyle_NoNight = 2131690243;

    public static final int VToolbar_Widget_Light = 2131690244;

    public static final int VToolbar_Widget_Light_WhiteStyle_NoNight = 2131690245;

    public static final int VToolbar_Widget_WhiteStyle = 2131690246;

    public static final int VToolbar_Widget_WhiteStyle_NoNight = 2131690247;

}

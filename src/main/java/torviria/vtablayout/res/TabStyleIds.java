/*
 * Groups style constants for the tab layout variants (no indicator, subtitle, segment, start-over,
 * title, keep height, toolbar) and for tab items. As static final ints they are inlined into
 * callers at compile time, so a changed value only takes effect after the callers are recompiled.
 */
package torviria.vtablayout.res;

/**
 * Style resource ids of the tab widgets.
 */
public final class TabStyleIds {
    public static final int Vigour_Widget_VTabLayout = 2131690316;
    public static final int Widget_Design_VTabLayout = 2131690412;

    public static final int Vigour_Widget_VTabLayout_NoIndicator = 2131690317;
    public static final int Vigour_Widget_VTabLayout_SubTitle = 2131690318;
    public static final int Vigour_Widget_VTabLayout_SubTitle_Segment = 2131690319;
    public static final int Vigour_Widget_VTabLayout_SubTitle_StartOver = 2131690320;
    public static final int Vigour_Widget_VTabLayout_Title = 2131690321;
    public static final int Vigour_Widget_VTabLayout_Title_Keep_Height = 2131690322;
    public static final int Vigour_Widget_VTabLayout_Title_StartOver = 2131690323;
    public static final int Vigour_Widget_VTabLayout_Title_StartOver_Keep_Height = 2131690324;
    public static final int Vigour_Widget_VTabLayout_Title_Toolbar = 2131690325;
    public static final int VTabItem = 2131690190;
    public static final int VTabItem_Button_Style = 2131690191;
    public static final int VTabLayout = 2131690192;
}

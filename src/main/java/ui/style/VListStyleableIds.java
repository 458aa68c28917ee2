/*
 * Pairs each int index constant with a position in one of two arrays. The VListContent_ values run
 * from 0 to 11 over the twelve-element VListContent array. The VListHeading_ values run from 0 to
 * 6 over the seven-element VListHeading array. The index fields are inlined at compile time, but
 * the arrays are not compile-time constants and are read through the field.
 */
package ui.style;

public final class VListStyleableIds {
    public static final int VListContent_contentWidgetType = 0;
    public static final int VListContent_icon = 1;
    public static final int VListContent_icon_size = 2;
    public static final int VListContent_isNativeId = 3;
    public static final int VListContent_showBadge = 4;
    public static final int VListContent_showItemSelector = 5;
    public static final int VListContent_showItemSelectorColor = 6;
    public static final int VListContent_subtitle = 7;
    public static final int VListContent_summary = 8;
    public static final int VListContent_title = 9;
    public static final int VListContent_vlistitem_card_style = 10;
    public static final int VListContent_widgetLayout = 11;
    public static final int VListHeading_headWidgetType = 0;
    public static final int VListHeading_isContentHeading = 1;
    public static final int VListHeading_showLoading = 2;
    public static final int VListHeading_summary = 3;
    public static final int VListHeading_textWidgetStr = 4;
    public static final int VListHeading_title = 5;
    public static final int VListHeading_widgetLayout = 6;
    public static final int[] VListContent = new int[]{
            2130903390,
            2130903728,
            2130903740,
            2130903795,
            2130904406,
            2130904410,
            2130904411,
            2130904539,
            2130904548,
            2130904666,
            2130905143,
            2130905302
    };
    /**
     * Three entries repeat values from VListContent: summary at index 3 here holds the same number
     * as VListContent index 8, title at 5 matches index 9, and widgetLayout at 6 matches index 11.
     */
    public static final int[] VListHeading = new int[]{
            2130903707,
            2130903783,
            2130904412,
            2130904548,
            2130904637,
            2130904666,
            2130905302
    };
}

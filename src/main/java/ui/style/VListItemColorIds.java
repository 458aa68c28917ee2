/*
 * Declares int constants, each static final with a literal value, so javac copies the number into
 * every class that reads it. Editing a value here has no effect on such a class until that class
 * is recompiled. From the second entry on, the values rise by exactly one per line, except for the
 * last entry. The first value lies far below the rest.
 */
package ui.style;

/**
 * Final and holding only static fields, so there is nothing to extend and an instance would carry
 * no data.
 */
public final class VListItemColorIds {
    /**
     * The values that follow form an unbroken run, each one higher than the one before, until the
     * final constant.
     */
    public static final int torviria_list_item_selector_background = 2131035128;
    public static final int torviria_vlistitem_arrow_color_accessbility_vos7_0 = 2131035347;
    public static final int torviria_vlistitem_arrow_color_rom13_0 = 2131035348;
    public static final int torviria_vlistitem_arrow_color_rom15_0 = 2131035349;
    public static final int torviria_vlistitem_arrow_color_rom16_0 = 2131035350;
    public static final int torviria_vlistitem_arrow_color_vos7_0 = 2131035351;
    public static final int torviria_vlistitem_badge_color_rom13_0 = 2131035352;
    public static final int torviria_vlistitem_badge_color_rom14_0 = 2131035353;
    public static final int torviria_vlistitem_content_title_color_rom13_0 = 2131035354;
    public static final int torviria_vlistitem_content_title_color_rom14_0 = 2131035355;
    public static final int torviria_vlistitem_content_title_color_rom16_0 = 2131035356;
    public static final int torviria_vlistitem_divider_color = 2131035357;
    public static final int torviria_vlistitem_heading_content_title_color_rom13_0 = 2131035358;
    public static final int torviria_vlistitem_heading_title_color_rom13_0 = 2131035359;
    public static final int torviria_vlistitem_heading_title_color_rom15_0 = 2131035360;
    public static final int torviria_vlistitem_heading_title_color_rom16_0 = 2131035361;
    public static final int torviria_vlistitem_subtitle_color_rom13_0 = 2131035362;
    public static final int torviria_vlistitem_subtitle_color_rom16_0 = 2131035363;
    public static final int torviria_vlistitem_summary_color_pad_rom13_0 = 2131035364;
    public static final int torviria_vlistitem_summary_color_rom13_0 = 2131035365;
    public static final int torviria_vlistitem_summary_color_rom15_0 = 2131035366;
    public static final int torviria_vlistitem_summary_color_rom16_0 = 2131035367;
    public static final int torviria_vlistitem_summary_color_vos7_0 = 2131035368;
    public static final int torviria_vlistitem_text_type_color_normal_rom13_0 = 2131035369;
    public static final int torviria_vlistitem_text_type_color_normal_rom15_0 = 2131035370;
    public static final int torviria_vlistitem_text_type_color_pressed_rom13_0 = 2131035371;
    /**
     * Its value is one below that of the second entry, so numerically it sits just before that run
     * rather than after it.
     */
    public static final int torviria_vlist_text_type_color_rom13_0 = 2131035346;
}

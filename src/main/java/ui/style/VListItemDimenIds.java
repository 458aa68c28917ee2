/*
 * Declares int constants whose values rise by exactly one from each line to the next, with no gaps
 * from the first entry to the last. Being static final and literal-initialized, they are
 * compile-time constants. Classes compiled against them hold the numbers rather than references,
 * so a changed value is seen only after those classes are rebuilt. A renamed field breaks only
 * source references. Names group by stem, such as card, content, divider, heading, margin and
 * switch, and trailing suffixes separate otherwise equal stems.
 */
package ui.style;

/**
 * Final and holding only static fields, so it is never extended and needs no instance.
 */
public final class VListItemDimenIds {
    public static final int torviria_vlistitem_badge_size_rom13_5 = 2131102171;
    public static final int torviria_vlistitem_card_margin_start_end_rom15_0 = 2131102172;
    public static final int torviria_vlistitem_card_margin_start_end_vos7_0 = 2131102173;
    public static final int torviria_vlistitem_card_style_bleed = 2131102174;
    public static final int torviria_vlistitem_card_style_corner = 2131102175;
    public static final int torviria_vlistitem_content_arrow_padding_top = 2131102176;
    public static final int torviria_vlistitem_content_muliline_padding_rom13_5 = 2131102177;
    public static final int torviria_vlistitem_content_multiline_min_height_rom13_5 = 2131102178;
    public static final int torviria_vlistitem_content_multiline_pad_min_height_rom13_5 = 2131102179;
    /**
     * The singleline entries are five consecutive constants, and the two pad variants sit among
     * them rather than at the end.
     */
    public static final int torviria_vlistitem_content_singleline_min_height_rom13_5 = 2131102180;
    public static final int torviria_vlistitem_content_singleline_pad_min_height_rom13_5 = 2131102181;
    public static final int torviria_vlistitem_content_singleline_pad_padding_rom13_5 = 2131102182;
    public static final int torviria_vlistitem_content_singleline_padding_rom13_5 = 2131102183;
    public static final int torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5 = 2131102184;
    /**
     * The three divider_line_height entries differ only in their suffix and take three successive
     * values.
     */
    public static final int torviria_vlistitem_divider_line_height_pad_rom15_0 = 2131102185;
    public static final int torviria_vlistitem_divider_line_height_rom13_5 = 2131102186;
    public static final int torviria_vlistitem_divider_line_height_vos7_0 = 2131102187;
    public static final int torviria_vlistitem_divider_line_stroke_rom13_5 = 2131102188;
    public static final int torviria_vlistitem_heading_arrow_blue_padding_top = 2131102189;
    public static final int torviria_vlistitem_heading_arrow_padding_top = 2131102190;
    public static final int torviria_vlistitem_heading_arrow_size_rom13_5 = 2131102191;
    public static final int torviria_vlistitem_heading_load_padding_top = 2131102192;
    public static final int torviria_vlistitem_heading_loading_size_rom13_5 = 2131102193;
    /**
     * Four heading_min_height entries follow in order; the plain one comes last because its name
     * sorts after the pad and padding forms.
     */
    public static final int torviria_vlistitem_heading_min_height_pad_rom13_5 = 2131102194;
    public static final int torviria_vlistitem_heading_min_height_padding_bottom_rom13_5 = 2131102195;
    public static final int torviria_vlistitem_heading_min_height_padding_top_rom13_5 = 2131102196;
    public static final int torviria_vlistitem_heading_min_height_rom13_5 = 2131102197;
    public static final int torviria_vlistitem_heading_summary_max_width_rom13_5 = 2131102198;
    public static final int torviria_vlistitem_heading_title_padding_top = 2131102199;
    public static final int torviria_vlistitem_icon_title_margin_rom13_5 = 2131102200;
    public static final int torviria_vlistitem_margin_start_end_pad_rom13_5 = 2131102201;
    public static final int torviria_vlistitem_margin_start_end_rom13_5 = 2131102202;
    /**
     * Four middle_margin entries differ only in their trailing pad or rom suffix.
     */
    public static final int torviria_vlistitem_middle_margin_pad_rom13_5 = 2131102203;
    public static final int torviria_vlistitem_middle_margin_pad_rom15_0 = 2131102204;
    public static final int torviria_vlistitem_middle_margin_rom13_5 = 2131102205;
    public static final int torviria_vlistitem_middle_margin_rom16 = 2131102206;
    public static final int torviria_vlistitem_summary_margin_end_rom13_5 = 2131102207;
    /**
     * Two switch_adjust entries differ only in their suffix.
     */
    public static final int torviria_vlistitem_switch_adjust_rom13_5 = 2131102208;
    public static final int torviria_vlistitem_switch_adjust_vos7_0 = 2131102209;
    public static final int torviria_vlistitem_title_badge_margin_rom13_5 = 2131102210;
    /**
     * With a step of one, the constant n lines below the first equals 2131102171 + n; this last
     * one sits 40 lines down and equals 2131102211.
     */
    public static final int torviria_vlistitem_title_subtitle_font_padding_rom13_5 = 2131102211;
}

/*
 * Gives 28 color entries fixed int ids, one apart from 2131035451 to 2131035478 in name order,
 * with no methods or other state. Each field is a static final int set from a literal, so it is a
 * compile-time constant that javac copies into every class that reads it. A changed value
 * therefore reaches those classes only after they are recompiled.
 */
package torviria.vtablayout.res;

public final class ColorRes {
    /**
     * Lowest value. bg_card_ sorts before bg_color_ because a orders before o, so the card entry
     * leads the run.
     */
    public static final int torviria_vtablayout_bg_card_color_rom13_0 = 2131035451;
    public static final int torviria_vtablayout_bg_color_rom13_0 = 2131035452;
    public static final int torviria_vtablayout_bg_color_vos5_0 = 2131035453;
    public static final int torviria_vtablayout_bg_color_vos6_0 = 2131035454;
    public static final int torviria_vtablayout_bg_color_vos7_0 = 2131035455;
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side = 2131035456;
    /**
     * The trailing 2 makes this name sort right after dark_side, so it takes the next value,
     * 2131035457.
     */
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side2 = 2131035457;
    public static final int torviria_vtablayout_border_inner_stroke_color_light_side = 2131035458;
    public static final int torviria_vtablayout_button_item_normal_color_rom15_0 = 2131035459;
    public static final int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 2131035460;
    public static final int torviria_vtablayout_button_item_select_color_rom15_0 = 2131035461;
    public static final int torviria_vtablayout_divider_color_rom13_0 = 2131035462;
    public static final int torviria_vtablayout_icon_bg_color_rom13_0 = 2131035463;
    public static final int torviria_vtablayout_icon_bg_color_rom15_0 = 2131035464;
    public static final int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 2131035465;
    public static final int torviria_vtablayout_icon_fill_color_rom16_0 = 2131035466;
    public static final int torviria_vtablayout_item_indicator_color_rom13_0 = 2131035467;
    public static final int torviria_vtablayout_item_normal_color_rom13_0 = 2131035468;
    public static final int torviria_vtablayout_item_normal_color_rom15_0 = 2131035469;
    public static final int torviria_vtablayout_item_segment_indicator_color_rom13_0 = 2131035470;
    public static final int torviria_vtablayout_item_select_color_rom13_0 = 2131035471;
    public static final int torviria_vtablayout_item_select_color_rom15_0 = 2131035472;
    /**
     * Last of the three item_select_color forms, rom13_0, rom15_0 and rom16_0, which hold
     * 2131035471 to 2131035473.
     */
    public static final int torviria_vtablayout_item_select_color_rom16_0 = 2131035473;
    public static final int torviria_vtablayout_segment_back_color_rom13_0 = 2131035474;
    public static final int torviria_vtablayout_segment_item_normal_color_rom15_0 = 2131035475;
    public static final int torviria_vtablayout_segment_item_select_color_rom15_0 = 2131035476;
    public static final int torviria_vtablayout_tab_item_color_rom13_0 = 2131035477;
    /**
     * Highest value. 2131035478 - 2131035451 = 27 steps above the first field, which gives the
     * count of 28.
     */
    public static final int torviria_vtablayout_tab_segment_item_color_rom13_0 = 2131035478;
}

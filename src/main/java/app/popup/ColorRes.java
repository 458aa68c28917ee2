/*
 * Colour resource ids of the list popup, kept as constants under the resources' own names. Several
 * names come in pairs that differ only in a rom13_0 or rom15_0 suffix. Each member of such a pair
 * is its own resource, so the two may hold different values.
 */
package app.popup;

import com.vivo.minigamecenter.R;

/** Colours of the kit's list popup. */
public final class ColorRes {
    /**
     * The private constructor keeps the class from being instantiated outside itself; it only
     * carries constants.
     */
    private ColorRes() {}

    public static final int torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 = R.color.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0;
    /**
     * This id and the next share a name up to the suffix but are separate resources; changing one
     * leaves the other as it was.
     */
    public static final int torviria_vlistpopupwindow_group_divider_color_rom13_0 = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
    public static final int torviria_vlistpopupwindow_group_divider_color_rom15_0 = R.color.torviria_vlistpopupwindow_group_divider_color_rom15_0;
    /**
     * When a colour resource is a state list, read it with getColorStateList; getColor returns
     * only its default colour and drops the per-state values.
     */
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 = R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 = R.color.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0;
    public static final int torviria_vlistpopupwindow_menu_background_rom13_0 = R.color.torviria_vlistpopupwindow_menu_background_rom13_0;
    public static final int torviria_vlistpopupwindow_menu_background_rom15_0 = R.color.torviria_vlistpopupwindow_menu_background_rom15_0;
    public static final int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0 = R.color.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 = R.color.torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0;
}

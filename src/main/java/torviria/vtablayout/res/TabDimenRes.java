/*
 * Gives tab height, text weight, padding and effect-transition dimension entries fixed
 * compile-time int ids, and declares no methods. Names form groups of a base entry followed by
 * forms suffixed with tags such as _rom16_0, _vos7_0, _pad or _landscape. Each base name here
 * sorts, and so is numbered, ahead of its suffixed forms.
 */
package torviria.vtablayout.res;

/**
 * This class holds 21 consecutive values, 2131296309 to 2131296329, in name order. The field
 * tab_main_title_padding_bottom_rom16_0 is not in this class but in TorviriaDimenRes, so code that
 * reads tab_main_ values may need both classes.
 */
public final class TabDimenRes {
    public static final int tab_effect_transition_x = 2131296309;
    public static final int tab_effect_transition_y = 2131296310;
    public static final int tab_main_height = 2131296311;
    /**
     * Four entries sit between tab_main_height and its _rom16_0 form, since forced_, landscape and
     * pad all sort before rom. That puts tab_main_height_rom16_0 at 2131296316, five above the
     * base value 2131296311.
     */
    public static final int tab_main_height_forced_expanded_rom16_0 = 2131296312;
    public static final int tab_main_height_forced_expanded_vos7_0 = 2131296313;
    public static final int tab_main_height_landscape = 2131296314;
    public static final int tab_main_height_pad = 2131296315;
    public static final int tab_main_height_rom16_0 = 2131296316;
    public static final int tab_main_height_vos7_0 = 2131296317;
    /**
     * Text weight entries come only in suffixed forms, rom13_0, rom14_0 and rom16_0, with no plain
     * tab_main_text_weight field.
     */
    public static final int tab_main_text_weight_rom13_0 = 2131296318;
    public static final int tab_main_text_weight_rom14_0 = 2131296319;
    public static final int tab_main_text_weight_rom16_0 = 2131296320;
    public static final int tab_main_title_start_over_padding_bottom = 2131296321;
    public static final int tab_sub_button_style_height = 2131296322;
    public static final int tab_sub_button_style_height_rom16_0 = 2131296323;
    public static final int tab_sub_button_style_height_vos7_0 = 2131296324;
    /**
     * tab_sub_height has four suffixed forms, rom15_0, rom16_0, vos5_0 and vos7_0, at 2131296326
     * to 2131296329, which end the run.
     */
    public static final int tab_sub_height = 2131296325;
    public static final int tab_sub_height_rom15_0 = 2131296326;
    public static final int tab_sub_height_rom16_0 = 2131296327;
    public static final int tab_sub_height_vos5_0 = 2131296328;
    public static final int tab_sub_height_vos7_0 = 2131296329;
}

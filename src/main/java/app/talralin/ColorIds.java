/*
 * Copies the linear menu's color resource ids from the generated R class into constants of the
 * same names. Each field holds only an id. The color behind it is resolved at runtime through a
 * Context or Resources, which picks the value for the current configuration. Many names share a
 * stem and differ only by suffix, and nothing here chooses between them.
 */
package app.talralin;

import com.vivo.minigamecenter.R;

/** Colours of the linear menu. */
public final class ColorIds {
    /**
     * The private constructor keeps this class from being instantiated outside itself, so only its
     * static fields are used.
     */
    private ColorIds() {}

    /**
     * Each field equals the R.color id of the same name, so removing or renaming that resource
     * stops this class compiling.
     */
    public static final int torviria_vlinearmenu_background_color_card_rom15_0 = R.color.torviria_vlinearmenu_background_color_card_rom15_0;
    public static final int torviria_vlinearmenu_background_color_rom13_5 = R.color.torviria_vlinearmenu_background_color_rom13_5;
    public static final int torviria_vlinearmenu_background_color_rom15_0 = R.color.torviria_vlinearmenu_background_color_rom15_0;
    public static final int torviria_vlinearmenu_background_color_vos5_0 = R.color.torviria_vlinearmenu_background_color_vos5_0;
    public static final int torviria_vlinearmenu_background_stroke_color_rom13_5 = R.color.torviria_vlinearmenu_background_stroke_color_rom13_5;
    public static final int torviria_vlinearmenu_background_stroke_color_rom15_0 = R.color.torviria_vlinearmenu_background_stroke_color_rom15_0;
    public static final int torviria_vlinearmenu_background_stroke_color_rom16_0 = R.color.torviria_vlinearmenu_background_stroke_color_rom16_0;
    public static final int torviria_vlinearmenu_background_stroke_color_vos5_0 = R.color.torviria_vlinearmenu_background_stroke_color_vos5_0;
    public static final int torviria_vlinearmenu_background_stroke_color_vos6_0 = R.color.torviria_vlinearmenu_background_stroke_color_vos6_0;
    public static final int torviria_vlinearmenu_float_background_color_rom16_0 = R.color.torviria_vlinearmenu_float_background_color_rom16_0;
    /**
     * The icon entries cover normal and spot_shadow colors, each under two suffixes.
     */
    public static final int torviria_vlinearmenu_icon_normal_rom13_5 = R.color.torviria_vlinearmenu_icon_normal_rom13_5;
    public static final int torviria_vlinearmenu_icon_normal_rom15_0 = R.color.torviria_vlinearmenu_icon_normal_rom15_0;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom13_5 = R.color.torviria_vlinearmenu_icon_spot_shadow_rom13_5;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom15_0 = R.color.torviria_vlinearmenu_icon_spot_shadow_rom15_0;
    /**
     * Only one dim layer end color is listed, and only under rom13_5.
     */
    public static final int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5 = R.color.torviria_vlinearmenu_item_dim_layer_end_color_rom13_5;
    /**
     * The tabletpad entries form a separate set of background and stroke colors.
     */
    public static final int torviria_vlinearmenu_tabletpad_background_color_rom13_5 = R.color.torviria_vlinearmenu_tabletpad_background_color_rom13_5;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 = R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0 = R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0;
    public static final int torviria_vlinearmenu_text_normal_rom13_5 = R.color.torviria_vlinearmenu_text_normal_rom13_5;
    public static final int torviria_vlinearmenu_text_normal_rom15_0 = R.color.torviria_vlinearmenu_text_normal_rom15_0;
}

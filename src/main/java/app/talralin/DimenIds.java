/*
 * Copies the linear menu's dimension resource ids from the generated R class into constants of the
 * same names. Each field holds only an id. The size behind it is read at runtime, for example
 * through Resources.getDimensionPixelSize, which picks the value for the current configuration.
 * The entries fall into families: widths, heights, stroke widths, corner radii, paddings, margins,
 * icon and text sizes, and popup offsets. Many differ only by suffix, and the callers decide which
 * variant applies, not this class.
 */
package app.talralin;

import com.vivo.minigamecenter.R;

/** Dimensions of the linear menu. */
public final class DimenIds {
    /**
     * The private constructor keeps this class a holder of constants alone.
     */
    private DimenIds() {}

    /**
     * The two originui entries are tabletpad maximum widths suffixed 1_4 and 5_6. A third,
     * maxwidth_7, appears further down under the torviria prefix.
     */
    public static final int originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5 = R.dimen.originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5;
    public static final int originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5 = R.dimen.originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5;
    /**
     * Three menu widths, large, medium and small, exist only under rom16_0.
     */
    public static final int torviria_large_vlinearmenu_width_rom16_0 = R.dimen.torviria_large_vlinearmenu_width_rom16_0;
    public static final int torviria_medium_vlinearmenu_width_rom16_0 = R.dimen.torviria_medium_vlinearmenu_width_rom16_0;
    public static final int torviria_small_vlinearmenu_width_rom16_0 = R.dimen.torviria_small_vlinearmenu_width_rom16_0;
    /**
     * Stroke width has five variants, from rom13_5 to vos7_0. The tabletpad stroke widths below
     * are a separate pair. Renaming any of these resources breaks this file at compile time.
     */
    public static final int torviria_vlinearmenu_background_stroke_width_rom13_5 = R.dimen.torviria_vlinearmenu_background_stroke_width_rom13_5;
    public static final int torviria_vlinearmenu_background_stroke_width_rom15_0 = R.dimen.torviria_vlinearmenu_background_stroke_width_rom15_0;
    public static final int torviria_vlinearmenu_background_stroke_width_rom16_0 = R.dimen.torviria_vlinearmenu_background_stroke_width_rom16_0;
    public static final int torviria_vlinearmenu_background_stroke_width_vos5_0 = R.dimen.torviria_vlinearmenu_background_stroke_width_vos5_0;
    public static final int torviria_vlinearmenu_background_stroke_width_vos7_0 = R.dimen.torviria_vlinearmenu_background_stroke_width_vos7_0;
    /**
     * Immersive corner radii come in three suffixes. The level radii leve0 to leve3 follow, each
     * only under rom13_5.
     */
    public static final int torviria_vlinearmenu_corner_radius_imersive_rom13_5 = R.dimen.torviria_vlinearmenu_corner_radius_imersive_rom13_5;
    public static final int torviria_vlinearmenu_corner_radius_imersive_vos5_0 = R.dimen.torviria_vlinearmenu_corner_radius_imersive_vos5_0;
    public static final int torviria_vlinearmenu_corner_radius_imersive_vos6_0 = R.dimen.torviria_vlinearmenu_corner_radius_imersive_vos6_0;
    public static final int torviria_vlinearmenu_corner_radius_leve0_rom13_5 = R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5;
    public static final int torviria_vlinearmenu_corner_radius_leve1_rom13_5 = R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5;
    public static final int torviria_vlinearmenu_corner_radius_leve2_rom13_5 = R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5;
    public static final int torviria_vlinearmenu_corner_radius_leve3_rom13_5 = R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5;
    /**
     * This is the single entry for the adaptersystembar height, under rom13_5.
     */
    public static final int torviria_vlinearmenu_default_adaptersystembar_height_rom13_5 = R.dimen.torviria_vlinearmenu_default_adaptersystembar_height_rom13_5;
    /**
     * Elevation and immersive elevation are separate ids, and the immersive one exists only under
     * rom16_0.
     */
    public static final int torviria_vlinearmenu_elevation_rom13_5 = R.dimen.torviria_vlinearmenu_elevation_rom13_5;
    /**
     * The heights are an immersive landstyle variant, three immersive suffixes and a plain height,
     * each a separate resource id.
     */
    public static final int torviria_vlinearmenu_height_immesive_landstyle_rom13_5 = R.dimen.torviria_vlinearmenu_height_immesive_landstyle_rom13_5;
    public static final int torviria_vlinearmenu_height_immesive_rom13_5 = R.dimen.torviria_vlinearmenu_height_immesive_rom13_5;
    public static final int torviria_vlinearmenu_height_immesive_vos5_0 = R.dimen.torviria_vlinearmenu_height_immesive_vos5_0;
    public static final int torviria_vlinearmenu_height_immesive_vos6_0 = R.dimen.torviria_vlinearmenu_height_immesive_vos6_0;
    public static final int torviria_vlinearmenu_height_rom13_5 = R.dimen.torviria_vlinearmenu_height_rom13_5;
    public static final int torviria_vlinearmenu_immersive_elevation_rom16_0 = R.dimen.torviria_vlinearmenu_immersive_elevation_rom16_0;
    /**
     * The entries item_end_padding_end and item_first_padding_start are distinct from the general
     * paddingstartend pair further down.
     */
    public static final int torviria_vlinearmenu_item_end_padding_end_rom13_5 = R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5;
    public static final int torviria_vlinearmenu_item_first_padding_start_rom13_5 = R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5;
    /**
     * Icon sizes come as four immersive variants and one plain one. The padtablet icon size
     * further down is the only entry suffixed rom12_0.
     */
    public static final int torviria_vlinearmenu_item_icon_size_immersive_rom13_5 = R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom13_5;
    public static final int torviria_vlinearmenu_item_icon_size_immersive_rom16_0 = R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom16_0;
    public static final int torviria_vlinearmenu_item_icon_size_immersive_vos5_0 = R.dimen.torviria_vlinearmenu_item_icon_size_immersive_vos5_0;
    public static final int torviria_vlinearmenu_item_icon_size_immersive_vos7_0 = R.dimen.torviria_vlinearmenu_item_icon_size_immersive_vos7_0;
    public static final int torviria_vlinearmenu_item_icon_size_rom13_5 = R.dimen.torviria_vlinearmenu_item_icon_size_rom13_5;
    /**
     * The only bottom margin listed is the immersive one under rom16_0.
     */
    public static final int torviria_vlinearmenu_item_margin_bottom_immersive_rom16_0 = R.dimen.torviria_vlinearmenu_item_margin_bottom_immersive_rom16_0;
    public static final int torviria_vlinearmenu_item_paddingstartend_rom13_5 = R.dimen.torviria_vlinearmenu_item_paddingstartend_rom13_5;
    public static final int torviria_vlinearmenu_item_paddingstartend_vos5_0 = R.dimen.torviria_vlinearmenu_item_paddingstartend_vos5_0;
    /**
     * These are item space and item text size. Text size also has vos5_0 and vos6_0 variants.
     */
    public static final int torviria_vlinearmenu_item_space_rom13_5 = R.dimen.torviria_vlinearmenu_item_space_rom13_5;
    public static final int torviria_vlinearmenu_item_text_size_rom13_5 = R.dimen.torviria_vlinearmenu_item_text_size_rom13_5;
    public static final int torviria_vlinearmenu_item_text_size_vos5_0 = R.dimen.torviria_vlinearmenu_item_text_size_vos5_0;
    public static final int torviria_vlinearmenu_item_text_size_vos6_0 = R.dimen.torviria_vlinearmenu_item_text_size_vos6_0;
    /**
     * Title top margin has one float variant and three immersive ones. The item top margins after
     * them are a separate set.
     */
    public static final int torviria_vlinearmenu_item_title_top_margin_float_rom13_5 = R.dimen.torviria_vlinearmenu_item_title_top_margin_float_rom13_5;
    public static final int torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5 = R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5;
    public static final int torviria_vlinearmenu_item_title_top_margin_immersive_vos5_0 = R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_vos5_0;
    public static final int torviria_vlinearmenu_item_title_top_margin_immersive_vos6_0 = R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_vos6_0;
    public static final int torviria_vlinearmenu_item_top_margin_immersive_rom13_5 = R.dimen.torviria_vlinearmenu_item_top_margin_immersive_rom13_5;
    public static final int torviria_vlinearmenu_item_top_margin_immersive_vos5_0 = R.dimen.torviria_vlinearmenu_item_top_margin_immersive_vos5_0;
    public static final int torviria_vlinearmenu_item_top_margin_immersive_vos6_0 = R.dimen.torviria_vlinearmenu_item_top_margin_immersive_vos6_0;
    /**
     * This is the minimum item width. The tabletpad minimum width further down is its own id.
     */
    public static final int torviria_vlinearmenu_menuitem_minwidth_rom13_5 = R.dimen.torviria_vlinearmenu_menuitem_minwidth_rom13_5;
    public static final int torviria_vlinearmenu_padtablet_item_icon_size_rom12_0 = R.dimen.torviria_vlinearmenu_padtablet_item_icon_size_rom12_0;
    /**
     * The pop entries give a popup's horizontal and vertical offsets and its item width bounds.
     * Min and max are separate resources, so nothing here keeps min at or below max.
     */
    public static final int torviria_vlinearmenu_pop_horizontalOffset_rom13_5 = R.dimen.torviria_vlinearmenu_pop_horizontalOffset_rom13_5;
    public static final int torviria_vlinearmenu_pop_item_maxWidth_rom13_5 = R.dimen.torviria_vlinearmenu_pop_item_maxWidth_rom13_5;
    public static final int torviria_vlinearmenu_pop_item_minWidth_rom13_5 = R.dimen.torviria_vlinearmenu_pop_item_minWidth_rom13_5;
    public static final int torviria_vlinearmenu_pop_verticalOffset_rom13_5 = R.dimen.torviria_vlinearmenu_pop_verticalOffset_rom13_5;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5 = R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0 = R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0;
    /**
     * Tabletpad height, immersive height, maxwidth_7, item minimum width and immersive width form
     * the tablet set.
     */
    public static final int torviria_vlinearmenu_tabletpad_height_immesive_rom13_5 = R.dimen.torviria_vlinearmenu_tabletpad_height_immesive_rom13_5;
    public static final int torviria_vlinearmenu_tabletpad_height_rom13_5 = R.dimen.torviria_vlinearmenu_tabletpad_height_rom13_5;
    public static final int torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5 = R.dimen.torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5;
    public static final int torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5 = R.dimen.torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5;
    public static final int torviria_vlinearmenu_tabletpad_width_immesive_rom13_5 = R.dimen.torviria_vlinearmenu_tabletpad_width_immesive_rom13_5;
    /**
     * Plain and immersive menu widths close the list.
     */
    public static final int torviria_vlinearmenu_width_immesive_rom13_5 = R.dimen.torviria_vlinearmenu_width_immesive_rom13_5;
    public static final int torviria_vlinearmenu_width_rom13_5 = R.dimen.torviria_vlinearmenu_width_rom13_5;
}

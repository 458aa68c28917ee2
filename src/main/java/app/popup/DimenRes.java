/*
 * Mirrors the list popup's dimension resource ids as named static int constants, each holding the
 * id of the R.dimen field with the same name. These are ids, not sizes: a caller reads the value
 * through Resources or VResUtils with a Context, and the result then follows the device density
 * and any resource qualifiers. The class holds no state.
 */
package app.popup;

import com.vivo.minigamecenter.R;

/** Dimensions of the kit's list popup. */
public final class DimenRes {
    /**
     * The constructor is private, so the class serves only to hold constants and nothing creates
     * an instance.
     */
    private DimenRes() {}

    /**
     * The four corner-radius ids differ only by their level suffix. Which level a popup uses is
     * decided by the caller, not here.
     */
    public static final int torviria_vlistpopupwindow_corner_radius_leve0_rom13_5 = R.dimen.torviria_vlistpopupwindow_corner_radius_leve0_rom13_5;
    public static final int torviria_vlistpopupwindow_corner_radius_leve1_rom13_5 = R.dimen.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5;
    public static final int torviria_vlistpopupwindow_corner_radius_leve2_rom13_5 = R.dimen.torviria_vlistpopupwindow_corner_radius_leve2_rom13_5;
    public static final int torviria_vlistpopupwindow_corner_radius_leve3_rom13_5 = R.dimen.torviria_vlistpopupwindow_corner_radius_leve3_rom13_5;
    /**
     * The dropdown offsets come as a horizontal and a vertical id. Each is read separately, so
     * changing one leaves the other as it is.
     */
    public static final int torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5 = R.dimen.torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5;
    public static final int torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5 = R.dimen.torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5;
    /**
     * The divider margins come as start and end pairs, each under two suffixes. Nothing here picks
     * between the suffixes, so a caller must name the constant it wants.
     */
    public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom13_5;
    public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom15_0 = R.dimen.torviria_vlistpopupwindow_item_divider_margin_end_rom15_0;
    public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom13_5;
    public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom15_0 = R.dimen.torviria_vlistpopupwindow_item_divider_margin_start_rom15_0;
    /**
     * Icon ids: the left icon has a size and a margin, and the right icon has a plain size and a
     * selected size.
     */
    public static final int torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5;
    public static final int torviria_vlistpopupwindow_item_left_icon_size_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_left_icon_size_rom13_5;
    /**
     * Item bounds: a maximum width, a minimum height and a minimum width. The minimum height also
     * has a landscape-style id beside the default one.
     */
    public static final int torviria_vlistpopupwindow_item_maxWidth_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_maxWidth_rom13_5;
    public static final int torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5;
    public static final int torviria_vlistpopupwindow_item_minHeight_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_minHeight_rom13_5;
    public static final int torviria_vlistpopupwindow_item_minWidth_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_minWidth_rom13_5;
    public static final int torviria_vlistpopupwindow_item_minWidth_vos7_0 = R.dimen.torviria_vlistpopupwindow_item_minWidth_vos7_0;
    public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
    public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0 = R.dimen.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
    public static final int torviria_vlistpopupwindow_item_right_icon_size_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_right_icon_size_rom13_5;
    public static final int torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5;
    public static final int torviria_vlistpopupwindow_item_select_icon_marginstart_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_select_icon_marginstart_rom13_5;
    /**
     * The item text size is a dimension id. Read as pixels, it already includes the display
     * density, and also the font scale if it is declared in sp.
     */
    public static final int torviria_vlistpopupwindow_item_text_size_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_text_size_rom13_5;
    public static final int torviria_vlistpopupwindow_item_title_marginbottom_rom13_5 = R.dimen.torviria_vlistpopupwindow_item_title_marginbottom_rom13_5;
    /**
     * The divider height and the divider's vertical margin each appear under both suffixes, and
     * the margin also has a landscape-style variant.
     */
    public static final int torviria_vlistpopupwindow_itemdivider_height_rom13_5 = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom13_5;
    public static final int torviria_vlistpopupwindow_itemdivider_height_rom15_0 = R.dimen.torviria_vlistpopupwindow_itemdivider_height_rom15_0;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5 = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5 = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0 = R.dimen.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0;
    /**
     * The maximum height and the max show item count are both dimension resources, so each must be
     * read as a dimension, not as an integer resource.
     */
    public static final int torviria_vlistpopupwindow_maxheight_rom13_5 = R.dimen.torviria_vlistpopupwindow_maxheight_rom13_5;
    public static final int torviria_vlistpopupwindow_maxshowitemcount_rom13_5 = R.dimen.torviria_vlistpopupwindow_maxshowitemcount_rom13_5;
    /**
     * Item padding ids by position in the list: middle items, a list of a single item, and top and
     * bottom items.
     */
    public static final int torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5 = R.dimen.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
    public static final int torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0 = R.dimen.torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0;
    public static final int torviria_vlistpopupwindow_one_item_padding_rom13_5 = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom13_5;
    public static final int torviria_vlistpopupwindow_one_item_padding_rom15_0 = R.dimen.torviria_vlistpopupwindow_one_item_padding_rom15_0;
    public static final int torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0 = R.dimen.torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0;
    /**
     * The tablet-pad ids parallel the default minimum width, maximum height, item count and
     * top-bottom padding. Choosing them over the defaults is up to the caller.
     */
    public static final int torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5 = R.dimen.torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5;
    public static final int torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5 = R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5;
    public static final int torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5 = R.dimen.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5;
    public static final int torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5 = R.dimen.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
    public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5 = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;
    public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0 = R.dimen.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
}

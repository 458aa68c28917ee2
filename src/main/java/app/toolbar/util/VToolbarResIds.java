/*
 * Declares a flat table of two hundred thirty-one named int constants and nothing else, with no
 * methods and no mutable state. Each field is public static final with a literal initializer, so
 * javac treats it as a compile-time constant and copies the value into every class that reads it;
 * an edited value reaches those callers only after they are recompiled. Values climb by exactly
 * one per field from 2131102506 to 2131102736, while the names run in ascending string order, so
 * name order and value order agree. Names form families that share a stem and differ in suffix,
 * and each member has its own value.
 */
package app.toolbar.util;

/**
 * Marked final so no subclass exists; every member is static, so code reads these as
 * VToolbarResIds.name without creating an instance.
 */
public final class VToolbarResIds {
    /**
     * Start of the run: any field's value is 2131102506 plus its position counted from here, so
     * torviria_vtoolbar_collapsed_logoview_heightheight_vos7_0, seven fields down, holds
     * 2131102513.
     */
    public static final int torviria_vtoolbar_button_text_size_max_rom16_0 = 2131102506;
    public static final int torviria_vtoolbar_button_text_size_max_vos7 = 2131102507;
    public static final int torviria_vtoolbar_button_text_size_min_rom16_0 = 2131102508;
    public static final int torviria_vtoolbar_button_text_size_min_vos7 = 2131102509;
    /**
     * These two carry no max or min part, so the button_text_size stem has six fields in all,
     * 2131102506 through 2131102511.
     */
    public static final int torviria_vtoolbar_button_text_size_rom13_5 = 2131102510;
    public static final int torviria_vtoolbar_button_text_size_vos6 = 2131102511;
    /**
     * Each of the ten collapsed_* stems from here on has a rom16_0 and a vos7_0 variant on
     * adjacent lines, for example 2131102512 and 2131102513. The values link the two only by that
     * adjacency, so picking a variant means naming it.
     */
    public static final int torviria_vtoolbar_collapsed_logoview_heightheight_rom16_0 = 2131102512;
    public static final int torviria_vtoolbar_collapsed_logoview_heightheight_vos7_0 = 2131102513;
    public static final int torviria_vtoolbar_collapsed_logoview_icon_size_rom16_0 = 2131102514;
    public static final int torviria_vtoolbar_collapsed_logoview_icon_size_vos7_0 = 2131102515;
    public static final int torviria_vtoolbar_collapsed_menuitem_icon_size_rom16_0 = 2131102516;
    public static final int torviria_vtoolbar_collapsed_menuitem_icon_size_vos7_0 = 2131102517;
    public static final int torviria_vtoolbar_collapsed_menuitem_text_size_max_rom16_0 = 2131102518;
    public static final int torviria_vtoolbar_collapsed_menuitem_text_size_max_vos7_0 = 2131102519;
    public static final int torviria_vtoolbar_collapsed_menuitem_text_size_min_rom16_0 = 2131102520;
    public static final int torviria_vtoolbar_collapsed_menuitem_text_size_min_vos7_0 = 2131102521;
    public static final int torviria_vtoolbar_collapsed_menuitem_view_height_rom16_0 = 2131102522;
    public static final int torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0 = 2131102523;
    public static final int torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0 = 2131102524;
    public static final int torviria_vtoolbar_collapsed_menuitem_view_width_vos7_0 = 2131102525;
    public static final int torviria_vtoolbar_collapsed_subtitle_text_size_rom16_0 = 2131102526;
    public static final int torviria_vtoolbar_collapsed_subtitle_text_size_vos7_0 = 2131102527;
    public static final int torviria_vtoolbar_collapsed_symbol_font_size_rom16_0 = 2131102528;
    public static final int torviria_vtoolbar_collapsed_symbol_font_size_vos7_0 = 2131102529;
    public static final int torviria_vtoolbar_collapsed_title_text_size_rom16_0 = 2131102530;
    public static final int torviria_vtoolbar_collapsed_title_text_size_vos7_0 = 2131102531;
    /**
     * The only content_inset name; 2131102532 falls between the last collapsed_* field and the
     * first default_height field purely from name order.
     */
    public static final int torviria_vtoolbar_content_inset_start_with_navigation_rom13_5 = 2131102532;
    /**
     * default_height spans fourteen names, from level_first_rom11_0 to vos7_0 at 2131102546.
     * String sorting puts rom12 and rom13_5 ahead of rom4_5 and rom9, since '1' sorts before '4'
     * and '9', so value order inside the family does not follow the number in the suffix.
     */
    public static final int torviria_vtoolbar_default_height_level_first_rom11_0 = 2131102533;
    public static final int torviria_vtoolbar_default_height_level_second_rom11_0 = 2131102534;
    public static final int torviria_vtoolbar_default_height_rom12 = 2131102535;
    public static final int torviria_vtoolbar_default_height_rom13_5 = 2131102536;
    public static final int torviria_vtoolbar_default_height_rom16_0 = 2131102537;
    public static final int torviria_vtoolbar_default_height_rom4_5 = 2131102538;
    public static final int torviria_vtoolbar_default_height_rom9 = 2131102539;
    /**
     * The digits in type_44dp and its neighbours are only part of the names. The values are still
     * the running sequence 2131102540 through 2131102544 and carry none of those digits.
     */
    public static final int torviria_vtoolbar_default_height_type_44dp_rom16_0 = 2131102540;
    public static final int torviria_vtoolbar_default_height_type_45dp_rom16_0 = 2131102541;
    public static final int torviria_vtoolbar_default_height_type_49dp_rom16_0 = 2131102542;
    public static final int torviria_vtoolbar_default_height_type_56dp_rom14_0 = 2131102543;
    public static final int torviria_vtoolbar_default_height_type_60dp_rom14_0 = 2131102544;
    /**
     * vos5_0 and vos7_0 close the family at 2131102545 and 2131102546. The class holds no mapping
     * from suffix to field, so a caller must pick the variant by name.
     */
    public static final int torviria_vtoolbar_default_height_vos5_0 = 2131102545;
    public static final int torviria_vtoolbar_default_height_vos7_0 = 2131102546;
    /**
     * edit_* names come before editbtn_* and editmode_* because '_' sorts ahead of lower-case
     * letters. That is why edit_start_padding_vos5_0 is followed directly by
     * editbtn_delta_veroffset_rom13_5.
     */
    public static final int torviria_vtoolbar_edit_center_margin_topbottom_rom13_5 = 2131102547;
    public static final int torviria_vtoolbar_edit_end_padding_rom13_5 = 2131102548;
    public static final int torviria_vtoolbar_edit_padding_startend_vos5_0 = 2131102549;
    public static final int torviria_vtoolbar_edit_start_padding_rom13_5 = 2131102550;
    public static final int torviria_vtoolbar_edit_start_padding_vos5_0 = 2131102551;
    public static final int torviria_vtoolbar_editbtn_delta_veroffset_rom13_5 = 2131102552;
    /**
     * editmode_btn_icon_widthheight_rom14_0 precedes the editmode_button_min_height pair because
     * 't' in btn sorts before 'u' in button.
     */
    public static final int torviria_vtoolbar_editmode_btn_icon_widthheight_rom14_0 = 2131102553;
    public static final int torviria_vtoolbar_editmode_button_min_height_rom16_0 = 2131102554;
    public static final int torviria_vtoolbar_editmode_button_min_height_vos7_0 = 2131102555;
    public static final int torviria_vtoolbar_editmode_padding_startend_vos6_0 = 2131102556;
    public static final int torviria_vtoolbar_editmode_title_minwidth_rom13_5 = 2131102557;
    public static final int torviria_vtoolbar_editmode_title_text_size_max_rom16_0 = 2131102558;
    public static final int torviria_vtoolbar_editmode_title_text_size_min_rom16_0 = 2131102559;
    public static final int torviria_vtoolbar_editmode_title_text_size_rom13_5 = 2131102560;
    public static final int torviria_vtoolbar_editmode_title_text_size_rom15_0 = 2131102561;
    /**
     * The expanded_* block matches the collapsed_* one in its menuitem, subtitle and symbol stems,
     * each with rom16_0 and vos7_0 variants. Its logoview uses widthheight where the collapsed
     * block uses heightheight, so one name cannot be formed from the other by swapping the prefix.
     */
    public static final int torviria_vtoolbar_expanded_logoview_icon_size_rom16_0 = 2131102562;
    public static final int torviria_vtoolbar_expanded_logoview_icon_size_vos7_0 = 2131102563;
    public static final int torviria_vtoolbar_expanded_logoview_widthheight_rom16_0 = 2131102564;
    public static final int torviria_vtoolbar_expanded_logoview_widthheight_vos7_0 = 2131102565;
    public static final int torviria_vtoolbar_expanded_menuitem_icon_size_rom16_0 = 2131102566;
    public static final int torviria_vtoolbar_expanded_menuitem_icon_size_vos7_0 = 2131102567;
    public static final int torviria_vtoolbar_expanded_menuitem_text_size_max_rom16_0 = 2131102568;
    public static final int torviria_vtoolbar_expanded_menuitem_text_size_max_vos7_0 = 2131102569;
    public static final int torviria_vtoolbar_expanded_menuitem_text_size_min_rom16_0 = 2131102570;
    public static final int torviria_vtoolbar_expanded_menuitem_text_size_min_vos7_0 = 2131102571;
    public static final int torviria_vtoolbar_expanded_menuitem_view_height_rom16_0 = 2131102572;
    public static final int torviria_vtoolbar_expanded_menuitem_view_height_vos7_0 = 2131102573;
    public static final int torviria_vtoolbar_expanded_menuitem_view_width_rom16_0 = 2131102574;
    public static final int torviria_vtoolbar_expanded_menuitem_view_width_vos7_0 = 2131102575;
    public static final int torviria_vtoolbar_expanded_subtitle_text_size_rom16_0 = 2131102576;
    public static final int torviria_vtoolbar_expanded_subtitle_text_size_vos7_0 = 2131102577;
    public static final int torviria_vtoolbar_expanded_symbol_font_size_rom16_0 = 2131102578;
    public static final int torviria_vtoolbar_expanded_symbol_font_size_vos7_0 = 2131102579;
    /**
     * Title sizes here split into max, middle and min, each with rom16_10 and vos7_0 variants: six
     * fields, 2131102580 to 2131102585. The collapsed block has a single title_text_size pair
     * instead.
     */
    public static final int torviria_vtoolbar_expanded_title_text_size_max_rom16_10 = 2131102580;
    public static final int torviria_vtoolbar_expanded_title_text_size_max_vos7_0 = 2131102581;
    public static final int torviria_vtoolbar_expanded_title_text_size_middle_rom16_10 = 2131102582;
    public static final int torviria_vtoolbar_expanded_title_text_size_middle_vos7_0 = 2131102583;
    public static final int torviria_vtoolbar_expanded_title_text_size_min_rom16_10 = 2131102584;
    public static final int torviria_vtoolbar_expanded_title_text_size_min_vos7_0 = 2131102585;
    /**
     * first_title_and_subtitle_offset has two variants, and first_title_text_size has five:
     * rom13_5, rom14_0, rom15_0, vos5_0 and vos7_0, valued 2131102588 through 2131102592.
     */
    public static final int torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5 = 2131102586;
    public static final int torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0 = 2131102587;
    public static final int torviria_vtoolbar_first_title_text_size_rom13_5 = 2131102588;
    public static final int torviria_vtoolbar_first_title_text_size_rom14_0 = 2131102589;
    public static final int torviria_vtoolbar_first_title_text_size_rom15_0 = 2131102590;
    public static final int torviria_vtoolbar_first_title_text_size_vos5_0 = 2131102591;
    public static final int torviria_vtoolbar_first_title_text_size_vos7_0 = 2131102592;
    /**
     * horizontal_divider_height has four variants, and horizontal_line_height has one. The
     * padtablet_horizontal_divider_height pair sits far below, at 2131102695 and 2131102696,
     * because padtablet sorts after horizontal.
     */
    public static final int torviria_vtoolbar_horizontal_divider_height_rom13_5 = 2131102593;
    public static final int torviria_vtoolbar_horizontal_divider_height_rom15_0 = 2131102594;
    public static final int torviria_vtoolbar_horizontal_divider_height_vos5_0 = 2131102595;
    public static final int torviria_vtoolbar_horizontal_divider_height_vos7_0 = 2131102596;
    public static final int torviria_vtoolbar_horizontal_line_height_rom13_5 = 2131102597;
    public static final int torviria_vtoolbar_icon_search_size_rom13_5 = 2131102598;
    /**
     * marginend appears in landstyle and plain forms, while marginstart has only the plain form,
     * each in rom13_5 and vos5_0. A landstyle name and its plain counterpart hold unrelated
     * numbers, such as 2131102599 and 2131102601.
     */
    public static final int torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5 = 2131102599;
    public static final int torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_vos5_0 = 2131102600;
    public static final int torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5 = 2131102601;
    public static final int torviria_vtoolbar_internaltoolbar_marginend_base_vos5_0 = 2131102602;
    public static final int torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5 = 2131102603;
    public static final int torviria_vtoolbar_internaltoolbar_marginstart_base_vos5_0 = 2131102604;
    /**
     * The landstyle_* fields spell textSize with a capital S. Java identifiers are case-sensitive,
     * so references must match that spelling exactly.
     */
    public static final int torviria_vtoolbar_landstyle_margin_between_title_and_subtitle_rom13_5 = 2131102605;
    public static final int torviria_vtoolbar_landstyle_menu_item_margin_parent_rom13_5 = 2131102606;
    public static final int torviria_vtoolbar_landstyle_menu_item_margin_rom13_5 = 2131102607;
    public static final int torviria_vtoolbar_landstyle_menu_item_margin_vos5_0 = 2131102608;
    public static final int torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5 = 2131102609;
    public static final int torviria_vtoolbar_landstyle_second_title_textSize_rom13_5 = 2131102610;
    public static final int torviria_vtoolbar_landstyle_second_title_textSize_rom14_0 = 2131102611;
    public static final int torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 = 2131102612;
    public static final int torviria_vtoolbar_landstyle_vtoolbar_height_rom13_5 = 2131102613;
    public static final int torviria_vtoolbar_landstyle_vtoolbar_height_vos5_0 = 2131102614;
    /**
     * log_marginend_rom13_5 sorts ahead of logo_widthheight_rom13_5 because '_' comes before 'o'.
     * They hold adjacent values, 2131102615 and 2131102616, with no other tie between them.
     */
    public static final int torviria_vtoolbar_log_marginend_rom13_5 = 2131102615;
    public static final int torviria_vtoolbar_logo_widthheight_rom13_5 = 2131102616;
    /**
     * This stem has five variants, 2131102617 to 2131102621. The landstyle one comes first because
     * 'l' sorts before 'r' and 'v'.
     */
    public static final int torviria_vtoolbar_margin_between_navigation_and_title_landstyle_rom13_5 = 2131102617;
    public static final int torviria_vtoolbar_margin_between_navigation_and_title_rom13_5 = 2131102618;
    public static final int torviria_vtoolbar_margin_between_navigation_and_title_vos5_0 = 2131102619;
    public static final int torviria_vtoolbar_margin_between_navigation_and_title_vos6_0 = 2131102620;
    public static final int torviria_vtoolbar_margin_between_navigation_and_title_vos7_0 = 2131102621;
    /**
     * menu_item_* covers height, iconsize, margin, text padding and width. iconsize alone has
     * eight fields in landstyle, needbg and plain forms, from 2131102626 to 2131102633.
     */
    public static final int torviria_vtoolbar_menu_item_height_rom13_5 = 2131102622;
    public static final int torviria_vtoolbar_menu_item_height_rom16_0 = 2131102623;
    public static final int torviria_vtoolbar_menu_item_height_vos5_0 = 2131102624;
    public static final int torviria_vtoolbar_menu_item_height_vos7_0 = 2131102625;
    public static final int torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5 = 2131102626;
    public static final int torviria_vtoolbar_menu_item_iconsize_landstyle_rom16_0 = 2131102627;
    public static final int torviria_vtoolbar_menu_item_iconsize_landstyle_vos7_0 = 2131102628;
    public static final int torviria_vtoolbar_menu_item_iconsize_needbg_rom16_0 = 2131102629;
    public static final int torviria_vtoolbar_menu_item_iconsize_needbg_vos7_0 = 2131102630;
    public static final int torviria_vtoolbar_menu_item_iconsize_rom13_5 = 2131102631;
    public static final int torviria_vtoolbar_menu_item_iconsize_rom16_0 = 2131102632;
    public static final int torviria_vtoolbar_menu_item_iconsize_vos7_0 = 2131102633;
    public static final int torviria_vtoolbar_menu_item_margin_parent_rom13_5 = 2131102634;
    public static final int torviria_vtoolbar_menu_item_margin_rom13_5 = 2131102635;
    public static final int torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5 = 2131102636;
    public static final int torviria_vtoolbar_menu_item_text_padding_start_end_vos5_0 = 2131102637;
    public static final int torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5 = 2131102638;
    public static final int torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0 = 2131102639;
    public static final int torviria_vtoolbar_menu_item_width_rom13_5 = 2131102640;
    public static final int torviria_vtoolbar_menu_item_width_rom16 = 2131102641;
    public static final int torviria_vtoolbar_menu_item_width_vos5_0 = 2131102642;
    public static final int torviria_vtoolbar_menu_item_width_vos7_0 = 2131102643;
    /**
     * Both text and txt occur as written. Since 'e' sorts before 'x', the linespacingextra pair
     * takes 2131102644 and 2131102645, and the marqueen_fade_length pair takes 2131102646 and
     * 2131102647.
     */
    public static final int torviria_vtoolbar_menu_text_linespacingextra_rom13_5 = 2131102644;
    public static final int torviria_vtoolbar_menu_text_linespacingextra_vos5_0 = 2131102645;
    public static final int torviria_vtoolbar_menu_txt_marqueen_fade_length_rom16_0 = 2131102646;
    public static final int torviria_vtoolbar_menu_txt_marqueen_fade_length_romvos7_0 = 2131102647;
    /**
     * menu_uimode_* holds sixteen fields up to 2131102663. bg_padding has only vos5_0 and
     * bg_strokewidth only rom14_0, while icon_bg and txt_bg padding each give bottom, startend and
     * top in rom14_0 and vos7_0.
     */
    public static final int torviria_vtoolbar_menu_uimode_bg_padding_bottom_vos5_0 = 2131102648;
    public static final int torviria_vtoolbar_menu_uimode_bg_padding_startend_vos5_0 = 2131102649;
    public static final int torviria_vtoolbar_menu_uimode_bg_padding_top_vos5_0 = 2131102650;
    public static final int torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0 = 2131102651;
    public static final int torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_rom14_0 = 2131102652;
    public static final int torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_vos7_0 = 2131102653;
    public static final int torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_rom14_0 = 2131102654;
    public static final int torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_vos7_0 = 2131102655;
    public static final int torviria_vtoolbar_menu_uimode_icon_bg_padding_top_rom14_0 = 2131102656;
    public static final int torviria_vtoolbar_menu_uimode_icon_bg_padding_top_vos7_0 = 2131102657;
    public static final int torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_rom14_0 = 2131102658;
    public static final int torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_vos7_0 = 2131102659;
    public static final int torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_rom14_0 = 2131102660;
    public static final int torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_vos7_0 = 2131102661;
    public static final int torviria_vtoolbar_menu_uimode_txt_bg_padding_top_rom14_0 = 2131102662;
    public static final int torviria_vtoolbar_menu_uimode_txt_bg_padding_top_vos7_0 = 2131102663;
    public static final int torviria_vtoolbar_menu_view_vertical_offset_rom13_5 = 2131102664;
    public static final int torviria_vtoolbar_navigation_menuview_button_maxheight_rom13_5 = 2131102665;
    /**
     * navigationview has minheight and minwidth, each in landstyle and plain forms for rom13_5 and
     * vos5_0: eight fields, 2131102666 to 2131102673.
     */
    public static final int torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5 = 2131102666;
    public static final int torviria_vtoolbar_navigationview_minheight_landstyle_vos5_0 = 2131102667;
    public static final int torviria_vtoolbar_navigationview_minheight_rom13_5 = 2131102668;
    public static final int torviria_vtoolbar_navigationview_minheight_vos5_0 = 2131102669;
    public static final int torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5 = 2131102670;
    public static final int torviria_vtoolbar_navigationview_minwidth_landstyle_vos5_0 = 2131102671;
    public static final int torviria_vtoolbar_navigationview_minwidth_rom13_5 = 2131102672;
    public static final int torviria_vtoolbar_navigationview_minwidth_vos5_0 = 2131102673;
    /**
     * Title-and-subtitle offsets come with and without editmode, plus the single
     * offset_title_no_subtitle_rom13_5. The editmode forms exist only for vos6_0 and vos7_0.
     */
    public static final int torviria_vtoolbar_offset_title_and_subtitle_editmode_vos6_0 = 2131102674;
    public static final int torviria_vtoolbar_offset_title_and_subtitle_editmode_vos7_0 = 2131102675;
    public static final int torviria_vtoolbar_offset_title_and_subtitle_rom13_5 = 2131102676;
    public static final int torviria_vtoolbar_offset_title_and_subtitle_vos7_0 = 2131102677;
    public static final int torviria_vtoolbar_offset_title_no_subtitle_rom13_5 = 2131102678;
    /**
     * padding_end and padding_start each come in rom13_5, vos5_0 and vos6_0, six values from
     * 2131102679 to 2131102684. Both sort before padtablet_* because 'd' precedes 't'.
     */
    public static final int torviria_vtoolbar_padding_end_rom13_5 = 2131102679;
    public static final int torviria_vtoolbar_padding_end_vos5_0 = 2131102680;
    public static final int torviria_vtoolbar_padding_end_vos6_0 = 2131102681;
    public static final int torviria_vtoolbar_padding_start_rom13_5 = 2131102682;
    public static final int torviria_vtoolbar_padding_start_vos5_0 = 2131102683;
    public static final int torviria_vtoolbar_padding_start_vos6_0 = 2131102684;
    /**
     * padtablet_* repeats stems found elsewhere in the class under its own prefix: twenty-three
     * fields, 2131102685 to 2131102707. Each copy is independent of its unprefixed twin; for
     * example, default_height_rom16_0 is 2131102537 while this one is 2131102686.
     */
    public static final int torviria_vtoolbar_padtablet_default_height_rom14_0 = 2131102685;
    public static final int torviria_vtoolbar_padtablet_default_height_rom16_0 = 2131102686;
    public static final int torviria_vtoolbar_padtablet_editbtn_delta_veroffset_rom13_5 = 2131102687;
    public static final int torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0 = 2131102688;
    public static final int torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom16_0 = 2131102689;
    /**
     * Max and min exist here only for rom16_0, while the plain first_title_text_size follows in
     * rom13_5, rom14_0 and rom15_0.
     */
    public static final int torviria_vtoolbar_padtablet_first_title_text_size_max_rom16_0 = 2131102690;
    public static final int torviria_vtoolbar_padtablet_first_title_text_size_min_rom16_0 = 2131102691;
    public static final int torviria_vtoolbar_padtablet_first_title_text_size_rom13_5 = 2131102692;
    public static final int torviria_vtoolbar_padtablet_first_title_text_size_rom14_0 = 2131102693;
    public static final int torviria_vtoolbar_padtablet_first_title_text_size_rom15_0 = 2131102694;
    public static final int torviria_vtoolbar_padtablet_horizontal_divider_height_rom13_5 = 2131102695;
    public static final int torviria_vtoolbar_padtablet_horizontal_divider_height_rom15_0 = 2131102696;
    public static final int torviria_vtoolbar_padtablet_logo_widthheight_rom13_5 = 2131102697;
    public static final int torviria_vtoolbar_padtablet_menu_item_margin_parent_rom13_5 = 2131102698;
    public static final int torviria_vtoolbar_padtablet_menu_item_margin_rom13_5 = 2131102699;
    public static final int torviria_vtoolbar_padtablet_menu_item_margin_rom16_0 = 2131102700;
    public static final int torviria_vtoolbar_padtablet_second_title_text_size_max_rom16_0 = 2131102701;
    public static final int torviria_vtoolbar_padtablet_second_title_text_size_min_rom16_0 = 2131102702;
    public static final int torviria_vtoolbar_padtablet_second_title_text_size_rom13_5 = 2131102703;
    public static final int torviria_vtoolbar_padtablet_second_title_text_size_rom14_0 = 2131102704;
    public static final int torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 = 2131102705;
    public static final int torviria_vtoolbar_padtablet_subtitle_text_size_max_rom16_0 = 2131102706;
    public static final int torviria_vtoolbar_padtablet_subtitle_text_size_min_rom16_0 = 2131102707;
    /**
     * second_title_text_size has max and min for rom16_0 and vos7_0, plus single sizes for
     * rom13_5, rom14_0, vos5_0 and with_subtitle_rom14_0, running from 2131102711 to 2131102718.
     */
    public static final int torviria_vtoolbar_second_title_and_subtitle_offset_rom13_5 = 2131102708;
    public static final int torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0 = 2131102709;
    public static final int torviria_vtoolbar_second_title_and_subtitle_offset_vos5_0 = 2131102710;
    public static final int torviria_vtoolbar_second_title_text_size_max_rom16_0 = 2131102711;
    public static final int torviria_vtoolbar_second_title_text_size_max_vos7_0 = 2131102712;
    public static final int torviria_vtoolbar_second_title_text_size_min_rom16_0 = 2131102713;
    public static final int torviria_vtoolbar_second_title_text_size_min_vos7_0 = 2131102714;
    public static final int torviria_vtoolbar_second_title_text_size_rom13_5 = 2131102715;
    public static final int torviria_vtoolbar_second_title_text_size_rom14_0 = 2131102716;
    public static final int torviria_vtoolbar_second_title_text_size_vos5_0 = 2131102717;
    public static final int torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 = 2131102718;
    /**
     * subtitle_text_size offers only max and min, each in rom13_5 and vos5_0, with no single-size
     * variant; the values are 2131102719 through 2131102722.
     */
    public static final int torviria_vtoolbar_subtitle_text_size_max_rom13_5 = 2131102719;
    public static final int torviria_vtoolbar_subtitle_text_size_max_vos5_0 = 2131102720;
    public static final int torviria_vtoolbar_subtitle_text_size_min_rom13_5 = 2131102721;
    public static final int torviria_vtoolbar_subtitle_text_size_min_vos5_0 = 2131102722;
    /**
     * delta_veroffset has rom13_5, vos5 and vos6 forms. 'delta' sorts before 'first', so
     * titieview_first_delta_veroffset_rom13_5 comes after them at 2131102726.
     */
    public static final int torviria_vtoolbar_titieview_delta_veroffset_rom13_5 = 2131102723;
    public static final int torviria_vtoolbar_titieview_delta_veroffset_vos5 = 2131102724;
    public static final int torviria_vtoolbar_titieview_delta_veroffset_vos6 = 2131102725;
    public static final int torviria_vtoolbar_titieview_first_delta_veroffset_rom13_5 = 2131102726;
    public static final int torviria_vtoolbar_title_view_vertical_offset_rom13_5 = 2131102727;
    /**
     * This stem has landstyle, rom13_5, vos5_0 and vos6_0 forms.
     * title_view_vertical_offset_rom13_5 sits just above them because '_' sorts ahead of 'v'.
     */
    public static final int torviria_vtoolbar_titleview_nonavigation_inset_start_landstyle_rom13_5 = 2131102728;
    public static final int torviria_vtoolbar_titleview_nonavigation_inset_start_rom13_5 = 2131102729;
    public static final int torviria_vtoolbar_titleview_nonavigation_inset_start_vos5_0 = 2131102730;
    public static final int torviria_vtoolbar_titleview_nonavigation_inset_start_vos6_0 = 2131102731;
    /**
     * The touch area minimums form a height and width pair, 2131102732 and 2131102733.
     * vertical_line_width and vertical_translation_x follow as single rom13_5 fields.
     */
    public static final int torviria_vtoolbar_touch_area_min_height_rom13_5 = 2131102732;
    public static final int torviria_vtoolbar_touch_area_min_width_rom13_5 = 2131102733;
    public static final int torviria_vtoolbar_vertical_line_width_rom13_5 = 2131102734;
    public static final int torviria_vtoolbar_vertical_translation_x_rom13_5 = 2131102735;
    /**
     * Last and highest value, 2131102506 plus 230. A name sorting after this one would take
     * 2131102737 to keep the one-step sequence, but a name inserted earlier would shift every
     * later value to keep it.
     */
    public static final int torviria_vtoolbar_xflip_fold_default_height_rom13_5 = 2131102736;
}

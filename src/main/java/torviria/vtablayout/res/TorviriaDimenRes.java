/*
 * Gives 121 dimension entries fixed int ids. The 120 names with the torviria_vtablayout_ prefix
 * hold one consecutive run from 2131102346 to 2131102465, one value per name in sort order, and a
 * single tab_main_ entry sits far above that run. There are no methods or state. Each field is a
 * compile-time constant that javac copies into the classes that read it, so those classes need
 * recompiling after a value changes. Many names are a base size followed by forms tagged _rom16_0,
 * _vos7_0, _pad or _landscape.
 */
package torviria.vtablayout.res;

/**
 * Holds only public static final int fields. With no declared constructor it gets the implicit
 * public one, though an instance carries no state.
 */
public final class TorviriaDimenRes {
    /**
     * Names that begin torviria_vtablayout_4_ sort ahead of torviria_vtablayout_a... because the
     * digit 4 orders before any lowercase letter. That is why this group comes first and holds the
     * lowest values.
     */
    public static final int torviria_vtablayout_4_content_padding_landscape = 2131102346;
    /**
     * The 4_ group holds twenty entries, 2131102346 to 2131102365. The subtitle_ names come before
     * the tab_ and title_ ones because s orders before t.
     */
    public static final int torviria_vtablayout_4_subtitle_content_padding_end = 2131102347;
    public static final int torviria_vtablayout_4_subtitle_content_padding_start = 2131102348;
    public static final int torviria_vtablayout_4_subtitle_tab_padding = 2131102349;
    public static final int torviria_vtablayout_4_subtitle_tab_scrollable_padding = 2131102350;
    /**
     * The scrollable padding has a plain form and rom14_0 and rom16_0 forms, at 2131102350 to
     * 2131102352.
     */
    public static final int torviria_vtablayout_4_subtitle_tab_scrollable_padding_rom14_0 = 2131102351;
    public static final int torviria_vtablayout_4_subtitle_tab_scrollable_padding_rom16_0 = 2131102352;
    public static final int torviria_vtablayout_4_tab_padding_landscape = 2131102353;
    public static final int torviria_vtablayout_4_title_content_padding_end = 2131102354;
    /**
     * _pad_rom14_0 sorts before _rom14_0 because p orders before r. So the pad form of the end
     * padding takes 2131102355 and the plain rom14_0 form takes 2131102356. The start padding
     * follows the same order at 2131102358 and 2131102359.
     */
    public static final int torviria_vtablayout_4_title_content_padding_end_pad_rom14_0 = 2131102355;
    public static final int torviria_vtablayout_4_title_content_padding_end_rom14_0 = 2131102356;
    public static final int torviria_vtablayout_4_title_content_padding_start = 2131102357;
    public static final int torviria_vtablayout_4_title_content_padding_start_pad_rom14_0 = 2131102358;
    public static final int torviria_vtablayout_4_title_content_padding_start_rom14_0 = 2131102359;
    public static final int torviria_vtablayout_4_title_tab_padding_end = 2131102360;
    public static final int torviria_vtablayout_4_title_tab_padding_end_rom14_0 = 2131102361;
    public static final int torviria_vtablayout_4_title_tab_padding_end_rom16_0 = 2131102362;
    public static final int torviria_vtablayout_4_title_tab_padding_start = 2131102363;
    public static final int torviria_vtablayout_4_title_tab_padding_start_rom14_0 = 2131102364;
    public static final int torviria_vtablayout_4_title_tab_padding_start_rom16_0 = 2131102365;
    /**
     * First name after the 4_ group, so the lettered names start at 2131102366, twenty above the
     * run's first value.
     */
    public static final int torviria_vtablayout_ambient_light_blur_radius = 2131102366;
    public static final int torviria_vtablayout_ambient_light_height = 2131102367;
    /**
     * Eleven button_item_ entries follow, 2131102368 to 2131102378. pad_min_width sorts before
     * padding_start_end because the underscore has a lower code than d. The four corner sizes sort
     * plain, large, medium and small, at 2131102375 to 2131102378.
     */
    public static final int torviria_vtablayout_button_item_middle_corner_size = 2131102368;
    public static final int torviria_vtablayout_button_item_min_height = 2131102369;
    public static final int torviria_vtablayout_button_item_min_height_rom16_0 = 2131102370;
    public static final int torviria_vtablayout_button_item_min_width = 2131102371;
    public static final int torviria_vtablayout_button_item_normal_text_size = 2131102372;
    public static final int torviria_vtablayout_button_item_pad_min_width = 2131102373;
    public static final int torviria_vtablayout_button_item_padding_start_end = 2131102374;
    public static final int torviria_vtablayout_button_item_start_end_corner_size = 2131102375;
    public static final int torviria_vtablayout_button_item_start_end_corner_size_large = 2131102376;
    public static final int torviria_vtablayout_button_item_start_end_corner_size_medium = 2131102377;
    public static final int torviria_vtablayout_button_item_start_end_corner_size_small = 2131102378;
    /**
     * Like several sizes below, collapse_icon_width has a rom16_0 and a vos7_0 form and no plain
     * entry.
     */
    public static final int torviria_vtablayout_collapse_icon_width_rom16_0 = 2131102379;
    public static final int torviria_vtablayout_collapse_icon_width_vos7_0 = 2131102380;
    public static final int torviria_vtablayout_collapse_padding_bottom_rom16_0 = 2131102381;
    public static final int torviria_vtablayout_coordinator_main_height_rom16_0 = 2131102382;
    public static final int torviria_vtablayout_coordinator_main_height_vos7_0 = 2131102383;
    /**
     * Five divider entries run 2131102384 to 2131102388. The drawable padding has only a rom13_5
     * form. divider_height comes in pad_rom15_0, rom13_5, vos5_0 and vos6_0 forms, with pad_
     * sorting ahead of rom.
     */
    public static final int torviria_vtablayout_divider_drawable_padding_rom13_5 = 2131102384;
    public static final int torviria_vtablayout_divider_height_pad_rom15_0 = 2131102385;
    public static final int torviria_vtablayout_divider_height_rom13_5 = 2131102386;
    public static final int torviria_vtablayout_divider_height_vos5_0 = 2131102387;
    public static final int torviria_vtablayout_divider_height_vos6_0 = 2131102388;
    public static final int torviria_vtablayout_expand_icon_width_rom16_0 = 2131102389;
    public static final int torviria_vtablayout_expand_icon_width_vos7_0 = 2131102390;
    public static final int torviria_vtablayout_expand_padding_bottom_rom16_0 = 2131102391;
    /**
     * First-icon sizes run 2131102392 to 2131102395: height, end padding and its landscape form,
     * then width. The second icon has only height and width, at 2131102448 and 2131102449.
     */
    public static final int torviria_vtablayout_first_icon_height = 2131102392;
    public static final int torviria_vtablayout_first_icon_padding_end = 2131102393;
    public static final int torviria_vtablayout_first_icon_padding_end_landscape = 2131102394;
    public static final int torviria_vtablayout_first_icon_width = 2131102395;
    public static final int torviria_vtablayout_icon_padding = 2131102396;
    public static final int torviria_vtablayout_icon_padding_start_end_landscape = 2131102397;
    public static final int torviria_vtablayout_indicator_margin_bottom = 2131102398;
    public static final int torviria_vtablayout_inner_stroke_width = 2131102399;
    /**
     * These two names spell the suffix rom_16_0, so a text search for rom16_0 passes over them.
     * They hold 2131102400 and 2131102401.
     */
    public static final int torviria_vtablayout_item_indicator_collapse_height_rom_16_0 = 2131102400;
    public static final int torviria_vtablayout_item_indicator_expand_height_rom_16_0 = 2131102401;
    /**
     * item_indicator_height has five tagged forms and no plain one: rom13_0, rom14_0, rom16_0,
     * vos5_0 and vos7_0, at 2131102402 to 2131102406.
     */
    public static final int torviria_vtablayout_item_indicator_height_rom13_0 = 2131102402;
    public static final int torviria_vtablayout_item_indicator_height_rom14_0 = 2131102403;
    public static final int torviria_vtablayout_item_indicator_height_rom16_0 = 2131102404;
    public static final int torviria_vtablayout_item_indicator_height_vos5_0 = 2131102405;
    public static final int torviria_vtablayout_item_indicator_height_vos7_0 = 2131102406;
    /**
     * max_width and min_width each come in rom16_0 and vos7_0 forms. max sorts before min, giving
     * 2131102407 to 2131102410.
     */
    public static final int torviria_vtablayout_item_indicator_max_width_rom16_0 = 2131102407;
    public static final int torviria_vtablayout_item_indicator_max_width_vos7_0 = 2131102408;
    public static final int torviria_vtablayout_item_indicator_min_width_rom16_0 = 2131102409;
    public static final int torviria_vtablayout_item_indicator_min_width_vos7_0 = 2131102410;
    public static final int torviria_vtablayout_item_indicator_offset = 2131102411;
    public static final int torviria_vtablayout_item_indicator_offset_rom16_0 = 2131102412;
    public static final int torviria_vtablayout_item_indicator_radius_rom16_0 = 2131102413;
    public static final int torviria_vtablayout_item_indicator_shadow_rom16_0 = 2131102414;
    /**
     * item_segment_ sorts between item_normal_ and item_select_ because g orders before l. The
     * segment indicator height at 2131102418 therefore splits the two text-size groups, each of
     * which has a plain, a rom15_0 and a rom16_0 form.
     */
    public static final int torviria_vtablayout_item_normal_text_size = 2131102415;
    public static final int torviria_vtablayout_item_normal_text_size_rom15_0 = 2131102416;
    public static final int torviria_vtablayout_item_normal_text_size_rom16_0 = 2131102417;
    public static final int torviria_vtablayout_item_segment_indicator_height_rom13_0 = 2131102418;
    public static final int torviria_vtablayout_item_select_text_size = 2131102419;
    public static final int torviria_vtablayout_item_select_text_size_rom15_0 = 2131102420;
    public static final int torviria_vtablayout_item_select_text_size_rom16_0 = 2131102421;
    public static final int torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0 = 2131102422;
    public static final int torviria_vtablayout_item_subtitle_indicator_max_width_vos7_0 = 2131102423;
    /**
     * Title text sizes run 2131102424 to 2131102439. The collapse and expend sizes for normal and
     * select text each have rom16_0 and vos7_0 forms. The normal and select sizes follow, each
     * with a min_size rom16_0 form and plain, rom14_0 and rom16_0 forms.
     */
    public static final int torviria_vtablayout_item_title_collapse_normal_text_size_rom16_0 = 2131102424;
    public static final int torviria_vtablayout_item_title_collapse_normal_text_size_vos7_0 = 2131102425;
    public static final int torviria_vtablayout_item_title_collapse_select_text_size_rom16_0 = 2131102426;
    public static final int torviria_vtablayout_item_title_collapse_select_text_size_vos7_0 = 2131102427;
    public static final int torviria_vtablayout_item_title_expend_normal_text_size_rom16_0 = 2131102428;
    public static final int torviria_vtablayout_item_title_expend_normal_text_size_vos7_0 = 2131102429;
    public static final int torviria_vtablayout_item_title_expend_select_text_size_rom16_0 = 2131102430;
    public static final int torviria_vtablayout_item_title_expend_select_text_size_vos7_0 = 2131102431;
    /**
     * text_min_size sorts before text_size because m orders before s, so the min form precedes the
     * plain normal size: 2131102432 against 2131102433.
     */
    public static final int torviria_vtablayout_item_title_normal_text_min_size_rom16_0 = 2131102432;
    public static final int torviria_vtablayout_item_title_normal_text_size = 2131102433;
    public static final int torviria_vtablayout_item_title_normal_text_size_rom14_0 = 2131102434;
    public static final int torviria_vtablayout_item_title_normal_text_size_rom16_0 = 2131102435;
    public static final int torviria_vtablayout_item_title_select_text_min_size_rom16_0 = 2131102436;
    public static final int torviria_vtablayout_item_title_select_text_size = 2131102437;
    public static final int torviria_vtablayout_item_title_select_text_size_rom14_0 = 2131102438;
    public static final int torviria_vtablayout_item_title_select_text_size_rom16_0 = 2131102439;
    /**
     * This is a separate entry from TabDimenRes.tab_main_height_rom16_0, which holds 2131296316,
     * so the two names do not share a value.
     */
    public static final int torviria_vtablayout_main_height_rom16_0 = 2131102440;
    public static final int torviria_vtablayout_mask_view_height = 2131102441;
    public static final int torviria_vtablayout_mask_view_width = 2131102442;
    /**
     * max_ambient_ sorts after mask_view_ because s orders before x, and min_ comes after max_,
     * giving 2131102443 and 2131102444. The other two ambient_light entries open the lettered
     * names at 2131102366 and 2131102367.
     */
    public static final int torviria_vtablayout_max_ambient_light_radius = 2131102443;
    public static final int torviria_vtablayout_min_ambient_light_radius = 2131102444;
    /**
     * The paddings for two icons, no icon and one icon sort end_two, no, one, at 2131102445 to
     * 2131102447, so the value order does not follow the icon count.
     */
    public static final int torviria_vtablayout_padding_end_two_icon = 2131102445;
    public static final int torviria_vtablayout_padding_no_icon = 2131102446;
    public static final int torviria_vtablayout_padding_one_icon = 2131102447;
    public static final int torviria_vtablayout_second_icon_height = 2131102448;
    public static final int torviria_vtablayout_second_icon_width = 2131102449;
    public static final int torviria_vtablayout_segment_item_min_width = 2131102450;
    public static final int torviria_vtablayout_segment_item_min_width_pad = 2131102451;
    public static final int torviria_vtablayout_segment_item_normal_text_size = 2131102452;
    public static final int torviria_vtablayout_segment_item_select_text_size = 2131102453;
    public static final int torviria_vtablayout_segment_tab_padding = 2131102454;
    public static final int torviria_vtablayout_sub_icon_width_rom16_0 = 2131102455;
    public static final int torviria_vtablayout_tab_scrollable_min_width = 2131102456;
    public static final int torviria_vtablayout_title_bottom_padding_rom16_0 = 2131102457;
    public static final int torviria_vtablayout_title_bottom_padding_vos7_0 = 2131102458;
    public static final int torviria_vtablayout_title_tab_padding_start_end_rom16_0 = 2131102459;
    public static final int torviria_vtablayout_title_tab_padding_start_end_vos7_0 = 2131102460;
    /**
     * The four toolbar paddings exist only in rom16_0 form. content_ sorts before tab_ and end
     * before start, giving 2131102461 to 2131102464.
     */
    public static final int torviria_vtablayout_toolbar_content_padding_end_rom16_0 = 2131102461;
    public static final int torviria_vtablayout_toolbar_content_padding_start_rom16_0 = 2131102462;
    public static final int torviria_vtablayout_toolbar_tab_padding_end_rom16_0 = 2131102463;
    public static final int torviria_vtablayout_toolbar_tab_padding_start_rom16_0 = 2131102464;
    /**
     * Last of the run. 2131102465 - 2131102346 = 119 steps above the first field, which gives the
     * run's 120 names.
     */
    public static final int torviria_vtablayout_vertical_offset_padding_end = 2131102465;
    /**
     * This name has no torviria_vtablayout_ prefix, and its value is 2131102817 - 2131102465 = 352
     * above the end of the run. Its tab_main_ name matches the entries in TabDimenRes, but the
     * field is declared here, so a search for tab_main_ values has to cover both classes.
     */
    public static final int tab_main_title_padding_bottom_rom16_0 = 2131102817;
}

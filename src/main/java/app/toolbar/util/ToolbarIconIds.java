/*
 * Holds the resource ids of the toolbar icons as named int constants. ToolbarIconRegistry passes
 * 51 of them to its cache when it is constructed, and findIconByType later matches entries against
 * these same values. Every field is a static final int set from a literal, so javac inlines the
 * value into each class that reads it. A changed number therefore reaches only callers that are
 * recompiled.
 */
package app.toolbar.util;

/**
 * 提供组件依赖的各种Icon的资源id类。
 */
@SuppressWarnings({"unused"})
public final class ToolbarIconIds {

    // The three toolbar_icon values are consecutive, 2131166882 to 2131166884. ToolbarIconRegistry
    // registers only the back icon from this group, so findIconByType returns null for either
    // arrow id.
    public static final int torviria_toolbar_icon_back_rom13_5 = 2131166882;
    public static final int torviria_toolbar_icon_left_arrow = 2131166883;
    public static final int torviria_toolbar_icon_right_arrow = 2131166884;


    // The vtoolbar_icon constants here and below together take each int from 2131167006 to
    // 2131167058 exactly once. That is 53 values, ascending in alphabetical order of name: add is
    // 2131167006, adjust_font 2131167007 and all_view 2131167008. The file lists them in a
    // different order. Because the values are distinct, findIconByType's comparison by id cannot
    // confuse two of these icons.
    public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 2131167008;

    public static final int torviria_vtoolbar_icon_camera_rom13_5 = 2131167009;

    public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 2131167011;

    public static final int torviria_vtoolbar_icon_contact_rom13_5 = 2131167013;

    public static final int torviria_vtoolbar_icon_details_rom13_5 = 2131167017;

    public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 2131167022;

    public static final int torviria_vtoolbar_icon_history_rom13_5 = 2131167025;

    public static final int torviria_vtoolbar_icon_home_rom13_5 = 2131167026;

    public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 2131167030;

    public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 2131167031;

    public static final int torviria_vtoolbar_icon_more_rom13_5 = 2131167034;

    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 2131167035;

    public static final int torviria_vtoolbar_icon_option_rom13_5 = 2131167037;

    public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 2131167042;

    public static final int torviria_vtoolbar_icon_save_rom13_5 = 2131167043;

    public static final int torviria_vtoolbar_icon_settings_rom13_5 = 2131167048;

    // ToolbarIconRegistry registers neither of the two window_scale ids nor all_view, so looking
    // any of them up there yields null.
    public static final int torviria_vtoolbar_icon_window_scale_big_vos6 = 2131167057;
    public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5 = 2131167058;

    // From here the listing goes back to the low end of the vtoolbar range to fill the values
    // skipped above: add at 2131167006 and adjust_font at 2131167007 sit just below all_view's
    // 2131167008.
    public static final int torviria_vtoolbar_icon_add_rom13_5 = 2131167006;

    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 2131167007;

    public static final int torviria_vtoolbar_icon_choose_rom13_5 = 2131167010;

    public static final int torviria_vtoolbar_icon_complete_rom13_5 = 2131167012;

    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 2131167014;

    public static final int torviria_vtoolbar_icon_delete_rom13_5 = 2131167015;

    public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 2131167016;

    public static final int torviria_vtoolbar_icon_edit_rom13_5 = 2131167018;

    public static final int torviria_vtoolbar_icon_email_rom13_5 = 2131167019;

    public static final int torviria_vtoolbar_icon_export_rom13_5 = 2131167020;

    public static final int torviria_vtoolbar_icon_filter_rom13_5 = 2131167021;

    public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 2131167023;

    public static final int torviria_vtoolbar_icon_help_rom13_5 = 2131167024;

    public static final int torviria_vtoolbar_icon_label_rom13_5 = 2131167027;

    public static final int torviria_vtoolbar_icon_like_rom13_5 = 2131167028;

    public static final int torviria_vtoolbar_icon_list_rom13_5 = 2131167029;

    public static final int torviria_vtoolbar_icon_menu_rom13_5 = 2131167032;

    public static final int torviria_vtoolbar_icon_message_rom13_5 = 2131167033;

    public static final int torviria_vtoolbar_icon_next_rom13_5 = 2131167036;

    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 2131167038;

    public static final int torviria_vtoolbar_icon_picture_rom13_5 = 2131167039;

    public static final int torviria_vtoolbar_icon_previous_rom13_5 = 2131167040;

    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 2131167041;

    public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 2131167044;

    public static final int torviria_vtoolbar_icon_scan_rom13_5 = 2131167045;

    public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 2131167046;

    public static final int torviria_vtoolbar_icon_search_rom13_5 = 2131167047;

    public static final int torviria_vtoolbar_icon_share_rom13_5 = 2131167049;

    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 2131167050;

    public static final int torviria_vtoolbar_icon_sort_rom13_5 = 2131167051;

    public static final int torviria_vtoolbar_icon_timer_rom13_5 = 2131167052;

    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 2131167053;

    public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 2131167054;

    public static final int torviria_vtoolbar_icon_video_rom13_5 = 2131167055;

    public static final int torviria_vtoolbar_icon_voice_rom13_5 = 2131167056;

}

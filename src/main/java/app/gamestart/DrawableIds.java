/*
 * Holds a fixed int id for each named drawable as one flat set of public static final fields, with
 * no methods. Most fields are compile-time constants, so javac copies their numbers into every
 * class that reads them. The fourteen fields declared without an initializer get their numbers in
 * the static block at the end and are read from this class at run time. Values rise strictly in
 * declaration order, and the fourteen late-assigned ones fill slots inside that same order, so no
 * two fields share a number.
 */
package app.gamestart;

/**
 * Drawable resource IDs.
 */
public final class DrawableIds {

    /**
     * A field like this, declared final with a literal initializer, is a constant variable. Javac
     * writes 2131165840 straight into the bytecode of any class that reads it, and the field may
     * serve as a switch case label. Changing the number here therefore does not reach readers that
     * are already compiled until they are rebuilt too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165840;
    /**
     * In this first block each field is one above the field before it. The block starts at
     * 2131165840 and reaches 2131165918 at its 79th field. Nothing in the class enforces this
     * spacing, and several later blocks break it.
     */
    public static final int abc_action_bar_item_background_material = 2131165841;
    public static final int abc_btn_borderless_material = 2131165842;
    public static final int abc_btn_check_material = 2131165843;
    public static final int abc_btn_check_material_anim = 2131165844;
    /**
     * The numeric tail of the name does not follow the value. The _000 field above holds
     * 2131165845 and this _015 field holds 2131165846, only one apart, so an id cannot be found by
     * adding the name's suffix to a base.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165845;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165846;
    public static final int abc_btn_colored_material = 2131165847;
    public static final int abc_btn_default_mtrl_shape = 2131165848;
    public static final int abc_btn_radio_material = 2131165849;
    public static final int abc_btn_radio_material_anim = 2131165850;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165851;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165852;
    /**
     * Same pattern as the _000/_015 pair: the 00001 field is 2131165853 and the 00012 field is
     * 2131165854, so a suffix jump of eleven maps to a value step of one.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165853;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165854;
    public static final int abc_cab_background_internal_bg = 2131165855;
    public static final int abc_cab_background_top_material = 2131165856;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165857;
    public static final int abc_control_background_material = 2131165858;
    public static final int abc_dialog_material_background = 2131165859;
    public static final int abc_edit_text_material = 2131165860;
    public static final int abc_ic_ab_back_material = 2131165861;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165862;
    public static final int abc_ic_clear_material = 2131165863;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165864;
    public static final int abc_ic_go_search_api_material = 2131165865;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165866;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165867;
    public static final int abc_ic_menu_overflow_material = 2131165868;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165869;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165870;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165871;
    public static final int abc_ic_search_api_material = 2131165872;
    public static final int abc_ic_voice_search_api_material = 2131165873;
    public static final int abc_item_background_holo_dark = 2131165874;
    public static final int abc_item_background_holo_light = 2131165875;
    public static final int abc_list_divider_material = 2131165876;
    public static final int abc_list_divider_mtrl_alpha = 2131165877;
    public static final int abc_list_focused_holo = 2131165878;
    public static final int abc_list_longpressed_holo = 2131165879;
    public static final int abc_list_pressed_holo_dark = 2131165880;
    public static final int abc_list_pressed_holo_light = 2131165881;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165882;
    public static final int abc_list_selector_background_transition_holo_light = 2131165883;
    public static final int abc_list_selector_disabled_holo_dark = 2131165884;
    public static final int abc_list_selector_disabled_holo_light = 2131165885;
    public static final int abc_list_selector_holo_dark = 2131165886;
    public static final int abc_list_selector_holo_light = 2131165887;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165888;
    public static final int abc_popup_background_mtrl_mult = 2131165889;
    public static final int abc_ratingbar_indicator_material = 2131165890;
    public static final int abc_ratingbar_material = 2131165891;
    public static final int abc_ratingbar_small_material = 2131165892;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165893;
    /**
     * Here _000 holds 2131165894 and _005 holds 2131165895. As elsewhere in this class, each
     * frame-like name is its own id, not an offset from a sibling.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165894;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165895;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165896;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165897;
    public static final int abc_seekbar_thumb_material = 2131165898;
    public static final int abc_seekbar_tick_mark_material = 2131165899;
    public static final int abc_seekbar_track_material = 2131165900;
    public static final int abc_spinner_mtrl_am_alpha = 2131165901;
    public static final int abc_spinner_textfield_background_material = 2131165902;
    public static final int abc_star_black_48dp = 2131165903;
    public static final int abc_star_half_black_48dp = 2131165904;
    public static final int abc_switch_thumb_material = 2131165905;
    public static final int abc_switch_track_mtrl_alpha = 2131165906;
    public static final int abc_tab_indicator_material = 2131165907;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165908;
    public static final int abc_text_cursor_material = 2131165909;
    public static final int abc_text_select_handle_left_mtrl = 2131165910;
    public static final int abc_text_select_handle_middle_mtrl = 2131165911;
    public static final int abc_text_select_handle_right_mtrl = 2131165912;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165913;
    public static final int abc_textfield_default_mtrl_alpha = 2131165914;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165915;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165916;
    public static final int abc_textfield_search_material = 2131165917;
    /**
     * Last abc_ field, at 2131165918. The apf_sdk_ run begins at 2131165919 with no unused number
     * between the two prefixes.
     */
    public static final int abc_vector_test = 2131165918;
    /**
     * The apf_sdk_ fields run from 2131165919 through 2131165952: thirty-four declarations on
     * thirty-four consecutive values. An inclusive range check on those two numbers therefore
     * matches exactly these fields and no other field of the class.
     */
    public static final int apf_sdk_anim_bg = 2131165919;
    public static final int apf_sdk_continue = 2131165920;
    public static final int apf_sdk_feedback_bg = 2131165921;
    public static final int apf_sdk_feedback_checkbox_checked = 2131165922;
    public static final int apf_sdk_feedback_checkbox_normal = 2131165923;
    /**
     * The checked, normal and style ids are 2131165922, 2131165923 and 2131165924. The class
     * states no link between them, and all are plain int, so passing one where another was meant
     * compiles without complaint and only shows up as the wrong drawable.
     */
    public static final int apf_sdk_feedback_checkbox_style = 2131165924;
    public static final int apf_sdk_feedback_close = 2131165925;
    public static final int apf_sdk_feedback_dialog_commit_bg = 2131165926;
    public static final int apf_sdk_feedback_dialog_commit_disabled = 2131165927;
    public static final int apf_sdk_feedback_dialog_commit_normal = 2131165928;
    public static final int apf_sdk_feedback_dialog_edit_bg = 2131165929;
    public static final int apf_sdk_feedback_dialog_scroller_thumb = 2131165930;
    public static final int apf_sdk_feedback_item_bg = 2131165931;
    public static final int apf_sdk_feedback_item_normal = 2131165932;
    public static final int apf_sdk_feedback_item_selected = 2131165933;
    public static final int apf_sdk_float_ball_item_mask = 2131165934;
    public static final int apf_sdk_float_ball_play = 2131165935;
    public static final int apf_sdk_float_game_count_bg = 2131165936;
    public static final int apf_sdk_float_game_group_bg = 2131165937;
    public static final int apf_sdk_float_game_group_bg_pad = 2131165938;
    public static final int apf_sdk_game_loading_mask = 2131165939;
    /**
     * These select and unselect ids, 2131165940 and 2131165941, differ from the like-named pairs
     * under mini_lib_ (2131166350/2131166351) and mini_widgets_ (2131166758/2131166759). An int
     * from one group used in place of another type-checks but names a different drawable.
     */
    public static final int apf_sdk_widgets_check_box_select = 2131165940;
    public static final int apf_sdk_widgets_check_box_unselect = 2131165941;
    public static final int apf_sdk_widgets_common_game_installed_local_toast_bg = 2131165942;
    public static final int apf_sdk_widgets_completed_dialog_close_button = 2131165943;
    public static final int apf_sdk_widgets_default_game_icon = 2131165944;
    public static final int apf_sdk_widgets_dialog_button_game_center_bg = 2131165945;
    public static final int apf_sdk_widgets_dialog_button_middle_bg = 2131165946;
    public static final int apf_sdk_widgets_dialog_button_soft_bg = 2131165947;
    public static final int apf_sdk_widgets_dialog_button_strong_bg = 2131165948;
    public static final int apf_sdk_widgets_dialog_main_bg = 2131165949;
    public static final int apf_sdk_widgets_mask_game_icon = 2131165950;
    public static final int apf_sdk_widgets_plugin_game_mask = 2131165951;
    public static final int apf_sdk_widgets_selector_check_box = 2131165952;
    public static final int avd_hide_password = 2131165953;
    public static final int avd_show_password = 2131165954;
    /**
     * Still and transition ids alternate by value: checked is 2131165955, the checked-to-unchecked
     * name 2131165956, unchecked 2131165957 and the reverse transition 2131165958. The radio
     * fields below repeat this shape at 2131165959 through 2131165962.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165955;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165956;
    public static final int btn_checkbox_unchecked_mtrl = 2131165957;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165958;
    public static final int btn_radio_off_mtrl = 2131165959;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165960;
    public static final int btn_radio_on_mtrl = 2131165961;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165962;
    /**
     * The design_ fields take 2131165963 through 2131165967, five consecutive values for five
     * names.
     */
    public static final int design_fab_background = 2131165963;
    public static final int design_ic_visibility = 2131165964;
    public static final int design_ic_visibility_off = 2131165965;
    public static final int design_password_eye = 2131165966;
    public static final int design_snackbar_background = 2131165967;
    /**
     * No field in the class holds 2131165968, so this field at 2131165969 is two above
     * design_snackbar_background. This is the first place where the next declaration is not the
     * next number. Walking ids by adding one from 2131165967 would reach a value that has no name
     * here.
     */
    public static final int ic_call_answer = 2131165969;
    public static final int ic_call_answer_low = 2131165970;
    public static final int ic_call_answer_video = 2131165971;
    public static final int ic_call_answer_video_low = 2131165972;
    public static final int ic_call_decline = 2131165973;
    public static final int ic_call_decline_low = 2131165974;
    public static final int ic_clock_black_24dp = 2131165975;
    public static final int ic_keyboard_black_24dp = 2131165976;
    public static final int ic_mtrl_checked_circle = 2131165977;
    public static final int ic_mtrl_chip_checked_black = 2131165978;
    public static final int ic_mtrl_chip_checked_circle = 2131165979;
    public static final int ic_mtrl_chip_close_circle = 2131165980;
    /**
     * The icon_ fields span 2131165981 to 2131165995, fifteen values for fifteen names. Paired
     * names such as icon_back_header_title (2131165982) and its _white twin (2131165983) are
     * neighbours, but choosing between them still means naming the other field.
     */
    public static final int icon_arrow_welfare_fund_detail = 2131165981;
    public static final int icon_back_header_title = 2131165982;
    public static final int icon_back_header_title_white = 2131165983;
    public static final int icon_help_page_welfare = 2131165984;
    public static final int icon_help_small = 2131165985;
    public static final int icon_menu = 2131165986;
    public static final int icon_more = 2131165987;
    public static final int icon_more_game_settings = 2131165988;
    public static final int icon_more_settings = 2131165989;
    public static final int icon_more_top_fragment = 2131165990;
    public static final int icon_search_clear_header_title = 2131165991;
    public static final int icon_search_header_title_black = 2131165992;
    public static final int icon_search_header_title_gray = 2131165993;
    public static final int icon_settings_page_mine = 2131165994;
    public static final int icon_settings_white_page_mine = 2131165995;
    public static final int img_classify_vertical_tab_bg = 2131165996;
    /**
     * The empty and netless page images sit at 2131165997 and 2131165998. Like every field here
     * they are independent constants, and no table in this class groups them.
     */
    public static final int img_exception_page_empty = 2131165997;
    public static final int img_exception_page_netless = 2131165998;
    public static final int indicator = 2131165999;
    public static final int indicator_center_text_button = 2131166000;
    /**
     * The material_ fields run from 2131166001 to 2131166010, ten consecutive values. The arrow
     * names with left, right, next and previous appear in that value order, not in any directional
     * order.
     */
    public static final int material_cursor_drawable = 2131166001;
    public static final int material_ic_calendar_black_24dp = 2131166002;
    public static final int material_ic_clear_black_24dp = 2131166003;
    public static final int material_ic_edit_black_24dp = 2131166004;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131166005;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131166006;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131166007;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131166008;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131166009;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131166010;
    /**
     * The step from the last material_ field, 2131166010, to this 2131166131 is 121. Across the
     * class the values run from 2131165840 to 2131167315, so an array indexed by (id minus
     * 2131165840) would need 1476 slots for the 692 fields declared here.
     */
    public static final int mini_bg_policy_dialog_negative_selector = 2131166131;
    public static final int mini_bg_policy_dialog_positive_selector = 2131166132;
    public static final int mini_bg_popup_window = 2131166133;
    public static final int mini_bg_popup_window_arrow = 2131166134;
    /**
     * The download and open status ids are 2131166217 and 2131166218. The next number, 2131166219,
     * belongs to the blank final just below, which the static block assigns.
     */
    public static final int mini_common_apk_game_status_download = 2131166217;
    public static final int mini_common_apk_game_status_open = 2131166218;
    /**
     * Declared without an initializer, this is a blank final rather than a constant variable. Its
     * value 2131166219 comes from the static block, and other classes fetch it at run time instead
     * of having it inlined. It cannot appear as a switch case label, and javac requires the static
     * block to assign it exactly once.
     */
    public static final int mini_common_bg_fast_open;
    /**
     * 2131166220 is one above the 2131166219 that the static block stores in the field just above,
     * so constant and late-assigned fields together keep the running count without a hole.
     */
    public static final int mini_common_bg_hot_small_label = 2131166220;
    public static final int mini_common_bg_insert_game_item = 2131166221;
    public static final int mini_common_bg_item_common_square_back = 2131166222;
    public static final int mini_common_bg_label = 2131166223;
    public static final int mini_common_bg_new_small_label = 2131166224;
    public static final int mini_common_bg_textview_of_three_two_rows_new = 2131166225;
    /**
     * Blank final. The static block gives it 2131166226, filling the slot between 2131166225 above
     * and 2131166227 below.
     */
    public static final int mini_common_cache_game_loaded_bg;
    public static final int mini_common_default_big_game_icon = 2131166227;
    /**
     * Blank final set to 2131166228 in the static block. Unlike the big and small icon fields
     * around it (2131166227 and 2131166230), it is not a constant variable, so it cannot be used
     * where Java demands a constant expression.
     */
    public static final int mini_common_default_game_icon;
    public static final int mini_common_default_insert_screen_bg = 2131166229;
    public static final int mini_common_default_small_game_icon = 2131166230;
    /**
     * Two blank finals in a row. The static block gives them 2131166231 and 2131166232, which
     * bridges 2131166230 above and 2131166233 below.
     */
    public static final int mini_common_default_three_two_game_card;
    public static final int mini_common_fast_open_back;
    public static final int mini_common_fast_start_back = 2131166233;
    public static final int mini_common_game_good_tip_bg = 2131166234;
    /**
     * Both bottom-tip fields are late-assigned: the static block gives big 2131166235 and small
     * 2131166236, between the constants 2131166234 and 2131166237.
     */
    public static final int mini_common_game_good_tip_bottom_big_bg;
    public static final int mini_common_game_good_tip_bottom_small_bg;
    public static final int mini_common_game_item_back = 2131166237;
    public static final int mini_common_game_label_stroke = 2131166238;
    public static final int mini_common_game_label_stroke_white = 2131166239;
    /**
     * Blank final given 2131166240. With the arrow field two below (2131166242), it alternates
     * with the constants 2131166239, 2131166241 and 2131166243, so value order still matches
     * declaration order.
     */
    public static final int mini_common_hot_games_sub_recycle_item_desc_bg;
    public static final int mini_common_hq_default_picture = 2131166241;
    public static final int mini_common_icon_arrow_right;
    public static final int mini_common_icon_search = 2131166243;
    public static final int mini_common_insert_screen_item_close = 2131166244;
    public static final int mini_common_insert_screen_label_stroke = 2131166245;
    public static final int mini_common_item_fast_open_icon = 2131166246;
    /**
     * The pressed icon holds 2131166247 and the next field holds 2131166249. No field in the class
     * takes 2131166248.
     */
    public static final int mini_common_item_fast_open_icon_pressed = 2131166247;
    public static final int mini_common_item_single_square_bg = 2131166249;
    public static final int mini_common_item_single_square_desc_icon = 2131166250;
    public static final int mini_common_item_ticket_reward_icon = 2131166251;
    /**
     * Blank final, given 2131166252 by the static block. It sits between ticket_reward_icon at
     * 2131166251 and note_back at 2131166253.
     */
    public static final int mini_common_mask_game_icon;
    public static final int mini_common_note_back = 2131166253;
    /**
     * Three blank finals follow one constant. open_apk, the permission icon and the plugin mask
     * get 2131166254, 2131166255 and 2131166256 in the static block, bridging note_back at
     * 2131166253 and rank_desc_label at 2131166257.
     */
    public static final int mini_common_open_apk;
    public static final int mini_common_permission_view_icon_default;
    public static final int mini_common_plugin_game_mask;
    public static final int mini_common_rank_desc_label = 2131166257;
    public static final int mini_common_risk_dialog_close = 2131166258;
    /**
     * This rpk mask, 2131166259, is a different number from mini_common_plugin_game_mask
     * (2131166256) and from apf_sdk_widgets_plugin_game_mask (2131165951). The similar mask names
     * are not aliases of one another.
     */
    public static final int mini_common_rpk_game_mask = 2131166259;
    public static final int mini_common_search_icon = 2131166260;
    /**
     * The search icon holds 2131166260 and this field holds 2131166262. As at other such steps, no
     * field takes the number in between.
     */
    public static final int mini_common_single_line_back = 2131166262;
    public static final int mini_common_snackbar_close_black_icon = 2131166263;
    public static final int mini_common_snackbar_close_icon = 2131166264;
    public static final int mini_common_task_bg = 2131166265;
    public static final int mini_common_task_bg_pad = 2131166266;
    /**
     * For the three task button backgrounds, the _1, _2 and _3 suffixes equal the value minus
     * 2131166266. This holds only because these three are adjacent here; the frame names near the
     * top show the class makes no such promise in general.
     */
    public static final int mini_common_task_btn_bg_1 = 2131166267;
    public static final int mini_common_task_btn_bg_2 = 2131166268;
    public static final int mini_common_task_btn_bg_3 = 2131166269;
    public static final int mini_common_task_default_bg = 2131166270;
    public static final int mini_common_task_toast_bg = 2131166271;
    public static final int mini_common_task_toast_close_icon = 2131166272;
    public static final int mini_common_task_toast_complete_coin_icon = 2131166273;
    public static final int mini_common_title_back = 2131166274;
    /**
     * The mini_core_ fields take 2131166275 through 2131166279 and are all compile-time constants.
     */
    public static final int mini_core_bg_dialog_white = 2131166275;
    public static final int mini_core_dialog_main_bg = 2131166276;
    public static final int mini_core_game_player_loading_reminder_drawable = 2131166277;
    public static final int mini_core_game_video_loading_reminder = 2131166278;
    public static final int mini_core_image_placeholder_nc = 2131166279;
    /**
     * After 2131166279 the next field is 2131166311. The pause and play pair then sit on adjacent
     * values, 2131166311 and 2131166312.
     */
    public static final int mini_hq_pause_icon = 2131166311;
    public static final int mini_hq_play_icon = 2131166312;
    public static final int mini_icon_game_section_more = 2131166329;
    public static final int mini_lib_check_box_select = 2131166350;
    public static final int mini_lib_check_box_unselect = 2131166351;
    public static final int mini_lib_selector_check_box = 2131166352;
    /**
     * From this avatar field at 2131166372 onward, single fields are widely spaced: 2131166405,
     * 2131166437, 2131166452 and 2131166469 follow. Neighbouring declarations here are far apart
     * in value.
     */
    public static final int mini_mine_default_avatar = 2131166372;
    public static final int mini_torviria_tipspopupwindow_background_rom13_5 = 2131166405;
    public static final int mini_scroll_bar = 2131166437;
    public static final int mini_search_selector = 2131166452;
    public static final int mini_splash_logo = 2131166469;
    /**
     * The bottom and top banner ids are adjacent, 2131166608 and 2131166609, with bottom first.
     */
    public static final int mini_top_pull_banner_bottom = 2131166608;
    public static final int mini_top_pull_banner_top = 2131166609;
    /**
     * The two welfare arrow fields are 22 apart, 2131166707 and 2131166729, although they are
     * declared one after the other.
     */
    public static final int mini_welfare_icon_right_gray = 2131166707;
    public static final int mini_welfare_right_icon = 2131166729;
    /**
     * Blank final, given 2131166749 by the static block, one below the _big field at 2131166750.
     * It is the only late-assigned field whose name does not start with mini_common_.
     */
    public static final int mini_widget_icon_fast_play;
    public static final int mini_widget_icon_fast_play_big = 2131166750;
    public static final int mini_widget_search_icon = 2131166751;
    public static final int mini_widget_search_icon_small = 2131166752;
    /**
     * The mini_widgets_ run spans 2131166753 to 2131166836. That is 84 numbers for 83 fields,
     * because 2131166802 is held by no field.
     */
    public static final int mini_widgets_apk_update_icon = 2131166753;
    public static final int mini_widgets_bg_default_internet_error_refresh = 2131166754;
    public static final int mini_widgets_bg_dialog_botton_can_not_click = 2131166755;
    public static final int mini_widgets_bg_envelope_dialog = 2131166756;
    public static final int mini_widgets_bg_vertical_tab_selected = 2131166757;
    public static final int mini_widgets_check_box_select = 2131166758;
    public static final int mini_widgets_check_box_unselect = 2131166759;
    public static final int mini_widgets_clear = 2131166760;
    public static final int mini_widgets_common_app_icon = 2131166761;
    public static final int mini_widgets_common_icon_small = 2131166762;
    public static final int mini_widgets_common_loading = 2131166763;
    public static final int mini_widgets_common_title_back_black = 2131166764;
    public static final int mini_widgets_default_empty_icon = 2131166765;
    public static final int mini_widgets_default_internet_error = 2131166766;
    public static final int mini_widgets_default_un_login = 2131166767;
    public static final int mini_widgets_dialog_button_middle_bg = 2131166768;
    public static final int mini_widgets_dialog_button_soft_bg = 2131166769;
    public static final int mini_widgets_dialog_button_strong_bg = 2131166770;
    public static final int mini_widgets_dialog_main_bg = 2131166771;
    /**
     * The os20 dialog background, 2131166772, is declared and numbered right after the plain
     * dialog background at 2131166771. The two are distinct ids, and picking one is up to whoever
     * reads them.
     */
    public static final int mini_widgets_dialog_os20_bg = 2131166772;
    public static final int mini_widgets_download_progress_bg = 2131166773;
    public static final int mini_widgets_foot_image = 2131166774;
    public static final int mini_widgets_foot_no_more_left = 2131166775;
    public static final int mini_widgets_foot_no_more_right = 2131166776;
    public static final int mini_widgets_full_screen_policy_navigation_button_bg = 2131166777;
    public static final int mini_widgets_game_search_default_error = 2131166778;
    public static final int mini_widgets_h_list_gift_icon = 2131166779;
    public static final int mini_widgets_high_quality_foot_image = 2131166780;
    public static final int mini_widgets_high_quality_foot_no_more_left = 2131166781;
    public static final int mini_widgets_high_quality_foot_no_more_right = 2131166782;
    public static final int mini_widgets_icon_search = 2131166783;
    public static final int mini_widgets_image_loading = 2131166784;
    public static final int mini_widgets_network_error = 2131166785;
    public static final int mini_widgets_no_content = 2131166786;
    public static final int mini_widgets_no_login = 2131166787;
    /**
     * The torviria_ names inside the mini_widgets_ run, 2131166788 through 2131166791, are
     * ordinary constants. Their rom suffix is part of the name only and plays no part in the
     * value.
     */
    public static final int mini_widgets_torviria_vsearchview_2_content_bg_rom13_0 = 2131166788;
    public static final int mini_widgets_torviria_vsearchview_icon_clear_light_rom13_0 = 2131166789;
    public static final int mini_widgets_torviria_vsearchview_text_cursor_rom13_0 = 2131166790;
    public static final int mini_widgets_torviria_vsearchview_view_icon_search_light_rom13_0 = 2131166791;
    public static final int mini_widgets_policy_bg = 2131166792;
    public static final int mini_widgets_policy_icon_1 = 2131166793;
    public static final int mini_widgets_policy_icon_2 = 2131166794;
    public static final int mini_widgets_policy_icon_3 = 2131166795;
    public static final int mini_widgets_policy_scrollbar_shape = 2131166796;
    public static final int mini_widgets_progress_indeterminate_circle = 2131166797;
    public static final int mini_widgets_pull_down_tips = 2131166798;
    public static final int mini_widgets_pull_down_tips_status = 2131166799;
    public static final int mini_widgets_red_dot = 2131166800;
    public static final int mini_widgets_red_dot_num = 2131166801;
    /**
     * This selector is 2131166803, two above red_dot_num at 2131166801. It is the one break in the
     * mini_widgets_ sequence.
     */
    public static final int mini_widgets_selector_check_box = 2131166803;
    public static final int mini_widgets_title_back_with_no_tail = 2131166804;
    public static final int mini_widgets_title_close = 2131166805;
    public static final int mini_widgets_top_search_icon_bg = 2131166806;
    public static final int mini_widgets_view_gift_tag_icon = 2131166807;
    /**
     * The bool-button fields for the left and right hand, each disabled and normal, take
     * 2131166808 through 2131166811, with left before right.
     */
    public static final int mini_widgets_vigour_bool_btn_handleft_disabled_light = 2131166808;
    public static final int mini_widgets_vigour_bool_btn_handleft_normal_light = 2131166809;
    public static final int mini_widgets_vigour_bool_btn_handright_disabled_light = 2131166810;
    public static final int mini_widgets_vigour_bool_btn_handright_normal_light = 2131166811;
    public static final int mini_widgets_vigour_bool_btn_off_disable_light = 2131166812;
    public static final int mini_widgets_vigour_bool_btn_on_disable_light = 2131166813;
    public static final int mini_widgets_vigour_bool_btn_on_light = 2131166814;
    /**
     * The check-button group spans 2131166815 to 2131166823. The anim_off and anim_on variants
     * (2131166817, 2131166818) sit next to the light base id but are separate values.
     */
    public static final int mini_widgets_vigour_btn_check = 2131166815;
    public static final int mini_widgets_vigour_btn_check_light = 2131166816;
    public static final int mini_widgets_vigour_btn_check_light_anim_off = 2131166817;
    public static final int mini_widgets_vigour_btn_check_light_anim_on = 2131166818;
    public static final int mini_widgets_vigour_btn_check_off_disable_light = 2131166819;
    public static final int mini_widgets_vigour_btn_check_off_normal_light = 2131166820;
    public static final int mini_widgets_vigour_btn_check_on_disable_light = 2131166821;
    public static final int mini_widgets_vigour_btn_check_on_normal_light = 2131166822;
    public static final int mini_widgets_vigour_btn_check_vector = 2131166823;
    /**
     * The radio-button group follows the check group directly, from 2131166824 to 2131166830, with
     * the same base, anim and state naming.
     */
    public static final int mini_widgets_vigour_btn_radio_light = 2131166824;
    public static final int mini_widgets_vigour_btn_radio_light_anim_off = 2131166825;
    public static final int mini_widgets_vigour_btn_radio_light_anim_on = 2131166826;
    public static final int mini_widgets_vigour_btn_radio_off_disable_light = 2131166827;
    public static final int mini_widgets_vigour_btn_radio_off_normal_light = 2131166828;
    public static final int mini_widgets_vigour_btn_radio_on_disable_light = 2131166829;
    public static final int mini_widgets_vigour_btn_radio_on_normal_light = 2131166830;
    public static final int mini_widgets_vigour_btn_uncheck = 2131166831;
    public static final int mini_widgets_vigour_btn_uncheck_vector = 2131166832;
    public static final int mini_widgets_welfare_exchange_dialog_button_strong_bg = 2131166833;
    /**
     * The three tab title fields end the mini_widgets_ run at 2131166834, 2131166835 and
     * 2131166836, in normal, selected, selector order.
     */
    public static final int mini_widgets_ytab_title_normal = 2131166834;
    public static final int mini_widgets_ytab_title_selected = 2131166835;
    public static final int mini_widgets_ytab_title_selector = 2131166836;
    /**
     * 2131166837 follows the last mini_widgets_ value directly, so the change of prefix brings no
     * jump in value here.
     */
    public static final int moveboolbutton_on_off = 2131166837;
    /**
     * The mtrl_ fields take ten consecutive values, 2131166838 through 2131166847.
     */
    public static final int mtrl_dialog_background = 2131166838;
    public static final int mtrl_dropdown_arrow = 2131166839;
    public static final int mtrl_ic_arrow_drop_down = 2131166840;
    public static final int mtrl_ic_arrow_drop_up = 2131166841;
    public static final int mtrl_ic_cancel = 2131166842;
    public static final int mtrl_ic_error = 2131166843;
    public static final int mtrl_navigation_bar_item_background = 2131166844;
    public static final int mtrl_popupmenu_background = 2131166845;
    public static final int mtrl_popupmenu_background_dark = 2131166846;
    public static final int mtrl_tabs_default_indicator = 2131166847;
    public static final int navigation_empty_icon = 2131166848;
    /**
     * The notification_ fields run from 2131166849 to 2131166860, and notify_panel ends this
     * stretch at 2131166861.
     */
    public static final int notification_action_background = 2131166849;
    public static final int notification_bg = 2131166850;
    public static final int notification_bg_low = 2131166851;
    public static final int notification_bg_low_normal = 2131166852;
    public static final int notification_bg_low_pressed = 2131166853;
    public static final int notification_bg_normal = 2131166854;
    public static final int notification_bg_normal_pressed = 2131166855;
    public static final int notification_icon_background = 2131166856;
    public static final int notification_oversize_large_icon_bg = 2131166857;
    public static final int notification_template_icon_bg = 2131166858;
    public static final int notification_template_icon_low_bg = 2131166859;
    public static final int notification_tile_bg = 2131166860;
    public static final int notify_panel_notification_icon_bg = 2131166861;
    /**
     * The torviria_ block starts at 2131166864. No field in the class holds 2131166862 or
     * 2131166863.
     */
    public static final int torviria_anim_fab_rom14_0 = 2131166864;
    public static final int torviria_badgedrawable_mark_important_rom13_5 = 2131166865;
    /**
     * From 2131166865 the next value is 2131166870, and the toolbar icons below jump again to
     * 2131166882. Within this prefix, neighbouring names are often several numbers apart.
     */
    public static final int torviria_dialog_background_rom13_5 = 2131166870;
    public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 2131166871;
    public static final int torviria_poppush_close = 2131166873;
    public static final int torviria_toolbar_icon_back_rom13_5 = 2131166882;
    public static final int torviria_toolbar_icon_left_arrow = 2131166883;
    public static final int torviria_toolbar_icon_right_arrow = 2131166884;
    /**
     * The step from 2131166884 to 2131166963 is 79, the largest inside the torviria_ prefix.
     */
    public static final int torviria_vlistpopupwindow_dot_rom13_0 = 2131166963;
    public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131166964;
    public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131166965;
    /**
     * Among the four page-indicator ids, black-selected is 2131166966 and white-selected
     * 2131166968. Moving from the black pair to the white pair adds 2.
     */
    public static final int torviria_vpageindicator_black_indicator_selected = 2131166966;
    public static final int torviria_vpageindicator_black_indicator_unselected = 2131166967;
    public static final int torviria_vpageindicator_white_indicator_selected = 2131166968;
    public static final int torviria_vpageindicator_white_indicator_unselected = 2131166969;
    /**
     * The vprogress fields take six consecutive values, 2131166970 through 2131166975.
     */
    public static final int torviria_vprogress_light_change_color_rom13_5 = 2131166970;
    public static final int torviria_vprogress_light_drawable_rom12_0 = 2131166971;
    public static final int torviria_vprogress_light_rom13_5 = 2131166972;
    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2131166973;
    public static final int torviria_vprogress_light_v17_rom13_5 = 2131166974;
    public static final int torviria_vprogressbar_horizontal_fos14_0 = 2131166975;
    /**
     * The spinner tick at 2131166992 is 17 above the last progress bar field at 2131166975.
     */
    public static final int torviria_vspinner_tick_rom13_0 = 2131166992;
    public static final int torviria_vtablayout_background_rom13_0 = 2131166993;
    public static final int torviria_vtablayout_background_vos5_0 = 2131166994;
    public static final int torviria_vtablayout_default_indicator_rom13_0 = 2131166995;
    public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 2131166996;
    /**
     * The four arrow ids are numbered bottom, left, right, top (2131166997 to 2131167000). An
     * index meant to walk directions clockwise would not line up with these values.
     */
    public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 2131166997;
    public static final int torviria_vtipspopupwindow_arrow_left_rom14_0 = 2131166998;
    public static final int torviria_vtipspopupwindow_arrow_right_rom14_0 = 2131166999;
    public static final int torviria_vtipspopupwindow_arrow_top_rom14_0 = 2131167000;
    public static final int torviria_vtipspopupwindow_exit_rom13_5 = 2131167001;
    public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = 2131167002;
    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 2131167003;
    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0 = 2131167004;
    public static final int torviria_vtipspopupwindow_tool_exit_rom14_0 = 2131167005;
    /**
     * The vtoolbar icons form the longest consecutive run in the class: 53 fields on 2131167006
     * through 2131167058.
     */
    public static final int torviria_vtoolbar_icon_add_rom13_5 = 2131167006;
    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 2131167007;
    public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 2131167008;
    public static final int torviria_vtoolbar_icon_camera_rom13_5 = 2131167009;
    public static final int torviria_vtoolbar_icon_choose_rom13_5 = 2131167010;
    public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 2131167011;
    public static final int torviria_vtoolbar_icon_complete_rom13_5 = 2131167012;
    public static final int torviria_vtoolbar_icon_contact_rom13_5 = 2131167013;
    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 2131167014;
    public static final int torviria_vtoolbar_icon_delete_rom13_5 = 2131167015;
    public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 2131167016;
    public static final int torviria_vtoolbar_icon_details_rom13_5 = 2131167017;
    public static final int torviria_vtoolbar_icon_edit_rom13_5 = 2131167018;
    public static final int torviria_vtoolbar_icon_email_rom13_5 = 2131167019;
    public static final int torviria_vtoolbar_icon_export_rom13_5 = 2131167020;
    public static final int torviria_vtoolbar_icon_filter_rom13_5 = 2131167021;
    public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 2131167022;
    public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 2131167023;
    public static final int torviria_vtoolbar_icon_help_rom13_5 = 2131167024;
    public static final int torviria_vtoolbar_icon_history_rom13_5 = 2131167025;
    public static final int torviria_vtoolbar_icon_home_rom13_5 = 2131167026;
    public static final int torviria_vtoolbar_icon_label_rom13_5 = 2131167027;
    public static final int torviria_vtoolbar_icon_like_rom13_5 = 2131167028;
    public static final int torviria_vtoolbar_icon_list_rom13_5 = 2131167029;
    public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 2131167030;
    public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 2131167031;
    public static final int torviria_vtoolbar_icon_menu_rom13_5 = 2131167032;
    public static final int torviria_vtoolbar_icon_message_rom13_5 = 2131167033;
    public static final int torviria_vtoolbar_icon_more_rom13_5 = 2131167034;
    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 2131167035;
    public static final int torviria_vtoolbar_icon_next_rom13_5 = 2131167036;
    public static final int torviria_vtoolbar_icon_option_rom13_5 = 2131167037;
    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 2131167038;
    public static final int torviria_vtoolbar_icon_picture_rom13_5 = 2131167039;
    public static final int torviria_vtoolbar_icon_previous_rom13_5 = 2131167040;
    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 2131167041;
    public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 2131167042;
    public static final int torviria_vtoolbar_icon_save_rom13_5 = 2131167043;
    public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 2131167044;
    public static final int torviria_vtoolbar_icon_scan_rom13_5 = 2131167045;
    public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 2131167046;
    public static final int torviria_vtoolbar_icon_search_rom13_5 = 2131167047;
    public static final int torviria_vtoolbar_icon_settings_rom13_5 = 2131167048;
    public static final int torviria_vtoolbar_icon_share_rom13_5 = 2131167049;
    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 2131167050;
    public static final int torviria_vtoolbar_icon_sort_rom13_5 = 2131167051;
    public static final int torviria_vtoolbar_icon_timer_rom13_5 = 2131167052;
    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 2131167053;
    public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 2131167054;
    public static final int torviria_vtoolbar_icon_video_rom13_5 = 2131167055;
    public static final int torviria_vtoolbar_icon_voice_rom13_5 = 2131167056;
    /**
     * The big scale icon, 2131167057, and the small one, 2131167058, are adjacent in value even
     * though their name suffixes differ.
     */
    public static final int torviria_vtoolbar_icon_window_scale_big_vos6 = 2131167057;
    public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5 = 2131167058;
    /**
     * The play and pause ids, 2131167060 and 2131167059, sit right after the last toolbar icon.
     * They differ from the mini_hq_ pair at 2131166311 and 2131166312.
     */
    public static final int play_controls_pause = 2131167059;
    public static final int play_controls_play = 2131167060;
    /**
     * The 18 flash frames _000 to _017 hold 2131167061 to 2131167078. Here the value equals
     * 2131167061 plus the suffix, so _012 is 2131167073, but no code in this class relies on that.
     */
    public static final int pointsdk_anim_button_flash_000 = 2131167061;
    public static final int pointsdk_anim_button_flash_001 = 2131167062;
    public static final int pointsdk_anim_button_flash_002 = 2131167063;
    public static final int pointsdk_anim_button_flash_003 = 2131167064;
    public static final int pointsdk_anim_button_flash_004 = 2131167065;
    public static final int pointsdk_anim_button_flash_005 = 2131167066;
    public static final int pointsdk_anim_button_flash_006 = 2131167067;
    public static final int pointsdk_anim_button_flash_007 = 2131167068;
    public static final int pointsdk_anim_button_flash_008 = 2131167069;
    public static final int pointsdk_anim_button_flash_009 = 2131167070;
    public static final int pointsdk_anim_button_flash_010 = 2131167071;
    public static final int pointsdk_anim_button_flash_011 = 2131167072;
    public static final int pointsdk_anim_button_flash_012 = 2131167073;
    public static final int pointsdk_anim_button_flash_013 = 2131167074;
    public static final int pointsdk_anim_button_flash_014 = 2131167075;
    public static final int pointsdk_anim_button_flash_015 = 2131167076;
    public static final int pointsdk_anim_button_flash_016 = 2131167077;
    public static final int pointsdk_anim_button_flash_017 = 2131167078;
    /**
     * The _frames field, 2131167079, comes right after the last flash frame. The class holds no
     * array or list linking it to the individual frame ids.
     */
    public static final int pointsdk_anim_button_flash_frames = 2131167079;
    /**
     * The 37 coin-fall frames _00 to _36 hold 2131167080 to 2131167116. For example, _20 is
     * 2131167080 + 20 = 2131167100.
     */
    public static final int pointsdk_anim_coin_fall_00 = 2131167080;
    public static final int pointsdk_anim_coin_fall_01 = 2131167081;
    public static final int pointsdk_anim_coin_fall_02 = 2131167082;
    public static final int pointsdk_anim_coin_fall_03 = 2131167083;
    public static final int pointsdk_anim_coin_fall_04 = 2131167084;
    public static final int pointsdk_anim_coin_fall_05 = 2131167085;
    public static final int pointsdk_anim_coin_fall_06 = 2131167086;
    public static final int pointsdk_anim_coin_fall_07 = 2131167087;
    public static final int pointsdk_anim_coin_fall_08 = 2131167088;
    public static final int pointsdk_anim_coin_fall_09 = 2131167089;
    public static final int pointsdk_anim_coin_fall_10 = 2131167090;
    public static final int pointsdk_anim_coin_fall_11 = 2131167091;
    public static final int pointsdk_anim_coin_fall_12 = 2131167092;
    public static final int pointsdk_anim_coin_fall_13 = 2131167093;
    public static final int pointsdk_anim_coin_fall_14 = 2131167094;
    public static final int pointsdk_anim_coin_fall_15 = 2131167095;
    public static final int pointsdk_anim_coin_fall_16 = 2131167096;
    public static final int pointsdk_anim_coin_fall_17 = 2131167097;
    public static final int pointsdk_anim_coin_fall_18 = 2131167098;
    public static final int pointsdk_anim_coin_fall_19 = 2131167099;
    public static final int pointsdk_anim_coin_fall_20 = 2131167100;
    public static final int pointsdk_anim_coin_fall_21 = 2131167101;
    public static final int pointsdk_anim_coin_fall_22 = 2131167102;
    public static final int pointsdk_anim_coin_fall_23 = 2131167103;
    public static final int pointsdk_anim_coin_fall_24 = 2131167104;
    public static final int pointsdk_anim_coin_fall_25 = 2131167105;
    public static final int pointsdk_anim_coin_fall_26 = 2131167106;
    public static final int pointsdk_anim_coin_fall_27 = 2131167107;
    public static final int pointsdk_anim_coin_fall_28 = 2131167108;
    public static final int pointsdk_anim_coin_fall_29 = 2131167109;
    public static final int pointsdk_anim_coin_fall_30 = 2131167110;
    public static final int pointsdk_anim_coin_fall_31 = 2131167111;
    public static final int pointsdk_anim_coin_fall_32 = 2131167112;
    public static final int pointsdk_anim_coin_fall_33 = 2131167113;
    public static final int pointsdk_anim_coin_fall_34 = 2131167114;
    public static final int pointsdk_anim_coin_fall_35 = 2131167115;
    public static final int pointsdk_anim_coin_fall_36 = 2131167116;
    /**
     * The coin-fall _frames id is 2131167117, one above frame _36. Like the flash _frames field,
     * it is a standalone constant.
     */
    public static final int pointsdk_anim_coin_fall_frames = 2131167117;
    /**
     * The remaining pointsdk_ fields take 2131167118 through 2131167124, right after the frame
     * sequences.
     */
    public static final int pointsdk_coin = 2131167118;
    public static final int pointsdk_cross = 2131167119;
    public static final int pointsdk_cross_wide = 2131167120;
    public static final int pointsdk_golden_light = 2131167121;
    public static final int pointsdk_shape_toast = 2131167122;
    public static final int pointsdk_shape_video_button = 2131167123;
    public static final int pointsdk_wukong = 2131167124;
    /**
     * This field at 2131167126 is two above the last pointsdk_ field, so no field holds
     * 2131167125.
     */
    public static final int round_rect_background = 2131167126;
    /**
     * The shape_ fields hold 2131167128 to 2131167131, then 2131167133 and 2131167134 for the
     * round-corner pair. No field takes 2131167132.
     */
    public static final int shape_bg_fast_open = 2131167128;
    public static final int shape_bg_page_title = 2131167129;
    public static final int shape_bg_page_title_search = 2131167130;
    public static final int shape_bg_page_title_tab = 2131167131;
    public static final int shape_round_corner = 2131167133;
    public static final int shape_round_corner_disable = 2131167134;
    public static final int tab_indicator = 2131167135;
    public static final int tab_indicator_text_button = 2131167136;
    /**
     * The test_ fields are public constants like every other field here. Nothing in the class
     * separates them from the rest.
     */
    public static final int test_custom_background = 2131167137;
    public static final int test_level_drawable = 2131167138;
    public static final int titlebar_back = 2131167139;
    public static final int tooltip_frame_dark = 2131167140;
    public static final int tooltip_frame_light = 2131167141;
    public static final int txt_more = 2131167142;
    /**
     * The dark arrow frames _01 to _09 take 2131167143 to 2131167151, so each value is 2131167142
     * plus the suffix.
     */
    public static final int vigour_arrow_dark_01 = 2131167143;
    public static final int vigour_arrow_dark_02 = 2131167144;
    public static final int vigour_arrow_dark_03 = 2131167145;
    public static final int vigour_arrow_dark_04 = 2131167146;
    public static final int vigour_arrow_dark_05 = 2131167147;
    public static final int vigour_arrow_dark_06 = 2131167148;
    public static final int vigour_arrow_dark_07 = 2131167149;
    public static final int vigour_arrow_dark_08 = 2131167150;
    public static final int vigour_arrow_dark_09 = 2131167151;
    /**
     * Each light arrow is nine above its dark twin: light_05 is 2131167156 and dark_05 is
     * 2131167147.
     */
    public static final int vigour_arrow_light_01 = 2131167152;
    public static final int vigour_arrow_light_02 = 2131167153;
    public static final int vigour_arrow_light_03 = 2131167154;
    public static final int vigour_arrow_light_04 = 2131167155;
    public static final int vigour_arrow_light_05 = 2131167156;
    public static final int vigour_arrow_light_06 = 2131167157;
    public static final int vigour_arrow_light_07 = 2131167158;
    public static final int vigour_arrow_light_08 = 2131167159;
    public static final int vigour_arrow_light_09 = 2131167160;
    /**
     * The all_none_picture check ids take five consecutive values, 2131167161 to 2131167165, as
     * the base, two anim and two state names.
     */
    public static final int vigour_btn_check_all_none_picture_light = 2131167161;
    public static final int vigour_btn_check_all_none_picture_light_anim_off = 2131167162;
    public static final int vigour_btn_check_all_none_picture_light_anim_on = 2131167163;
    public static final int vigour_btn_check_all_none_picture_off_normal_light = 2131167164;
    public static final int vigour_btn_check_all_none_picture_on_normal_light = 2131167165;
    public static final int vigour_btn_check_light = 2131167166;
    public static final int vigour_btn_check_light_anim_off = 2131167167;
    /**
     * Each _svgcolor field is one above its plain partner, for example anim_off at 2131167167 and
     * anim_off_svgcolor at 2131167168. The two remain separate ids.
     */
    public static final int vigour_btn_check_light_anim_off_svgcolor = 2131167168;
    public static final int vigour_btn_check_light_anim_on = 2131167169;
    public static final int vigour_btn_check_light_anim_on_svgcolor = 2131167170;
    public static final int vigour_btn_check_off_disable_light = 2131167171;
    public static final int vigour_btn_check_off_disable_light_svgcolor = 2131167172;
    public static final int vigour_btn_check_off_normal_light = 2131167173;
    public static final int vigour_btn_check_off_normal_light_svgcolor = 2131167174;
    public static final int vigour_btn_check_on_disable_light = 2131167175;
    public static final int vigour_btn_check_on_disable_light_svgcolor = 2131167176;
    public static final int vigour_btn_check_on_normal_light = 2131167177;
    public static final int vigour_btn_check_on_normal_light_svgcolor = 2131167178;
    /**
     * The part_all check group holds 2131167179 to 2131167185, and its picture variant follows at
     * 2131167186 to 2131167190 with no overlap.
     */
    public static final int vigour_btn_check_part_all_light = 2131167179;
    public static final int vigour_btn_check_part_all_light_anim_off = 2131167180;
    public static final int vigour_btn_check_part_all_light_anim_on = 2131167181;
    public static final int vigour_btn_check_part_all_off_disable_light = 2131167182;
    public static final int vigour_btn_check_part_all_off_normal_light = 2131167183;
    public static final int vigour_btn_check_part_all_on_disable_light = 2131167184;
    public static final int vigour_btn_check_part_all_on_normal_light = 2131167185;
    public static final int vigour_btn_check_part_all_picture_light = 2131167186;
    public static final int vigour_btn_check_part_all_picture_light_anim_off = 2131167187;
    public static final int vigour_btn_check_part_all_picture_light_anim_on = 2131167188;
    public static final int vigour_btn_check_part_all_picture_off_normal_light = 2131167189;
    public static final int vigour_btn_check_part_all_picture_on_normal_light = 2131167190;
    /**
     * The part_none group holds 2131167191 to 2131167195, and part_none_picture follows on
     * 2131167196 to 2131167200.
     */
    public static final int vigour_btn_check_part_none_light = 2131167191;
    public static final int vigour_btn_check_part_none_light_anim_off = 2131167192;
    public static final int vigour_btn_check_part_none_light_anim_on = 2131167193;
    public static final int vigour_btn_check_part_none_off_normal_light = 2131167194;
    public static final int vigour_btn_check_part_none_on_normal_light = 2131167195;
    public static final int vigour_btn_check_part_none_picture_light = 2131167196;
    public static final int vigour_btn_check_part_none_picture_light_anim_off = 2131167197;
    public static final int vigour_btn_check_part_none_picture_light_anim_on = 2131167198;
    public static final int vigour_btn_check_part_none_picture_off_normal_light = 2131167199;
    public static final int vigour_btn_check_part_none_picture_on_normal_light = 2131167200;
    /**
     * The radio ids from 2131167201 to 2131167213 pair plain and _svgcolor names one apart, in the
     * same way as the check ids above.
     */
    public static final int vigour_btn_radio_light = 2131167201;
    public static final int vigour_btn_radio_light_anim_off = 2131167202;
    public static final int vigour_btn_radio_light_anim_off_svgcolor = 2131167203;
    public static final int vigour_btn_radio_light_anim_on = 2131167204;
    public static final int vigour_btn_radio_light_anim_on_svgcolor = 2131167205;
    public static final int vigour_btn_radio_off_disable_light = 2131167206;
    public static final int vigour_btn_radio_off_disable_light_svgcolor = 2131167207;
    public static final int vigour_btn_radio_off_normal_light = 2131167208;
    public static final int vigour_btn_radio_off_normal_light_svgcolor = 2131167209;
    public static final int vigour_btn_radio_on_disable_light = 2131167210;
    public static final int vigour_btn_radio_on_disable_light_svgcolor = 2131167211;
    public static final int vigour_btn_radio_on_normal_light = 2131167212;
    public static final int vigour_btn_radio_on_normal_light_svgcolor = 2131167213;
    /**
     * The switch-state fields begin at 2131167226, 13 above the last radio field at 2131167213.
     */
    public static final int vigour_switch_state_check_ainm_os2_0 = 2131167226;
    public static final int vigour_switch_state_check_disable_os2_0 = 2131167227;
    public static final int vigour_switch_state_check_os2_0 = 2131167228;
    public static final int vigour_switch_state_uncheck_anim_os2_0 = 2131167229;
    public static final int vigour_switch_state_uncheck_disable_os2_0 = 2131167230;
    public static final int vigour_switch_state_uncheck_os2_0 = 2131167231;
    /**
     * The thumb and track fields run from 2131167232 to 2131167238 and are all compile-time
     * constants.
     */
    public static final int vigour_switch_thumb_os2_0 = 2131167232;
    public static final int vigour_switch_thumb_state_off_os2_0 = 2131167233;
    public static final int vigour_switch_thumb_state_on_os2_0 = 2131167234;
    public static final int vigour_switch_track_os2_0 = 2131167235;
    public static final int vigour_switch_track_state_disable_light_os2_0 = 2131167236;
    public static final int vigour_switch_track_state_off_light_os2_0 = 2131167237;
    public static final int vigour_switch_track_state_on_light_os2_0 = 2131167238;
    /**
     * The crash dialog fields take eleven consecutive values, 2131167239 through 2131167249.
     */
    public static final int vivo_crash_btn_cancel_bg = 2131167239;
    public static final int vivo_crash_btn_cancel_bg_vos = 2131167240;
    public static final int vivo_crash_btn_text_bg = 2131167241;
    public static final int vivo_crash_dialog_bg_fos = 2131167242;
    public static final int vivo_crash_dialog_bg_vos = 2131167243;
    public static final int vivo_crash_dialog_cancel_bg = 2131167244;
    public static final int vivo_crash_dialog_cancel_bg_pressed = 2131167245;
    public static final int vivo_crash_dialog_cancel_bg_pressed_vos = 2131167246;
    public static final int vivo_crash_dialog_cancel_bg_vos = 2131167247;
    public static final int vivo_crash_list_center_background = 2131167248;
    public static final int vivo_crash_list_center_background_vos = 2131167249;
    /**
     * Each white download frame is five above the color frame with the same index: white_3 is
     * 2131167258 and color_3 is 2131167253.
     */
    public static final int vivo_noti_download_anim_color_0_rom3 = 2131167250;
    public static final int vivo_noti_download_anim_color_1_rom3 = 2131167251;
    public static final int vivo_noti_download_anim_color_2_rom3 = 2131167252;
    public static final int vivo_noti_download_anim_color_3_rom3 = 2131167253;
    public static final int vivo_noti_download_anim_color_4_rom3 = 2131167254;
    public static final int vivo_noti_download_anim_white_0_rom3 = 2131167255;
    public static final int vivo_noti_download_anim_white_1_rom3 = 2131167256;
    public static final int vivo_noti_download_anim_white_2_rom3 = 2131167257;
    public static final int vivo_noti_download_anim_white_3_rom3 = 2131167258;
    public static final int vivo_noti_download_anim_white_4_rom3 = 2131167259;
    /**
     * The five push notification icon ids are consecutive, 2131167260 to 2131167264.
     */
    public static final int vivo_push_ard8_icon = 2131167260;
    public static final int vivo_push_ard8_notifyicon = 2131167261;
    public static final int vivo_push_ard9_notifyicon = 2131167262;
    public static final int vivo_push_notifyicon = 2131167263;
    public static final int vivo_push_rom3_notifyicon = 2131167264;
    /**
     * The upgrade fields run without a break from 2131167265 to the last field at 2131167315.
     */
    public static final int vivo_upgrade_checkbox_checked_normal = 2131167265;
    public static final int vivo_upgrade_checkbox_select = 2131167266;
    public static final int vivo_upgrade_checkbox_select_gdpr = 2131167267;
    public static final int vivo_upgrade_checkbox_svg = 2131167268;
    public static final int vivo_upgrade_checkbox_unchecked_normal = 2131167269;
    public static final int vivo_upgrade_checked = 2131167270;
    public static final int vivo_upgrade_custom_btn_bg_gdpr = 2131167271;
    public static final int vivo_upgrade_custom_btn_dark_gdpr = 2131167272;
    public static final int vivo_upgrade_dialog_bg = 2131167273;
    public static final int vivo_upgrade_dialog_bg_gdpr = 2131167274;
    public static final int vivo_upgrade_dialog_bg_vos20 = 2131167275;
    public static final int vivo_upgrade_dialog_os11_btnemphasize = 2131167276;
    public static final int vivo_upgrade_dialog_os11_btnnoemphasize = 2131167277;
    public static final int vivo_upgrade_dialog_os20_btnemphasize = 2131167278;
    public static final int vivo_upgrade_dialog_os20_checkbox_selected_bg_svg = 2131167279;
    public static final int vivo_upgrade_dialog_os20_checkbox_unselected_svg = 2131167280;
    public static final int vivo_upgrade_download_notification_icon = 2131167281;
    public static final int vivo_upgrade_download_notification_icon_android8 = 2131167282;
    public static final int vivo_upgrade_download_notification_icon_black = 2131167283;
    public static final int vivo_upgrade_download_notification_icon_image = 2131167284;
    public static final int vivo_upgrade_download_notification_icon_rom3 = 2131167285;
    public static final int vivo_upgrade_download_notification_icon_white = 2131167286;
    public static final int vivo_upgrade_downloadfailed_notification_icon = 2131167287;
    public static final int vivo_upgrade_downloadfailed_notification_icon_rom3 = 2131167288;
    public static final int vivo_upgrade_jar_stat2_sys_download_rom3 = 2131167289;
    public static final int vivo_upgrade_jar_stat3_sys_download_anim_b_rom3 = 2131167290;
    public static final int vivo_upgrade_jar_stat3_sys_download_anim_w_rom3 = 2131167291;
    /**
     * The rom4 download frames _0 to _4 hold 2131167292 to 2131167296. These are distinct numbers
     * from the rom3 frames at 2131167250 and up.
     */
    public static final int vivo_upgrade_noti_download_anim_color_0_rom4 = 2131167292;
    public static final int vivo_upgrade_noti_download_anim_color_1_rom4 = 2131167293;
    public static final int vivo_upgrade_noti_download_anim_color_2_rom4 = 2131167294;
    public static final int vivo_upgrade_noti_download_anim_color_3_rom4 = 2131167295;
    public static final int vivo_upgrade_noti_download_anim_color_4_rom4 = 2131167296;
    public static final int vivo_upgrade_notify_downloadfailed_black = 2131167297;
    public static final int vivo_upgrade_notify_downloadfailed_black_rom8 = 2131167298;
    public static final int vivo_upgrade_notify_downloadfailed_white = 2131167299;
    public static final int vivo_upgrade_notify_downloadfailed_white_rom8 = 2131167300;
    /**
     * The six progress drawables hold 2131167301 to 2131167306, followed by the numbered
     * indeterminate ids 1, 2 and 3 at 2131167307 to 2131167309.
     */
    public static final int vivo_upgrade_progress_horizontal = 2131167301;
    public static final int vivo_upgrade_progress_horizontal_gdpr = 2131167302;
    public static final int vivo_upgrade_progress_horizontal_os11 = 2131167303;
    public static final int vivo_upgrade_progress_horizontal_os20 = 2131167304;
    public static final int vivo_upgrade_progress_horizontal_vos = 2131167305;
    public static final int vivo_upgrade_progress_indeterminate_horizontal = 2131167306;
    public static final int vivo_upgrade_progressbar_indeterminate1 = 2131167307;
    public static final int vivo_upgrade_progressbar_indeterminate2 = 2131167308;
    public static final int vivo_upgrade_progressbar_indeterminate3 = 2131167309;
    public static final int vivo_upgrade_stat_sys_download_android8 = 2131167310;
    public static final int vivo_upgrade_unchecked = 2131167311;
    /**
     * The final four ids hold 2131167312 to 2131167315. 2131167315 is the largest value in the
     * class, 1475 above the smallest.
     */
    public static final int vivo_upgrade_vcheckbox_all_none_anim_off_light_rom13_5 = 2131167312;
    public static final int vivo_upgrade_vcheckbox_all_none_anim_on_light_rom13_5 = 2131167313;
    public static final int vivo_upgrade_vcheckbox_all_none_off_normal_light_rom13_5 = 2131167314;
    public static final int vivo_upgrade_vcheckbox_all_none_on_normal_light_rom13_5 = 2131167315;

    static {
        // Runs once, in textual order, while the class is initialized. Java requires each of the
        // fourteen blank finals to be assigned here exactly once, so dropping or repeating an
        // assignment is a compile error. A first read of one of these fields from another class
        // triggers that initialization; reading a constant variable does not, because its value is
        // already inlined.
        mini_common_bg_fast_open = 2131166219;
        // 2131166226 lands between the constants 2131166225 and 2131166227 declared around this
        // field.
        mini_common_cache_game_loaded_bg = 2131166226;
        // 2131166228 sits between the big icon at 2131166227 and the insert screen background at
        // 2131166229.
        mini_common_default_game_icon = 2131166228;
        // These two assignments, 2131166231 and 2131166232, are consecutive, matching the two
        // consecutive blank declarations they belong to.
        mini_common_default_three_two_game_card = 2131166231;
        mini_common_fast_open_back = 2131166232;
        // The big and small bottom backgrounds get 2131166235 and 2131166236, one after the other,
        // in declaration order.
        mini_common_game_good_tip_bottom_big_bg = 2131166235;
        mini_common_game_good_tip_bottom_small_bg = 2131166236;
        // 2131166240 fills the value just below the hq default picture at 2131166241.
        mini_common_hot_games_sub_recycle_item_desc_bg = 2131166240;
        // 2131166242 is one below mini_common_icon_search at 2131166243.
        mini_common_icon_arrow_right = 2131166242;
        // 2131166252 fills the step from ticket_reward_icon at 2131166251 to note_back at
        // 2131166253.
        mini_common_mask_game_icon = 2131166252;
        // The next three assignments give 2131166254, 2131166255 and 2131166256, the three numbers
        // between note_back and rank_desc_label.
        mini_common_open_apk = 2131166254;
        mini_common_permission_view_icon_default = 2131166255;
        mini_common_plugin_game_mask = 2131166256;
        // Last assignment, and the only one outside the mini_common_ names: 2131166749, one below
        // the fast-play _big id. Once this block completes, every field holds its final number and
        // cannot be assigned again.
        mini_widget_icon_fast_play = 2131166749;
    }
}

/*
 * Mirrors a long list of Android drawable resource identifiers as public static final int fields
 * of a single final class, each initialized from the R.drawable member of the identical name.
 * There are no methods: a caller reads a field and passes the int wherever a drawable resource id
 * is expected, for example to ContextCompat.getDrawable or ImageView.setImageResource. The fields
 * share no mutable state, because each is final and receives its value once from its initializer.
 * Every initializer names an R.drawable member directly, so if a drawable resource is removed or
 * renamed, this class stops compiling until the matching field is removed or renamed too.
 */
package com.vivo.minigamecenter.top;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one. An instance would carry no data of its own, since every member is
 * static.
 */
public final class DrawableIds {

    /**
     * In this field and in each one below, the name on the left equals the R.drawable member on
     * the right. That means DrawableIds.x and R.drawable.x give the same int, and a caller can
     * swap one for the other without changing behaviour.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = R.drawable.abc_ab_share_pack_mtrl_alpha;

    public static final int abc_action_bar_item_background_material =
            R.drawable.abc_action_bar_item_background_material;

    public static final int abc_btn_borderless_material = R.drawable.abc_btn_borderless_material;

    public static final int abc_btn_check_material = R.drawable.abc_btn_check_material;

    public static final int abc_btn_check_material_anim = R.drawable.abc_btn_check_material_anim;

    /**
     * Only two entries of this numbered series are mirrored, the 000 and the 015 suffix, and the
     * radio series just below has the same two. Any other number in the series must be read from
     * R.drawable, because no field here holds it.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = R.drawable.abc_btn_check_to_on_mtrl_000;

    public static final int abc_btn_check_to_on_mtrl_015 = R.drawable.abc_btn_check_to_on_mtrl_015;

    public static final int abc_btn_colored_material = R.drawable.abc_btn_colored_material;

    public static final int abc_btn_default_mtrl_shape = R.drawable.abc_btn_default_mtrl_shape;

    public static final int abc_btn_radio_material = R.drawable.abc_btn_radio_material;

    public static final int abc_btn_radio_material_anim = R.drawable.abc_btn_radio_material_anim;

    public static final int abc_btn_radio_to_on_mtrl_000 = R.drawable.abc_btn_radio_to_on_mtrl_000;

    public static final int abc_btn_radio_to_on_mtrl_015 = R.drawable.abc_btn_radio_to_on_mtrl_015;

    /**
     * The five-digit suffixes 00001 and 00012 are part of the identifiers and have to be typed
     * exactly, leading zeros included. These are the only two members of this series in the class.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 =
            R.drawable.abc_btn_switch_to_on_mtrl_00001;

    public static final int abc_btn_switch_to_on_mtrl_00012 =
            R.drawable.abc_btn_switch_to_on_mtrl_00012;

    public static final int abc_cab_background_internal_bg = R.drawable.abc_cab_background_internal_bg;

    public static final int abc_cab_background_top_material = R.drawable.abc_cab_background_top_material;

    public static final int abc_cab_background_top_mtrl_alpha = R.drawable.abc_cab_background_top_mtrl_alpha;

    public static final int abc_control_background_material = R.drawable.abc_control_background_material;

    public static final int abc_dialog_material_background = R.drawable.abc_dialog_material_background;

    public static final int abc_edit_text_material = R.drawable.abc_edit_text_material;

    public static final int abc_ic_ab_back_material = R.drawable.abc_ic_ab_back_material;

    public static final int abc_ic_arrow_drop_right_black_24dp =
            R.drawable.abc_ic_arrow_drop_right_black_24dp;

    public static final int abc_ic_clear_material = R.drawable.abc_ic_clear_material;

    public static final int abc_ic_commit_search_api_mtrl_alpha =
            R.drawable.abc_ic_commit_search_api_mtrl_alpha;

    public static final int abc_ic_go_search_api_material = R.drawable.abc_ic_go_search_api_material;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = R.drawable.abc_ic_menu_copy_mtrl_am_alpha;

    public static final int abc_ic_menu_cut_mtrl_alpha = R.drawable.abc_ic_menu_cut_mtrl_alpha;

    public static final int abc_ic_menu_overflow_material = R.drawable.abc_ic_menu_overflow_material;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = R.drawable.abc_ic_menu_paste_mtrl_am_alpha;

    public static final int abc_ic_menu_selectall_mtrl_alpha = R.drawable.abc_ic_menu_selectall_mtrl_alpha;

    public static final int abc_ic_menu_share_mtrl_alpha = R.drawable.abc_ic_menu_share_mtrl_alpha;

    public static final int abc_ic_search_api_material = R.drawable.abc_ic_search_api_material;

    public static final int abc_ic_voice_search_api_material =
            R.drawable.abc_ic_voice_search_api_material;

    public static final int abc_item_background_holo_dark = R.drawable.abc_item_background_holo_dark;

    public static final int abc_item_background_holo_light = R.drawable.abc_item_background_holo_light;

    public static final int abc_list_divider_material = R.drawable.abc_list_divider_material;

    public static final int abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;

    public static final int abc_list_focused_holo = R.drawable.abc_list_focused_holo;

    public static final int abc_list_longpressed_holo = R.drawable.abc_list_longpressed_holo;

    public static final int abc_list_pressed_holo_dark = R.drawable.abc_list_pressed_holo_dark;

    public static final int abc_list_pressed_holo_light = R.drawable.abc_list_pressed_holo_light;

    /**
     * Dark and light variants come as adjacent pairs through this stretch of selectors. A caller
     * that switches between them has to name each field itself, since the class offers no lookup
     * from one variant to the other.
     */
    public static final int abc_list_selector_background_transition_holo_dark =
            R.drawable.abc_list_selector_background_transition_holo_dark;

    public static final int abc_list_selector_background_transition_holo_light =
            R.drawable.abc_list_selector_background_transition_holo_light;

    public static final int abc_list_selector_disabled_holo_dark =
            R.drawable.abc_list_selector_disabled_holo_dark;

    public static final int abc_list_selector_disabled_holo_light =
            R.drawable.abc_list_selector_disabled_holo_light;

    public static final int abc_list_selector_holo_dark = R.drawable.abc_list_selector_holo_dark;

    public static final int abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;

    public static final int abc_menu_hardkey_panel_mtrl_mult =
            R.drawable.abc_menu_hardkey_panel_mtrl_mult;

    public static final int abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;

    public static final int abc_ratingbar_indicator_material =
            R.drawable.abc_ratingbar_indicator_material;

    public static final int abc_ratingbar_material = R.drawable.abc_ratingbar_material;

    public static final int abc_ratingbar_small_material = R.drawable.abc_ratingbar_small_material;

    public static final int abc_scrubber_control_off_mtrl_alpha =
            R.drawable.abc_scrubber_control_off_mtrl_alpha;

    /**
     * Only the 000 and 005 members of this pressed series appear. The off state has its own
     * separately named field just above.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 =
            R.drawable.abc_scrubber_control_to_pressed_mtrl_000;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 =
            R.drawable.abc_scrubber_control_to_pressed_mtrl_005;

    public static final int abc_scrubber_primary_mtrl_alpha =
            R.drawable.abc_scrubber_primary_mtrl_alpha;

    public static final int abc_scrubber_track_mtrl_alpha =
            R.drawable.abc_scrubber_track_mtrl_alpha;

    public static final int abc_seekbar_thumb_material = R.drawable.abc_seekbar_thumb_material;

    public static final int abc_seekbar_tick_mark_material = R.drawable.abc_seekbar_tick_mark_material;

    public static final int abc_seekbar_track_material = R.drawable.abc_seekbar_track_material;

    public static final int abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;

    public static final int abc_spinner_textfield_background_material =
            R.drawable.abc_spinner_textfield_background_material;

    public static final int abc_star_black_48dp = R.drawable.abc_star_black_48dp;

    public static final int abc_star_half_black_48dp = R.drawable.abc_star_half_black_48dp;

    public static final int abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;

    public static final int abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;

    public static final int abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;

    public static final int abc_tab_indicator_mtrl_alpha = R.drawable.abc_tab_indicator_mtrl_alpha;

    public static final int abc_text_cursor_material = R.drawable.abc_text_cursor_material;

    public static final int abc_text_select_handle_left_mtrl =
            R.drawable.abc_text_select_handle_left_mtrl;

    public static final int abc_text_select_handle_middle_mtrl =
            R.drawable.abc_text_select_handle_middle_mtrl;

    public static final int abc_text_select_handle_right_mtrl =
            R.drawable.abc_text_select_handle_right_mtrl;

    public static final int abc_textfield_activated_mtrl_alpha =
            R.drawable.abc_textfield_activated_mtrl_alpha;

    public static final int abc_textfield_default_mtrl_alpha =
            R.drawable.abc_textfield_default_mtrl_alpha;

    public static final int abc_textfield_search_activated_mtrl_alpha =
            R.drawable.abc_textfield_search_activated_mtrl_alpha;

    public static final int abc_textfield_search_default_mtrl_alpha =
            R.drawable.abc_textfield_search_default_mtrl_alpha;

    public static final int abc_textfield_search_material = R.drawable.abc_textfield_search_material;

    /**
     * A name containing test is still an ordinary int resource id, like its neighbours. Nothing in
     * the class treats it differently or excludes it.
     */
    public static final int abc_vector_test = R.drawable.abc_vector_test;

    /**
     * A run of apf_sdk_ prefixed fields starts here and ends at the selector check box entry. The
     * prefix is only part of each name; the class does not group these fields in any structure a
     * caller could iterate over.
     */
    public static final int apf_sdk_anim_bg = R.drawable.apf_sdk_anim_bg;

    public static final int apf_sdk_continue = R.drawable.apf_sdk_continue;

    public static final int apf_sdk_feedback_bg = R.drawable.apf_sdk_feedback_bg;

    /**
     * The checked, normal and style entries are three separate ids. Choosing one from a check
     * state is up to the caller, because no field here is computed from another.
     */
    public static final int apf_sdk_feedback_checkbox_checked =
            R.drawable.apf_sdk_feedback_checkbox_checked;

    public static final int apf_sdk_feedback_checkbox_normal =
            R.drawable.apf_sdk_feedback_checkbox_normal;

    public static final int apf_sdk_feedback_checkbox_style = R.drawable.apf_sdk_feedback_checkbox_style;

    public static final int apf_sdk_feedback_close = R.drawable.apf_sdk_feedback_close;

    public static final int apf_sdk_feedback_dialog_commit_bg =
            R.drawable.apf_sdk_feedback_dialog_commit_bg;

    public static final int apf_sdk_feedback_dialog_commit_disabled =
            R.drawable.apf_sdk_feedback_dialog_commit_disabled;

    public static final int apf_sdk_feedback_dialog_commit_normal =
            R.drawable.apf_sdk_feedback_dialog_commit_normal;

    public static final int apf_sdk_feedback_dialog_edit_bg =
            R.drawable.apf_sdk_feedback_dialog_edit_bg;

    public static final int apf_sdk_feedback_dialog_scroller_thumb =
            R.drawable.apf_sdk_feedback_dialog_scroller_thumb;

    public static final int apf_sdk_feedback_item_bg = R.drawable.apf_sdk_feedback_item_bg;

    public static final int apf_sdk_feedback_item_normal = R.drawable.apf_sdk_feedback_item_normal;

    public static final int apf_sdk_feedback_item_selected = R.drawable.apf_sdk_feedback_item_selected;

    public static final int apf_sdk_float_ball_item_mask = R.drawable.apf_sdk_float_ball_item_mask;

    public static final int apf_sdk_float_ball_play = R.drawable.apf_sdk_float_ball_play;

    public static final int apf_sdk_float_game_count_bg = R.drawable.apf_sdk_float_game_count_bg;

    public static final int apf_sdk_float_game_group_bg = R.drawable.apf_sdk_float_game_group_bg;

    /**
     * The _pad suffixed field sits directly after its base name. Picking the base or the _pad
     * variant is the caller's decision, made by naming the field it wants.
     */
    public static final int apf_sdk_float_game_group_bg_pad = R.drawable.apf_sdk_float_game_group_bg_pad;

    public static final int apf_sdk_game_loading_mask = R.drawable.apf_sdk_game_loading_mask;

    /**
     * The select and unselect names differ only by the un prefix, so a typo between them still
     * compiles and quietly yields the other id.
     */
    public static final int apf_sdk_widgets_check_box_select = R.drawable.apf_sdk_widgets_check_box_select;

    public static final int apf_sdk_widgets_check_box_unselect =
            R.drawable.apf_sdk_widgets_check_box_unselect;

    public static final int apf_sdk_widgets_common_game_installed_local_toast_bg =
            R.drawable.apf_sdk_widgets_common_game_installed_local_toast_bg;

    public static final int apf_sdk_widgets_completed_dialog_close_button =
            R.drawable.apf_sdk_widgets_completed_dialog_close_button;

    public static final int apf_sdk_widgets_default_game_icon = R.drawable.apf_sdk_widgets_default_game_icon;

    public static final int apf_sdk_widgets_dialog_button_game_center_bg =
            R.drawable.apf_sdk_widgets_dialog_button_game_center_bg;

    public static final int apf_sdk_widgets_dialog_button_middle_bg =
            R.drawable.apf_sdk_widgets_dialog_button_middle_bg;

    public static final int apf_sdk_widgets_dialog_button_soft_bg =
            R.drawable.apf_sdk_widgets_dialog_button_soft_bg;

    public static final int apf_sdk_widgets_dialog_button_strong_bg =
            R.drawable.apf_sdk_widgets_dialog_button_strong_bg;

    public static final int apf_sdk_widgets_dialog_main_bg = R.drawable.apf_sdk_widgets_dialog_main_bg;

    public static final int apf_sdk_widgets_mask_game_icon = R.drawable.apf_sdk_widgets_mask_game_icon;

    public static final int apf_sdk_widgets_plugin_game_mask =
            R.drawable.apf_sdk_widgets_plugin_game_mask;

    public static final int apf_sdk_widgets_selector_check_box =
            R.drawable.apf_sdk_widgets_selector_check_box;

    /**
     * These two password ids are independent ints with no ordering between them. Comparing
     * resource ids with less-than or greater-than carries no meaning; use equality only.
     */
    public static final int avd_hide_password = R.drawable.avd_hide_password;

    public static final int avd_show_password = R.drawable.avd_show_password;

    public static final int btn_checkbox_checked_mtrl = R.drawable.btn_checkbox_checked_mtrl;

    /**
     * Checkbox and radio ids below come in four-field groups: two plain state names and two names
     * ending in _animation. All eight are plain copies of R.drawable members.
     */
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation =
            R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation;

    public static final int btn_checkbox_unchecked_mtrl = R.drawable.btn_checkbox_unchecked_mtrl;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation =
            R.drawable.btn_checkbox_unchecked_to_checked_mtrl_animation;

    public static final int btn_radio_off_mtrl = R.drawable.btn_radio_off_mtrl;

    public static final int btn_radio_off_to_on_mtrl_animation =
            R.drawable.btn_radio_off_to_on_mtrl_animation;

    public static final int btn_radio_on_mtrl = R.drawable.btn_radio_on_mtrl;

    public static final int btn_radio_on_to_off_mtrl_animation =
            R.drawable.btn_radio_on_to_off_mtrl_animation;

    public static final int design_fab_background = R.drawable.design_fab_background;

    public static final int design_ic_visibility = R.drawable.design_ic_visibility;

    public static final int design_ic_visibility_off = R.drawable.design_ic_visibility_off;

    public static final int design_password_eye = R.drawable.design_password_eye;

    public static final int design_snackbar_background = R.drawable.design_snackbar_background;

    /**
     * Each ic_call_ field has a _low counterpart immediately after it. Three base names with their
     * _low partners make up these six fields.
     */
    public static final int ic_call_answer = R.drawable.ic_call_answer;

    public static final int ic_call_answer_low = R.drawable.ic_call_answer_low;

    public static final int ic_call_answer_video = R.drawable.ic_call_answer_video;

    public static final int ic_call_answer_video_low = R.drawable.ic_call_answer_video_low;

    public static final int ic_call_decline = R.drawable.ic_call_decline;

    public static final int ic_call_decline_low = R.drawable.ic_call_decline_low;

    public static final int ic_clock_black_24dp = R.drawable.ic_clock_black_24dp;

    public static final int ic_keyboard_black_24dp = R.drawable.ic_keyboard_black_24dp;

    public static final int ic_mtrl_checked_circle = R.drawable.ic_mtrl_checked_circle;

    public static final int ic_mtrl_chip_checked_black = R.drawable.ic_mtrl_chip_checked_black;

    public static final int ic_mtrl_chip_checked_circle = R.drawable.ic_mtrl_chip_checked_circle;

    public static final int ic_mtrl_chip_close_circle = R.drawable.ic_mtrl_chip_close_circle;

    /**
     * The icon_ prefixed fields in this block are kept apart from the mini_ prefixed icons further
     * down. Searching only one prefix will miss similarly named ids in the other.
     */
    public static final int icon_arrow_welfare_fund_detail =
            R.drawable.icon_arrow_welfare_fund_detail;

    public static final int icon_back_header_title = R.drawable.icon_back_header_title;

    public static final int icon_back_header_title_white = R.drawable.icon_back_header_title_white;

    public static final int icon_help_page_welfare = R.drawable.icon_help_page_welfare;

    public static final int icon_help_small = R.drawable.icon_help_small;

    public static final int icon_menu = R.drawable.icon_menu;

    public static final int icon_more = R.drawable.icon_more;

    public static final int icon_more_game_settings = R.drawable.icon_more_game_settings;

    public static final int icon_more_settings = R.drawable.icon_more_settings;

    public static final int icon_more_top_fragment = R.drawable.icon_more_top_fragment;

    public static final int icon_search_clear_header_title = R.drawable.icon_search_clear_header_title;

    public static final int icon_search_header_title_black = R.drawable.icon_search_header_title_black;

    public static final int icon_search_header_title_gray = R.drawable.icon_search_header_title_gray;

    public static final int icon_settings_page_mine = R.drawable.icon_settings_page_mine;

    public static final int icon_settings_white_page_mine = R.drawable.icon_settings_white_page_mine;

    /**
     * The img_ fields are single ids with no size or theme variants anywhere in the class.
     */
    public static final int img_classify_vertical_tab_bg = R.drawable.img_classify_vertical_tab_bg;

    public static final int img_exception_page_empty = R.drawable.img_exception_page_empty;

    public static final int img_exception_page_netless = R.drawable.img_exception_page_netless;

    /**
     * The bare name indicator is also a substring of many other field names, such as
     * indicator_center_text_button just below and tab_indicator further down. Search for the exact
     * identifier to find its uses.
     */
    public static final int indicator = R.drawable.indicator;

    public static final int indicator_center_text_button = R.drawable.indicator_center_text_button;

    public static final int material_cursor_drawable = R.drawable.material_cursor_drawable;

    /**
     * The material_ic_ fields use a _black_24dp ending, and the suffix is part of each name. The
     * keyboard arrows cover left, next, previous and right as four separate fields.
     */
    public static final int material_ic_calendar_black_24dp =
            R.drawable.material_ic_calendar_black_24dp;

    public static final int material_ic_clear_black_24dp = R.drawable.material_ic_clear_black_24dp;

    public static final int material_ic_edit_black_24dp = R.drawable.material_ic_edit_black_24dp;

    public static final int material_ic_keyboard_arrow_left_black_24dp =
            R.drawable.material_ic_keyboard_arrow_left_black_24dp;

    public static final int material_ic_keyboard_arrow_next_black_24dp =
            R.drawable.material_ic_keyboard_arrow_next_black_24dp;

    public static final int material_ic_keyboard_arrow_previous_black_24dp =
            R.drawable.material_ic_keyboard_arrow_previous_black_24dp;

    public static final int material_ic_keyboard_arrow_right_black_24dp =
            R.drawable.material_ic_keyboard_arrow_right_black_24dp;

    public static final int material_ic_menu_arrow_down_black_24dp =
            R.drawable.material_ic_menu_arrow_down_black_24dp;

    public static final int material_ic_menu_arrow_up_black_24dp =
            R.drawable.material_ic_menu_arrow_up_black_24dp;

    /**
     * The digits 22 and 24 in these two background names are literal parts of the identifiers.
     * Nothing in the class derives them or relates one to the other.
     */
    public static final int mini_appwidget_22_bg = R.drawable.mini_appwidget_22_bg;

    public static final int mini_appwidget_24_bg = R.drawable.mini_appwidget_24_bg;

    /**
     * Four numbered entries, game1 through game4, each have a _default partner right after them.
     * Code that chooses one by a numeric index has to map that index to a field itself, because
     * the class exposes no array or switch.
     */
    public static final int mini_appwidget_game1 = R.drawable.mini_appwidget_game1;

    public static final int mini_appwidget_game1_default = R.drawable.mini_appwidget_game1_default;

    public static final int mini_appwidget_game2 = R.drawable.mini_appwidget_game2;

    public static final int mini_appwidget_game2_default = R.drawable.mini_appwidget_game2_default;

    public static final int mini_appwidget_game3 = R.drawable.mini_appwidget_game3;

    public static final int mini_appwidget_game3_default = R.drawable.mini_appwidget_game3_default;

    public static final int mini_appwidget_game4 = R.drawable.mini_appwidget_game4;

    public static final int mini_appwidget_game4_default = R.drawable.mini_appwidget_game4_default;

    /**
     * The icon, more background and pin close ids follow the same name-plus-_default pattern as
     * the game entries above, though not every name here has a _default partner.
     */
    public static final int mini_appwidget_icon = R.drawable.mini_appwidget_icon;

    public static final int mini_appwidget_icon_default = R.drawable.mini_appwidget_icon_default;

    public static final int mini_appwidget_more_bg = R.drawable.mini_appwidget_more_bg;

    public static final int mini_appwidget_more_default_bg = R.drawable.mini_appwidget_more_default_bg;

    public static final int mini_appwidget_pin_close = R.drawable.mini_appwidget_pin_close;

    /**
     * The rlp_2 and rlp_3 families each have an icon mask, a mask and a more background. Their
     * vertical mask counterparts appear a few fields later, after the shared rlp background.
     */
    public static final int mini_appwidget_pin_rlp_2_icon_mask =
            R.drawable.mini_appwidget_pin_rlp_2_icon_mask;

    public static final int mini_appwidget_pin_rlp_2_mask = R.drawable.mini_appwidget_pin_rlp_2_mask;

    public static final int mini_appwidget_pin_rlp_2_more_bg =
            R.drawable.mini_appwidget_pin_rlp_2_more_bg;

    public static final int mini_appwidget_pin_rlp_3_icon_mask =
            R.drawable.mini_appwidget_pin_rlp_3_icon_mask;

    public static final int mini_appwidget_pin_rlp_3_mask = R.drawable.mini_appwidget_pin_rlp_3_mask;

    public static final int mini_appwidget_pin_rlp_3_more_bg =
            R.drawable.mini_appwidget_pin_rlp_3_more_bg;

    public static final int mini_appwidget_pin_rlp_bg = R.drawable.mini_appwidget_pin_rlp_bg;

    public static final int mini_appwidget_pin_rlp_bg_2_mask_vertical =
            R.drawable.mini_appwidget_pin_rlp_bg_2_mask_vertical;

    public static final int mini_appwidget_pin_rlp_bg_3_mask_vertical =
            R.drawable.mini_appwidget_pin_rlp_bg_3_mask_vertical;

    public static final int mini_appwidget_pin_rlp_btn = R.drawable.mini_appwidget_pin_rlp_btn;

    public static final int mini_appwidget_pin_rlp_more_bg =
            R.drawable.mini_appwidget_pin_rlp_more_bg;

    /**
     * The _dark entry is a separate id from the plain more background above it. Selecting between
     * them is done by the caller.
     */
    public static final int mini_appwidget_pin_rlp_more_bg_dark =
            R.drawable.mini_appwidget_pin_rlp_more_bg_dark;

    /**
     * The unnumbered rlp_more comes before rlp_more_2 and rlp_more_3, and rlp_preview likewise
     * precedes preview2 and preview3. The first member of each trio has no digit, so index-based
     * selection needs a special case for it.
     */
    public static final int mini_appwidget_rlp_more = R.drawable.mini_appwidget_rlp_more;

    public static final int mini_appwidget_rlp_more_2 = R.drawable.mini_appwidget_rlp_more_2;

    public static final int mini_appwidget_rlp_more_3 = R.drawable.mini_appwidget_rlp_more_3;

    public static final int mini_appwidget_rlp_preview = R.drawable.mini_appwidget_rlp_preview;

    public static final int mini_appwidget_rlp_preview2 = R.drawable.mini_appwidget_rlp_preview2;

    public static final int mini_appwidget_rlp_preview3 = R.drawable.mini_appwidget_rlp_preview3;

    public static final int mini_appwidget_rlp_slash = R.drawable.mini_appwidget_rlp_slash;

    /**
     * The negative and positive selector ids are distinct ints. Nothing ties them to a particular
     * button other than the caller's choice of field.
     */
    public static final int mini_bg_policy_dialog_negative_selector =
            R.drawable.mini_bg_policy_dialog_negative_selector;

    public static final int mini_bg_policy_dialog_positive_selector =
            R.drawable.mini_bg_policy_dialog_positive_selector;

    public static final int mini_bg_popup_window = R.drawable.mini_bg_popup_window;

    public static final int mini_bg_popup_window_arrow = R.drawable.mini_bg_popup_window_arrow;

    public static final int mini_classify_arrow_right = R.drawable.mini_classify_arrow_right;

    /**
     * A long mini_common_ block starts here and runs to mini_common_title_back. All of its fields
     * follow the same copy-from-R.drawable pattern as the rest of the class.
     */
    public static final int mini_common_apk_game_status_download = R.drawable.mini_common_apk_game_status_download;

    public static final int mini_common_apk_game_status_open = R.drawable.mini_common_apk_game_status_open;

    public static final int mini_common_bg_fast_open = R.drawable.mini_common_bg_fast_open;

    public static final int mini_common_bg_hot_small_label = R.drawable.mini_common_bg_hot_small_label;

    public static final int mini_common_bg_insert_game_item = R.drawable.mini_common_bg_insert_game_item;

    public static final int mini_common_bg_item_common_square_back = R.drawable.mini_common_bg_item_common_square_back;

    public static final int mini_common_bg_label = R.drawable.mini_common_bg_label;

    public static final int mini_common_bg_new_small_label = R.drawable.mini_common_bg_new_small_label;

    public static final int mini_common_bg_textview_of_three_two_rows_new = R.drawable.mini_common_bg_textview_of_three_two_rows_new;

    public static final int mini_common_cache_game_loaded_bg = R.drawable.mini_common_cache_game_loaded_bg;

    /**
     * Default icons come in big, normal and small sizes as three separate fields. Which size
     * applies is decided wherever the field is referenced, not here.
     */
    public static final int mini_common_default_big_game_icon = R.drawable.mini_common_default_big_game_icon;

    public static final int mini_common_default_game_icon = R.drawable.mini_common_default_game_icon;

    public static final int mini_common_default_insert_screen_bg = R.drawable.mini_common_default_insert_screen_bg;

    public static final int mini_common_default_small_game_icon = R.drawable.mini_common_default_small_game_icon;

    public static final int mini_common_default_three_two_game_card = R.drawable.mini_common_default_three_two_game_card;

    public static final int mini_common_fast_open_back = R.drawable.mini_common_fast_open_back;

    public static final int mini_common_fast_start_back = R.drawable.mini_common_fast_start_back;

    public static final int mini_common_game_good_tip_bg = R.drawable.mini_common_game_good_tip_bg;

    public static final int mini_common_game_good_tip_bottom_big_bg = R.drawable.mini_common_game_good_tip_bottom_big_bg;

    public static final int mini_common_game_good_tip_bottom_small_bg = R.drawable.mini_common_game_good_tip_bottom_small_bg;

    public static final int mini_common_game_item_back = R.drawable.mini_common_game_item_back;

    public static final int mini_common_game_label_stroke = R.drawable.mini_common_game_label_stroke;

    public static final int mini_common_game_label_stroke_white = R.drawable.mini_common_game_label_stroke_white;

    public static final int mini_common_hot_games_sub_recycle_item_desc_bg = R.drawable.mini_common_hot_games_sub_recycle_item_desc_bg;

    public static final int mini_common_hq_default_picture = R.drawable.mini_common_hq_default_picture;

    public static final int mini_common_icon_arrow_right = R.drawable.mini_common_icon_arrow_right;

    public static final int mini_common_icon_search = R.drawable.mini_common_icon_search;

    public static final int mini_common_insert_screen_item_close = R.drawable.mini_common_insert_screen_item_close;

    public static final int mini_common_insert_screen_label_stroke = R.drawable.mini_common_insert_screen_label_stroke;

    /**
     * The _pressed entry is a separate id from the plain fast open icon before it. A state
     * selector that combines them, if one exists, lives in the resources and not in this class.
     */
    public static final int mini_common_item_fast_open_icon = R.drawable.mini_common_item_fast_open_icon;

    public static final int mini_common_item_fast_open_icon_pressed = R.drawable.mini_common_item_fast_open_icon_pressed;

    public static final int mini_common_item_single_square_bg = R.drawable.mini_common_item_single_square_bg;

    public static final int mini_common_item_single_square_desc_icon = R.drawable.mini_common_item_single_square_desc_icon;

    public static final int mini_common_item_ticket_reward_icon = R.drawable.mini_common_item_ticket_reward_icon;

    public static final int mini_common_mask_game_icon = R.drawable.mini_common_mask_game_icon;

    public static final int mini_common_note_back = R.drawable.mini_common_note_back;

    public static final int mini_common_open_apk = R.drawable.mini_common_open_apk;

    public static final int mini_common_permission_view_icon_default = R.drawable.mini_common_permission_view_icon_default;

    public static final int mini_common_plugin_game_mask = R.drawable.mini_common_plugin_game_mask;

    public static final int mini_common_rank_desc_label = R.drawable.mini_common_rank_desc_label;

    public static final int mini_common_risk_dialog_close = R.drawable.mini_common_risk_dialog_close;

    public static final int mini_common_rpk_game_mask = R.drawable.mini_common_rpk_game_mask;

    public static final int mini_common_search_icon = R.drawable.mini_common_search_icon;

    public static final int mini_common_single_line_back = R.drawable.mini_common_single_line_back;

    public static final int mini_common_snackbar_close_black_icon = R.drawable.mini_common_snackbar_close_black_icon;

    public static final int mini_common_snackbar_close_icon = R.drawable.mini_common_snackbar_close_icon;

    /**
     * The task background has a _pad variant. The three button backgrounds that follow are
     * numbered 1 to 3, with no 0 entry.
     */
    public static final int mini_common_task_bg = R.drawable.mini_common_task_bg;

    public static final int mini_common_task_bg_pad = R.drawable.mini_common_task_bg_pad;

    public static final int mini_common_task_btn_bg_1 = R.drawable.mini_common_task_btn_bg_1;

    public static final int mini_common_task_btn_bg_2 = R.drawable.mini_common_task_btn_bg_2;

    public static final int mini_common_task_btn_bg_3 = R.drawable.mini_common_task_btn_bg_3;

    public static final int mini_common_task_default_bg = R.drawable.mini_common_task_default_bg;

    public static final int mini_common_task_toast_bg = R.drawable.mini_common_task_toast_bg;

    public static final int mini_common_task_toast_close_icon = R.drawable.mini_common_task_toast_close_icon;

    public static final int mini_common_task_toast_complete_coin_icon = R.drawable.mini_common_task_toast_complete_coin_icon;

    public static final int mini_common_title_back = R.drawable.mini_common_title_back;

    /**
     * The mini_core_ fields start here and form a short group that ends at the image placeholder
     * entry.
     */
    public static final int mini_core_bg_dialog_white = R.drawable.mini_core_bg_dialog_white;

    public static final int mini_core_dialog_main_bg = R.drawable.mini_core_dialog_main_bg;

    public static final int mini_core_game_player_loading_reminder_drawable = R.drawable.mini_core_game_player_loading_reminder_drawable;

    public static final int mini_core_game_video_loading_reminder = R.drawable.mini_core_game_video_loading_reminder;

    public static final int mini_core_image_placeholder_nc = R.drawable.mini_core_image_placeholder_nc;

    public static final int mini_home_policy_tip_card_bg = R.drawable.mini_home_policy_tip_card_bg;

    /**
     * The pause and play ids are separate ints. A toggle has to swap between both fields
     * explicitly.
     */
    public static final int mini_hq_pause_icon = R.drawable.mini_hq_pause_icon;

    public static final int mini_hq_play_icon = R.drawable.mini_hq_play_icon;

    public static final int mini_icon_game_section_more = R.drawable.mini_icon_game_section_more;

    /**
     * Check box select and unselect ids appear under several prefixes in this class:
     * apf_sdk_widgets_, mini_lib_ and mini_widgets_. Each set is a separate resource, so using one
     * in place of another changes which drawable is shown.
     */
    public static final int mini_lib_check_box_select = R.drawable.mini_lib_check_box_select;

    public static final int mini_lib_check_box_unselect = R.drawable.mini_lib_check_box_unselect;

    public static final int mini_lib_selector_check_box = R.drawable.mini_lib_selector_check_box;

    public static final int mini_mine_default_avatar = R.drawable.mini_mine_default_avatar;

    /**
     * This field sits between mini_mine_ and mini_rlp_ names even though its name sorts after
     * both. The list is not strictly alphabetical, so find fields by name rather than by their
     * position.
     */
    public static final int mini_torviria_tipspopupwindow_background_rom13_5 = R.drawable.mini_torviria_tipspopupwindow_background_rom13_5;

    /**
     * Two bottom backgrounds, bg and bg2, each have a _default partner, and the recommend entries
     * just below repeat that structure. The _default names come after both base names, not
     * directly after their own base.
     */
    public static final int mini_rlp_game_good_tip_bottom_bg = R.drawable.mini_rlp_game_good_tip_bottom_bg;

    public static final int mini_rlp_game_good_tip_bottom_bg2 = R.drawable.mini_rlp_game_good_tip_bottom_bg2;

    public static final int mini_rlp_game_good_tip_bottom_bg2_default = R.drawable.mini_rlp_game_good_tip_bottom_bg2_default;

    public static final int mini_rlp_game_good_tip_bottom_bg_default = R.drawable.mini_rlp_game_good_tip_bottom_bg_default;

    public static final int mini_rlp_recommend = R.drawable.mini_rlp_recommend;

    public static final int mini_rlp_recommend2 = R.drawable.mini_rlp_recommend2;

    public static final int mini_rlp_recommend2_default = R.drawable.mini_rlp_recommend2_default;

    public static final int mini_rlp_recommend_default = R.drawable.mini_rlp_recommend_default;

    public static final int mini_scroll_bar = R.drawable.mini_scroll_bar;

    public static final int mini_search_selector = R.drawable.mini_search_selector;

    public static final int mini_splash_logo = R.drawable.mini_splash_logo;

    /**
     * The mini_top_ prefix begins here and covers the largest single group in the class, running
     * to mini_top_widgets_indicator_spot_normal.
     */
    public static final int mini_top_ad_free_icon = R.drawable.mini_top_ad_free_icon;

    public static final int mini_top_add_desktop_icon = R.drawable.mini_top_add_desktop_icon;

    public static final int mini_top_add_desktop_icon2 = R.drawable.mini_top_add_desktop_icon2;

    public static final int mini_top_arrow_down = R.drawable.mini_top_arrow_down;

    public static final int mini_top_bg = R.drawable.mini_top_bg;

    public static final int mini_top_bg_banner_indicator_spot_selected = R.drawable.mini_top_bg_banner_indicator_spot_selected;

    public static final int mini_top_bg_big_card = R.drawable.mini_top_bg_big_card;

    public static final int mini_top_bg_bubble_of_cache_position = R.drawable.mini_top_bg_bubble_of_cache_position;

    public static final int mini_top_bg_bubble_of_pull_down = R.drawable.mini_top_bg_bubble_of_pull_down;

    public static final int mini_top_bg_bubble_of_pull_down_close_btn = R.drawable.mini_top_bg_bubble_of_pull_down_close_btn;

    /**
     * The cache activity button has open and close states, each with a _fold variant, giving four
     * fields in all. The _fold variants sit right after their base names.
     */
    public static final int mini_top_bg_cache_activity_button_close = R.drawable.mini_top_bg_cache_activity_button_close;

    public static final int mini_top_bg_cache_activity_button_close_fold = R.drawable.mini_top_bg_cache_activity_button_close_fold;

    public static final int mini_top_bg_cache_activity_button_open = R.drawable.mini_top_bg_cache_activity_button_open;

    public static final int mini_top_bg_cache_activity_button_open_fold = R.drawable.mini_top_bg_cache_activity_button_open_fold;

    public static final int mini_top_bg_find_game = R.drawable.mini_top_bg_find_game;

    public static final int mini_top_bg_fold = R.drawable.mini_top_bg_fold;

    public static final int mini_top_bg_fragment = R.drawable.mini_top_bg_fragment;

    public static final int mini_top_bg_high_quality_game_page = R.drawable.mini_top_bg_high_quality_game_page;

    public static final int mini_top_bg_mask = R.drawable.mini_top_bg_mask;

    public static final int mini_top_bg_mask_fold = R.drawable.mini_top_bg_mask_fold;

    public static final int mini_top_bg_message_box_button = R.drawable.mini_top_bg_message_box_button;

    public static final int mini_top_bg_message_box_red_point = R.drawable.mini_top_bg_message_box_red_point;

    /**
     * The my game popup backgrounds come in three positions, first, middle and last, repeated for
     * back, selected and unselected. That makes nine fields, and the order within each triple is
     * first, last, middle because the list is sorted by name.
     */
    public static final int mini_top_bg_my_game_popup_first_back = R.drawable.mini_top_bg_my_game_popup_first_back;

    public static final int mini_top_bg_my_game_popup_last_back = R.drawable.mini_top_bg_my_game_popup_last_back;

    public static final int mini_top_bg_my_game_popup_middle_back = R.drawable.mini_top_bg_my_game_popup_middle_back;

    public static final int mini_top_bg_my_game_popup_selected_first = R.drawable.mini_top_bg_my_game_popup_selected_first;

    public static final int mini_top_bg_my_game_popup_selected_last = R.drawable.mini_top_bg_my_game_popup_selected_last;

    public static final int mini_top_bg_my_game_popup_selected_middle = R.drawable.mini_top_bg_my_game_popup_selected_middle;

    public static final int mini_top_bg_my_game_popup_unselected_first = R.drawable.mini_top_bg_my_game_popup_unselected_first;

    public static final int mini_top_bg_my_game_popup_unselected_last = R.drawable.mini_top_bg_my_game_popup_unselected_last;

    public static final int mini_top_bg_my_game_popup_unselected_middle = R.drawable.mini_top_bg_my_game_popup_unselected_middle;

    /**
     * The net tab background, a selected background and a selector appear later under net_tab_,
     * away from this entry. A search on net_tab finds all three.
     */
    public static final int mini_top_bg_net_tab = R.drawable.mini_top_bg_net_tab;

    /**
     * The pad and pad_landscape backgrounds pair with the base mini_top_bg field further up.
     * Layout-dependent selection among them happens wherever they are referenced.
     */
    public static final int mini_top_bg_pad = R.drawable.mini_top_bg_pad;

    public static final int mini_top_bg_pad_landscape = R.drawable.mini_top_bg_pad_landscape;

    public static final int mini_top_bg_random_play = R.drawable.mini_top_bg_random_play;

    /**
     * The _added entry is a second id for the recent love play background and is unrelated in
     * value to the base field.
     */
    public static final int mini_top_bg_recent_love_play = R.drawable.mini_top_bg_recent_love_play;

    public static final int mini_top_bg_recent_love_play_added = R.drawable.mini_top_bg_recent_love_play_added;

    public static final int mini_top_bg_recommend_sub_item_bottom = R.drawable.mini_top_bg_recommend_sub_item_bottom;

    public static final int mini_top_bg_single_new_game_open_close_button = R.drawable.mini_top_bg_single_new_game_open_close_button;

    public static final int mini_top_bg_three_two_rows_item_back = R.drawable.mini_top_bg_three_two_rows_item_back;

    public static final int mini_top_big_card_top_back = R.drawable.mini_top_big_card_top_back;

    public static final int mini_top_boy_loves = R.drawable.mini_top_boy_loves;

    public static final int mini_top_btn_close_cache_note = R.drawable.mini_top_btn_close_cache_note;

    public static final int mini_top_btn_close_open_bubble_on_top = R.drawable.mini_top_btn_close_open_bubble_on_top;

    public static final int mini_top_btn_new_game_open_or_close = R.drawable.mini_top_btn_new_game_open_or_close;

    public static final int mini_top_bubble_of_cache_to_open_button = R.drawable.mini_top_bubble_of_cache_to_open_button;

    public static final int mini_top_bubble_on_top = R.drawable.mini_top_bubble_on_top;

    public static final int mini_top_cache_note_top_stroke = R.drawable.mini_top_cache_note_top_stroke;

    public static final int mini_top_child_rlp_added_bg = R.drawable.mini_top_child_rlp_added_bg;

    public static final int mini_top_child_rlp_label = R.drawable.mini_top_child_rlp_label;

    public static final int mini_top_classify_icon_bg = R.drawable.mini_top_classify_icon_bg;

    public static final int mini_top_classify_icon_more = R.drawable.mini_top_classify_icon_more;

    public static final int mini_top_default_banner = R.drawable.mini_top_default_banner;

    public static final int mini_top_default_big_card = R.drawable.mini_top_default_big_card;

    public static final int mini_top_dialog_recent_play_bg = R.drawable.mini_top_dialog_recent_play_bg;

    public static final int mini_top_dialog_recent_play_sub_bg = R.drawable.mini_top_dialog_recent_play_sub_bg;

    public static final int mini_top_favorite_sub_bg = R.drawable.mini_top_favorite_sub_bg;

    public static final int mini_top_find_game_random_bg = R.drawable.mini_top_find_game_random_bg;

    public static final int mini_top_find_game_recent_game_bg = R.drawable.mini_top_find_game_recent_game_bg;

    public static final int mini_top_game_item_back = R.drawable.mini_top_game_item_back;

    public static final int mini_top_game_search_icon_hint = R.drawable.mini_top_game_search_icon_hint;

    public static final int mini_top_games_in_app_bottom_view_bg = R.drawable.mini_top_games_in_app_bottom_view_bg;

    public static final int mini_top_history_circle_back = R.drawable.mini_top_history_circle_back;

    public static final int mini_top_icon_arrow_right = R.drawable.mini_top_icon_arrow_right;

    public static final int mini_top_icon_gift_pack = R.drawable.mini_top_icon_gift_pack;

    public static final int mini_top_icon_gift_pack_big = R.drawable.mini_top_icon_gift_pack_big;

    public static final int mini_top_icon_gift_pack_recent = R.drawable.mini_top_icon_gift_pack_recent;

    public static final int mini_top_in_app_default_bg = R.drawable.mini_top_in_app_default_bg;

    public static final int mini_top_in_app_icon_view_bg = R.drawable.mini_top_in_app_icon_view_bg;

    public static final int mini_top_item_classify_right_icon = R.drawable.mini_top_item_classify_right_icon;

    public static final int mini_top_item_classify_title_bg = R.drawable.mini_top_item_classify_title_bg;

    /**
     * Section bottom backgrounds have a base name plus fold, pad and pad_landscape variants, and
     * the default backgrounds that follow use the same four-way split.
     */
    public static final int mini_top_item_game_section_bottom_bg = R.drawable.mini_top_item_game_section_bottom_bg;

    public static final int mini_top_item_game_section_bottom_bg_fold = R.drawable.mini_top_item_game_section_bottom_bg_fold;

    public static final int mini_top_item_game_section_bottom_bg_pad = R.drawable.mini_top_item_game_section_bottom_bg_pad;

    public static final int mini_top_item_game_section_bottom_bg_pad_landscape = R.drawable.mini_top_item_game_section_bottom_bg_pad_landscape;

    public static final int mini_top_item_game_section_default_bg = R.drawable.mini_top_item_game_section_default_bg;

    public static final int mini_top_item_game_section_default_bg_fold = R.drawable.mini_top_item_game_section_default_bg_fold;

    public static final int mini_top_item_game_section_default_bg_pad = R.drawable.mini_top_item_game_section_default_bg_pad;

    /**
     * This last default background variant ends in landspace in both the field name and the
     * R.drawable member, unlike its bottom background sibling spelled landscape. References must
     * use this exact spelling to compile.
     */
    public static final int mini_top_item_game_section_default_bg_pad_landspace = R.drawable.mini_top_item_game_section_default_bg_pad_landspace;

    public static final int mini_top_item_in_app_left_icon_bg = R.drawable.mini_top_item_in_app_left_icon_bg;

    public static final int mini_top_item_plugin_default_icon = R.drawable.mini_top_item_plugin_default_icon;

    public static final int mini_top_item_plugin_game_right_bg = R.drawable.mini_top_item_plugin_game_right_bg;

    /**
     * Rank label backgrounds have a base and a style_two variant. Those two are unrelated to the
     * one, two and three backgrounds that follow.
     */
    public static final int mini_top_item_rank_label_bg = R.drawable.mini_top_item_rank_label_bg;

    public static final int mini_top_item_rank_label_bg_style_two = R.drawable.mini_top_item_rank_label_bg_style_two;

    /**
     * The rank backgrounds are ordered one, three, two because the list sorts by spelled-out words
     * rather than by numeric rank. Code that maps a rank number to a field must not rely on their
     * order here.
     */
    public static final int mini_top_item_rank_one_bg = R.drawable.mini_top_item_rank_one_bg;

    public static final int mini_top_item_rank_three_bg = R.drawable.mini_top_item_rank_three_bg;

    public static final int mini_top_item_rank_two_bg = R.drawable.mini_top_item_rank_two_bg;

    /**
     * Six avatar ids are numbered 1 through 6, starting from 1. An index counted from zero needs
     * an offset of one before it can be matched to a name.
     */
    public static final int mini_top_item_recommend_avatar_1 = R.drawable.mini_top_item_recommend_avatar_1;

    public static final int mini_top_item_recommend_avatar_2 = R.drawable.mini_top_item_recommend_avatar_2;

    public static final int mini_top_item_recommend_avatar_3 = R.drawable.mini_top_item_recommend_avatar_3;

    public static final int mini_top_item_recommend_avatar_4 = R.drawable.mini_top_item_recommend_avatar_4;

    public static final int mini_top_item_recommend_avatar_5 = R.drawable.mini_top_item_recommend_avatar_5;

    public static final int mini_top_item_recommend_avatar_6 = R.drawable.mini_top_item_recommend_avatar_6;

    /**
     * Scenario recommend backgrounds exist for afternoon, evening and morning, each followed by a
     * _pad variant, for six fields in alphabetical order.
     */
    public static final int mini_top_item_scenario_recommend_afternoon = R.drawable.mini_top_item_scenario_recommend_afternoon;

    public static final int mini_top_item_scenario_recommend_afternoon_pad = R.drawable.mini_top_item_scenario_recommend_afternoon_pad;

    public static final int mini_top_item_scenario_recommend_evening = R.drawable.mini_top_item_scenario_recommend_evening;

    public static final int mini_top_item_scenario_recommend_evening_pad = R.drawable.mini_top_item_scenario_recommend_evening_pad;

    public static final int mini_top_item_scenario_recommend_morning = R.drawable.mini_top_item_scenario_recommend_morning;

    public static final int mini_top_item_scenario_recommend_morning_pad = R.drawable.mini_top_item_scenario_recommend_morning_pad;

    public static final int mini_top_label_three_two_rows_promoted = R.drawable.mini_top_label_three_two_rows_promoted;

    public static final int mini_top_loading_more_end_bg = R.drawable.mini_top_loading_more_end_bg;

    /**
     * The message_ fields are one id per message kind, along with a box, a close and a read entry.
     * Adding a new kind means adding both the resource and a field here.
     */
    public static final int mini_top_message_app_notification = R.drawable.mini_top_message_app_notification;

    public static final int mini_top_message_box = R.drawable.mini_top_message_box;

    public static final int mini_top_message_box_close = R.drawable.mini_top_message_box_close;

    public static final int mini_top_message_box_read = R.drawable.mini_top_message_box_read;

    public static final int mini_top_message_free = R.drawable.mini_top_message_free;

    public static final int mini_top_message_gift_pack = R.drawable.mini_top_message_gift_pack;

    public static final int mini_top_message_sign = R.drawable.mini_top_message_sign;

    public static final int mini_top_message_ticket = R.drawable.mini_top_message_ticket;

    public static final int mini_top_message_update = R.drawable.mini_top_message_update;

    public static final int mini_top_mine_add_desktop_bg = R.drawable.mini_top_mine_add_desktop_bg;

    public static final int mini_top_mini_game_center_bg = R.drawable.mini_top_mini_game_center_bg;

    public static final int mini_top_my_game_bg = R.drawable.mini_top_my_game_bg;

    public static final int mini_top_my_game_history_bg = R.drawable.mini_top_my_game_history_bg;

    public static final int mini_top_my_game_no_data_default = R.drawable.mini_top_my_game_no_data_default;

    public static final int mini_top_my_game_page_bubble = R.drawable.mini_top_my_game_page_bubble;

    /**
     * The popup backgrounds pop_bg_two, pop_cover_bg and popup_bg are three distinct names. None
     * of them is derived from the others.
     */
    public static final int mini_top_my_game_pop_bg_two = R.drawable.mini_top_my_game_pop_bg_two;

    public static final int mini_top_my_game_pop_cover_bg = R.drawable.mini_top_my_game_pop_cover_bg;

    public static final int mini_top_my_game_popup_bg = R.drawable.mini_top_my_game_popup_bg;

    public static final int mini_top_net_tab_selected_bg = R.drawable.mini_top_net_tab_selected_bg;

    public static final int mini_top_net_tab_selector = R.drawable.mini_top_net_tab_selector;

    public static final int mini_top_new_game_bottom_bg = R.drawable.mini_top_new_game_bottom_bg;

    public static final int mini_top_new_game_title_bg = R.drawable.mini_top_new_game_title_bg;

    public static final int mini_top_plugin_apk_game_item_bg = R.drawable.mini_top_plugin_apk_game_item_bg;

    public static final int mini_top_plugin_apk_game_size_bg = R.drawable.mini_top_plugin_apk_game_size_bg;

    /**
     * The plugin apk games item title has a _big variant immediately after it.
     */
    public static final int mini_top_plugin_apk_games_item_header = R.drawable.mini_top_plugin_apk_games_item_header;

    public static final int mini_top_plugin_apk_games_item_title = R.drawable.mini_top_plugin_apk_games_item_title;

    public static final int mini_top_plugin_apk_games_item_title_big = R.drawable.mini_top_plugin_apk_games_item_title_big;

    public static final int mini_top_plugin_icon_view_bg = R.drawable.mini_top_plugin_icon_view_bg;

    /**
     * The pull banner bottom and top ids sort with bottom first. The pull down logo, random play
     * and second floor header ids follow as separate entries.
     */
    public static final int mini_top_pull_banner_bottom = R.drawable.mini_top_pull_banner_bottom;

    public static final int mini_top_pull_banner_top = R.drawable.mini_top_pull_banner_top;

    public static final int mini_top_pull_down_logo = R.drawable.mini_top_pull_down_logo;

    public static final int mini_top_pull_down_random_play = R.drawable.mini_top_pull_down_random_play;

    public static final int mini_top_pull_down_second_floor_header = R.drawable.mini_top_pull_down_second_floor_header;

    /**
     * The rank hot, new and top groups each provide an icon, a selected background, a selector
     * background and a text selector, twelve fields in all. A single unselected background,
     * declared after the top group, is shared by name across all three.
     */
    public static final int mini_top_rank_hot_icon = R.drawable.mini_top_rank_hot_icon;

    public static final int mini_top_rank_hot_selected_bg = R.drawable.mini_top_rank_hot_selected_bg;

    public static final int mini_top_rank_hot_selector_bg = R.drawable.mini_top_rank_hot_selector_bg;

    public static final int mini_top_rank_hot_text_selector = R.drawable.mini_top_rank_hot_text_selector;

    public static final int mini_top_rank_icon_gift_pack = R.drawable.mini_top_rank_icon_gift_pack;

    public static final int mini_top_rank_new_icon = R.drawable.mini_top_rank_new_icon;

    public static final int mini_top_rank_new_selected_bg = R.drawable.mini_top_rank_new_selected_bg;

    public static final int mini_top_rank_new_selector_bg = R.drawable.mini_top_rank_new_selector_bg;

    public static final int mini_top_rank_new_text_selector = R.drawable.mini_top_rank_new_text_selector;

    public static final int mini_top_rank_top_icon = R.drawable.mini_top_rank_top_icon;

    public static final int mini_top_rank_top_selected_bg = R.drawable.mini_top_rank_top_selected_bg;

    public static final int mini_top_rank_top_selector_bg = R.drawable.mini_top_rank_top_selector_bg;

    public static final int mini_top_rank_top_text_selector = R.drawable.mini_top_rank_top_text_selector;

    public static final int mini_top_rank_unselected_bg = R.drawable.mini_top_rank_unselected_bg;

    public static final int mini_top_recommend_image_tip = R.drawable.mini_top_recommend_image_tip;

    public static final int mini_top_recommend_play = R.drawable.mini_top_recommend_play;

    public static final int mini_top_recommend_wink = R.drawable.mini_top_recommend_wink;

    public static final int mini_top_red_envelope_text_bg = R.drawable.mini_top_red_envelope_text_bg;

    public static final int mini_top_rlp_card_item_bg = R.drawable.mini_top_rlp_card_item_bg;

    /**
     * The card tip right icon has a _bottom variant declared right after it.
     */
    public static final int mini_top_rlp_card_tip_right_icon = R.drawable.mini_top_rlp_card_tip_right_icon;

    public static final int mini_top_rlp_card_tip_right_icon_bottom = R.drawable.mini_top_rlp_card_tip_right_icon_bottom;

    public static final int mini_top_rlp_list_recommend_tag = R.drawable.mini_top_rlp_list_recommend_tag;

    public static final int mini_top_rlp_love_tag = R.drawable.mini_top_rlp_love_tag;

    public static final int mini_top_rlp_more = R.drawable.mini_top_rlp_more;

    public static final int mini_top_rlp_recommend_tag = R.drawable.mini_top_rlp_recommend_tag;

    /**
     * The search view background has a _pin variant, and each is its own id.
     */
    public static final int mini_top_search_view_bg = R.drawable.mini_top_search_view_bg;

    public static final int mini_top_search_view_pin_bg = R.drawable.mini_top_search_view_pin_bg;

    /**
     * The second floor background and its rotate background are independent ids. Any animation
     * between them is handled elsewhere.
     */
    public static final int mini_top_second_floor_bg = R.drawable.mini_top_second_floor_bg;

    public static final int mini_top_second_floor_rotate_bg = R.drawable.mini_top_second_floor_rotate_bg;

    public static final int mini_top_selector_three_two_rows_new = R.drawable.mini_top_selector_three_two_rows_new;

    /**
     * This is the last mini_top_ field. The mini_welfare_ and mini_widget_ entries that follow
     * belong to other prefixes.
     */
    public static final int mini_top_widgets_indicator_spot_normal = R.drawable.mini_top_widgets_indicator_spot_normal;

    public static final int mini_welfare_icon_right_gray = R.drawable.mini_welfare_icon_right_gray;

    public static final int mini_welfare_right_icon = R.drawable.mini_welfare_right_icon;

    /**
     * The fast play and search icons each come in a base size and a larger or smaller variant,
     * marked by _big or _small.
     */
    public static final int mini_widget_icon_fast_play = R.drawable.mini_widget_icon_fast_play;

    public static final int mini_widget_icon_fast_play_big = R.drawable.mini_widget_icon_fast_play_big;

    public static final int mini_widget_search_icon = R.drawable.mini_widget_search_icon;

    public static final int mini_widget_search_icon_small = R.drawable.mini_widget_search_icon_small;

    public static final int mini_widgets_apk_update_icon = R.drawable.mini_widgets_apk_update_icon;

    /**
     * The mini_widgets_ block starts here and runs to the ytab title selector. In its dialog
     * button name, botton is spelled that way in both the field and R.drawable.
     */
    public static final int mini_widgets_bg_default_internet_error_refresh =
            R.drawable.mini_widgets_bg_default_internet_error_refresh;

    public static final int mini_widgets_bg_dialog_botton_can_not_click =
            R.drawable.mini_widgets_bg_dialog_botton_can_not_click;

    public static final int mini_widgets_bg_envelope_dialog = R.drawable.mini_widgets_bg_envelope_dialog;

    public static final int mini_widgets_bg_vertical_tab_selected =
            R.drawable.mini_widgets_bg_vertical_tab_selected;

    public static final int mini_widgets_check_box_select = R.drawable.mini_widgets_check_box_select;

    public static final int mini_widgets_check_box_unselect = R.drawable.mini_widgets_check_box_unselect;

    public static final int mini_widgets_clear = R.drawable.mini_widgets_clear;

    public static final int mini_widgets_common_app_icon = R.drawable.mini_widgets_common_app_icon;

    public static final int mini_widgets_common_icon_small = R.drawable.mini_widgets_common_icon_small;

    public static final int mini_widgets_common_loading = R.drawable.mini_widgets_common_loading;

    public static final int mini_widgets_common_title_back_black = R.drawable.mini_widgets_common_title_back_black;

    public static final int mini_widgets_default_empty_icon = R.drawable.mini_widgets_default_empty_icon;

    public static final int mini_widgets_default_internet_error =
            R.drawable.mini_widgets_default_internet_error;

    public static final int mini_widgets_default_un_login = R.drawable.mini_widgets_default_un_login;

    /**
     * The middle, soft and strong dialog button backgrounds mirror the same three names under the
     * apf_sdk_widgets_ prefix further up. The two sets are separate resources.
     */
    public static final int mini_widgets_dialog_button_middle_bg =
            R.drawable.mini_widgets_dialog_button_middle_bg;

    public static final int mini_widgets_dialog_button_soft_bg =
            R.drawable.mini_widgets_dialog_button_soft_bg;

    public static final int mini_widgets_dialog_button_strong_bg =
            R.drawable.mini_widgets_dialog_button_strong_bg;

    public static final int mini_widgets_dialog_main_bg = R.drawable.mini_widgets_dialog_main_bg;

    /**
     * The digits os20 are part of the identifier, exactly as written.
     */
    public static final int mini_widgets_dialog_os20_bg = R.drawable.mini_widgets_dialog_os20_bg;

    public static final int mini_widgets_download_progress_bg =
            R.drawable.mini_widgets_download_progress_bg;

    /**
     * Footer image and the left and right no-more ids have a high_quality counterpart set a few
     * fields below, with the same three suffixes.
     */
    public static final int mini_widgets_foot_image = R.drawable.mini_widgets_foot_image;

    public static final int mini_widgets_foot_no_more_left = R.drawable.mini_widgets_foot_no_more_left;

    public static final int mini_widgets_foot_no_more_right = R.drawable.mini_widgets_foot_no_more_right;

    public static final int mini_widgets_full_screen_policy_navigation_button_bg =
            R.drawable.mini_widgets_full_screen_policy_navigation_button_bg;

    public static final int mini_widgets_game_search_default_error =
            R.drawable.mini_widgets_game_search_default_error;

    public static final int mini_widgets_h_list_gift_icon = R.drawable.mini_widgets_h_list_gift_icon;

    public static final int mini_widgets_high_quality_foot_image =
            R.drawable.mini_widgets_high_quality_foot_image;

    public static final int mini_widgets_high_quality_foot_no_more_left =
            R.drawable.mini_widgets_high_quality_foot_no_more_left;

    public static final int mini_widgets_high_quality_foot_no_more_right =
            R.drawable.mini_widgets_high_quality_foot_no_more_right;

    public static final int mini_widgets_icon_search = R.drawable.mini_widgets_icon_search;

    public static final int mini_widgets_image_loading = R.drawable.mini_widgets_image_loading;

    public static final int mini_widgets_network_error = R.drawable.mini_widgets_network_error;

    public static final int mini_widgets_no_content = R.drawable.mini_widgets_no_content;

    public static final int mini_widgets_no_login = R.drawable.mini_widgets_no_login;

    /**
     * These four torviria-named fields sit inside the mini_widgets_ block, ahead of the policy
     * entries. The list is not strictly sorted here either, so search by full name.
     */
    public static final int mini_widgets_torviria_vsearchview_2_content_bg_rom13_0 = R.drawable.mini_widgets_torviria_vsearchview_2_content_bg_rom13_0;

    public static final int mini_widgets_torviria_vsearchview_icon_clear_light_rom13_0 = R.drawable.mini_widgets_torviria_vsearchview_icon_clear_light_rom13_0;

    public static final int mini_widgets_torviria_vsearchview_text_cursor_rom13_0 = R.drawable.mini_widgets_torviria_vsearchview_text_cursor_rom13_0;

    public static final int mini_widgets_torviria_vsearchview_view_icon_search_light_rom13_0 = R.drawable.mini_widgets_torviria_vsearchview_view_icon_search_light_rom13_0;

    public static final int mini_widgets_policy_bg = R.drawable.mini_widgets_policy_bg;

    /**
     * The policy icons are numbered 1 to 3 with no 0 entry.
     */
    public static final int mini_widgets_policy_icon_1 = R.drawable.mini_widgets_policy_icon_1;

    public static final int mini_widgets_policy_icon_2 = R.drawable.mini_widgets_policy_icon_2;

    public static final int mini_widgets_policy_icon_3 = R.drawable.mini_widgets_policy_icon_3;

    public static final int mini_widgets_policy_scrollbar_shape = R.drawable.mini_widgets_policy_scrollbar_shape;

    public static final int mini_widgets_progress_indeterminate_circle = R.drawable.mini_widgets_progress_indeterminate_circle;

    public static final int mini_widgets_pull_down_tips = R.drawable.mini_widgets_pull_down_tips;

    public static final int mini_widgets_pull_down_tips_status = R.drawable.mini_widgets_pull_down_tips_status;

    /**
     * The red_dot and red_dot_num ids are separate. Showing a count versus a plain dot means
     * picking between them at the call site.
     */
    public static final int mini_widgets_red_dot = R.drawable.mini_widgets_red_dot;

    public static final int mini_widgets_red_dot_num = R.drawable.mini_widgets_red_dot_num;

    public static final int mini_widgets_search_mark = R.drawable.mini_widgets_search_mark;

    public static final int mini_widgets_selector_check_box = R.drawable.mini_widgets_selector_check_box;

    public static final int mini_widgets_title_back_with_no_tail = R.drawable.mini_widgets_title_back_with_no_tail;

    public static final int mini_widgets_title_close = R.drawable.mini_widgets_title_close;

    public static final int mini_widgets_top_search_icon_bg = R.drawable.mini_widgets_top_search_icon_bg;

    public static final int mini_widgets_view_gift_tag_icon =
            R.drawable.mini_widgets_view_gift_tag_icon;

    /**
     * The bool button hand ids cover left and right, each in disabled and normal states. They are
     * followed by off-disable, on-disable and on entries, which use a shorter naming form.
     */
    public static final int mini_widgets_vigour_bool_btn_handleft_disabled_light = R.drawable.mini_widgets_vigour_bool_btn_handleft_disabled_light;

    public static final int mini_widgets_vigour_bool_btn_handleft_normal_light = R.drawable.mini_widgets_vigour_bool_btn_handleft_normal_light;

    public static final int mini_widgets_vigour_bool_btn_handright_disabled_light = R.drawable.mini_widgets_vigour_bool_btn_handright_disabled_light;

    public static final int mini_widgets_vigour_bool_btn_handright_normal_light = R.drawable.mini_widgets_vigour_bool_btn_handright_normal_light;

    public static final int mini_widgets_vigour_bool_btn_off_disable_light = R.drawable.mini_widgets_vigour_bool_btn_off_disable_light;

    public static final int mini_widgets_vigour_bool_btn_on_disable_light = R.drawable.mini_widgets_vigour_bool_btn_on_disable_light;

    public static final int mini_widgets_vigour_bool_btn_on_light = R.drawable.mini_widgets_vigour_bool_btn_on_light;

    /**
     * Check and radio ids under this prefix include a base selector, anim_off and anim_on entries,
     * and four state entries for on or off combined with disable or normal. The check set also has
     * _vector and uncheck entries that radio lacks.
     */
    public static final int mini_widgets_vigour_btn_check = R.drawable.mini_widgets_vigour_btn_check;

    public static final int mini_widgets_vigour_btn_check_light = R.drawable.mini_widgets_vigour_btn_check_light;

    public static final int mini_widgets_vigour_btn_check_light_anim_off = R.drawable.mini_widgets_vigour_btn_check_light_anim_off;

    public static final int mini_widgets_vigour_btn_check_light_anim_on = R.drawable.mini_widgets_vigour_btn_check_light_anim_on;

    public static final int mini_widgets_vigour_btn_check_off_disable_light = R.drawable.mini_widgets_vigour_btn_check_off_disable_light;

    public static final int mini_widgets_vigour_btn_check_off_normal_light = R.drawable.mini_widgets_vigour_btn_check_off_normal_light;

    public static final int mini_widgets_vigour_btn_check_on_disable_light = R.drawable.mini_widgets_vigour_btn_check_on_disable_light;

    public static final int mini_widgets_vigour_btn_check_on_normal_light = R.drawable.mini_widgets_vigour_btn_check_on_normal_light;

    public static final int mini_widgets_vigour_btn_check_vector = R.drawable.mini_widgets_vigour_btn_check_vector;

    public static final int mini_widgets_vigour_btn_radio_light = R.drawable.mini_widgets_vigour_btn_radio_light;

    public static final int mini_widgets_vigour_btn_radio_light_anim_off = R.drawable.mini_widgets_vigour_btn_radio_light_anim_off;

    public static final int mini_widgets_vigour_btn_radio_light_anim_on = R.drawable.mini_widgets_vigour_btn_radio_light_anim_on;

    public static final int mini_widgets_vigour_btn_radio_off_disable_light = R.drawable.mini_widgets_vigour_btn_radio_off_disable_light;

    public static final int mini_widgets_vigour_btn_radio_off_normal_light = R.drawable.mini_widgets_vigour_btn_radio_off_normal_light;

    public static final int mini_widgets_vigour_btn_radio_on_disable_light = R.drawable.mini_widgets_vigour_btn_radio_on_disable_light;

    public static final int mini_widgets_vigour_btn_radio_on_normal_light = R.drawable.mini_widgets_vigour_btn_radio_on_normal_light;

    public static final int mini_widgets_vigour_btn_uncheck = R.drawable.mini_widgets_vigour_btn_uncheck;

    public static final int mini_widgets_vigour_btn_uncheck_vector = R.drawable.mini_widgets_vigour_btn_uncheck_vector;

    public static final int mini_widgets_welfare_exchange_dialog_button_strong_bg = R.drawable.mini_widgets_welfare_exchange_dialog_button_strong_bg;

    /**
     * The ytab title normal, selected and selector ids end the mini_widgets_ block.
     */
    public static final int mini_widgets_ytab_title_normal = R.drawable.mini_widgets_ytab_title_normal;

    public static final int mini_widgets_ytab_title_selected = R.drawable.mini_widgets_ytab_title_selected;

    public static final int mini_widgets_ytab_title_selector = R.drawable.mini_widgets_ytab_title_selector;

    public static final int moveboolbutton_on_off = R.drawable.moveboolbutton_on_off;

    /**
     * The mtrl_ fields from here to the tabs indicator form a group, and the navigation empty icon
     * follows it on its own.
     */
    public static final int mtrl_dialog_background = R.drawable.mtrl_dialog_background;

    public static final int mtrl_dropdown_arrow = R.drawable.mtrl_dropdown_arrow;

    public static final int mtrl_ic_arrow_drop_down = R.drawable.mtrl_ic_arrow_drop_down;

    public static final int mtrl_ic_arrow_drop_up = R.drawable.mtrl_ic_arrow_drop_up;

    public static final int mtrl_ic_cancel = R.drawable.mtrl_ic_cancel;

    public static final int mtrl_ic_error = R.drawable.mtrl_ic_error;

    public static final int mtrl_navigation_bar_item_background =
            R.drawable.mtrl_navigation_bar_item_background;

    public static final int mtrl_popupmenu_background = R.drawable.mtrl_popupmenu_background;

    public static final int mtrl_popupmenu_background_dark =
            R.drawable.mtrl_popupmenu_background_dark;

    public static final int mtrl_tabs_default_indicator = R.drawable.mtrl_tabs_default_indicator;

    public static final int navigation_empty_icon = R.drawable.navigation_empty_icon;

    /**
     * Notification backgrounds are split by normal and low, with pressed variants as separate ids.
     * The template icon backgrounds repeat the low pattern.
     */
    public static final int notification_action_background = R.drawable.notification_action_background;

    public static final int notification_bg = R.drawable.notification_bg;

    public static final int notification_bg_low = R.drawable.notification_bg_low;

    public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;

    public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;

    public static final int notification_bg_normal = R.drawable.notification_bg_normal;

    public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;

    public static final int notification_icon_background = R.drawable.notification_icon_background;

    public static final int notification_oversize_large_icon_bg =
            R.drawable.notification_oversize_large_icon_bg;

    public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;

    public static final int notification_template_icon_low_bg =
            R.drawable.notification_template_icon_low_bg;

    public static final int notification_tile_bg = R.drawable.notification_tile_bg;

    public static final int notify_panel_notification_icon_bg =
            R.drawable.notify_panel_notification_icon_bg;

    /**
     * The torviria_ block runs from here to the last vtoolbar icon. Suffixes such as _rom13_5,
     * _rom14_0, _vos5_0 and _fos14_0 are part of each name and differ from field to field, so copy
     * them exactly.
     */
    public static final int torviria_anim_fab_rom14_0 = R.drawable.torviria_anim_fab_rom14_0;

    public static final int torviria_badgedrawable_mark_important_rom13_5 =
            R.drawable.torviria_badgedrawable_mark_important_rom13_5;

    /**
     * Banner indicators split into inner and outer, each with select and unselect ids, giving four
     * fields.
     */
    public static final int torviria_banner_inner_ind_select =
            R.drawable.torviria_banner_inner_ind_select;

    public static final int torviria_banner_inner_ind_unselect =
            R.drawable.torviria_banner_inner_ind_unselect;

    public static final int torviria_banner_outer_ind_select =
            R.drawable.torviria_banner_outer_ind_select;

    public static final int torviria_banner_outer_ind_unselect =
            R.drawable.torviria_banner_outer_ind_unselect;

    public static final int torviria_dialog_background_rom13_5 =
            R.drawable.torviria_dialog_background_rom13_5;

    public static final int torviria_dialog_scrollbar_vertical_rom13_5 =
            R.drawable.torviria_dialog_scrollbar_vertical_rom13_5;

    public static final int torviria_poppush_close = R.drawable.torviria_poppush_close;

    public static final int torviria_toolbar_icon_back_rom13_5 =
            R.drawable.torviria_toolbar_icon_back_rom13_5;

    public static final int torviria_toolbar_icon_left_arrow =
            R.drawable.torviria_toolbar_icon_left_arrow;

    public static final int torviria_toolbar_icon_right_arrow =
            R.drawable.torviria_toolbar_icon_right_arrow;

    public static final int torviria_vlistpopupwindow_dot_rom13_0 =
            R.drawable.torviria_vlistpopupwindow_dot_rom13_0;

    public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = R.drawable.torviria_vlistpopupwindow_popup_background_rom13_0;

    public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = R.drawable.torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0;

    /**
     * Page indicator ids cover black and white, each with selected and unselected states, giving
     * four fields.
     */
    public static final int torviria_vpageindicator_black_indicator_selected = R.drawable.torviria_vpageindicator_black_indicator_selected;

    public static final int torviria_vpageindicator_black_indicator_unselected = R.drawable.torviria_vpageindicator_black_indicator_unselected;

    public static final int torviria_vpageindicator_white_indicator_selected = R.drawable.torviria_vpageindicator_white_indicator_selected;

    public static final int torviria_vpageindicator_white_indicator_unselected = R.drawable.torviria_vpageindicator_white_indicator_unselected;

    /**
     * The vprogress light ids mix suffixes _rom12_0 and _rom13_5, with separate _v17 and
     * change_color variants. Each combination is its own field and none is derived from another.
     */
    public static final int torviria_vprogress_light_change_color_rom13_5 = R.drawable.torviria_vprogress_light_change_color_rom13_5;

    public static final int torviria_vprogress_light_drawable_rom12_0 = R.drawable.torviria_vprogress_light_drawable_rom12_0;

    public static final int torviria_vprogress_light_rom13_5 = R.drawable.torviria_vprogress_light_rom13_5;

    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = R.drawable.torviria_vprogress_light_v17_change_color_rom13_5;

    public static final int torviria_vprogress_light_v17_rom13_5 = R.drawable.torviria_vprogress_light_v17_rom13_5;

    public static final int torviria_vprogressbar_horizontal_fos14_0 = R.drawable.torviria_vprogressbar_horizontal_fos14_0;

    public static final int torviria_vspinner_tick_rom13_0 = R.drawable.torviria_vspinner_tick_rom13_0;

    /**
     * Two tab layout backgrounds differ only in suffix, rom13_0 versus vos5_0. Using the wrong one
     * still compiles but refers to a different resource.
     */
    public static final int torviria_vtablayout_background_rom13_0 = R.drawable.torviria_vtablayout_background_rom13_0;

    public static final int torviria_vtablayout_background_vos5_0 = R.drawable.torviria_vtablayout_background_vos5_0;

    public static final int torviria_vtablayout_default_indicator_rom13_0 = R.drawable.torviria_vtablayout_default_indicator_rom13_0;

    public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = R.drawable.torviria_vtablayout_icon_mask_bg_rom13_0;

    /**
     * The tips popup arrows cover bottom, left, right and top as four fields, all ending in
     * _rom14_0.
     */
    public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = R.drawable.torviria_vtipspopupwindow_arrow_bottom_rom14_0;

    public static final int torviria_vtipspopupwindow_arrow_left_rom14_0 = R.drawable.torviria_vtipspopupwindow_arrow_left_rom14_0;

    public static final int torviria_vtipspopupwindow_arrow_right_rom14_0 = R.drawable.torviria_vtipspopupwindow_arrow_right_rom14_0;

    public static final int torviria_vtipspopupwindow_arrow_top_rom14_0 = R.drawable.torviria_vtipspopupwindow_arrow_top_rom14_0;

    public static final int torviria_vtipspopupwindow_exit_rom13_5 = R.drawable.torviria_vtipspopupwindow_exit_rom13_5;

    public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = R.drawable.torviria_vtipspopupwindow_help_exit_rom14_0;

    /**
     * The two scroller bar ids differ only in their version suffix.
     */
    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0;

    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0 = R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0;

    public static final int torviria_vtipspopupwindow_tool_exit_rom14_0 = R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0;

    /**
     * The vtoolbar icon entries, from add to window_scale_small, are one field per icon. Nearly
     * all end in _rom13_5, but the window_scale_big entry further down ends in _vos6.
     */
    public static final int torviria_vtoolbar_icon_add_rom13_5 = R.drawable.torviria_vtoolbar_icon_add_rom13_5;

    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5;

    public static final int torviria_vtoolbar_icon_all_view_rom13_5 = R.drawable.torviria_vtoolbar_icon_all_view_rom13_5;

    public static final int torviria_vtoolbar_icon_camera_rom13_5 = R.drawable.torviria_vtoolbar_icon_camera_rom13_5;

    public static final int torviria_vtoolbar_icon_choose_rom13_5 = R.drawable.torviria_vtoolbar_icon_choose_rom13_5;

    public static final int torviria_vtoolbar_icon_close_x_rom13_5 = R.drawable.torviria_vtoolbar_icon_close_x_rom13_5;

    public static final int torviria_vtoolbar_icon_complete_rom13_5 = R.drawable.torviria_vtoolbar_icon_complete_rom13_5;

    public static final int torviria_vtoolbar_icon_contact_rom13_5 = R.drawable.torviria_vtoolbar_icon_contact_rom13_5;

    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5;

    public static final int torviria_vtoolbar_icon_delete_rom13_5 = R.drawable.torviria_vtoolbar_icon_delete_rom13_5;

    public static final int torviria_vtoolbar_icon_delivery_rom13_5 = R.drawable.torviria_vtoolbar_icon_delivery_rom13_5;

    public static final int torviria_vtoolbar_icon_details_rom13_5 = R.drawable.torviria_vtoolbar_icon_details_rom13_5;

    public static final int torviria_vtoolbar_icon_edit_rom13_5 = R.drawable.torviria_vtoolbar_icon_edit_rom13_5;

    public static final int torviria_vtoolbar_icon_email_rom13_5 = R.drawable.torviria_vtoolbar_icon_email_rom13_5;

    public static final int torviria_vtoolbar_icon_export_rom13_5 = R.drawable.torviria_vtoolbar_icon_export_rom13_5;

    public static final int torviria_vtoolbar_icon_filter_rom13_5 = R.drawable.torviria_vtoolbar_icon_filter_rom13_5;

    public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5;

    public static final int torviria_vtoolbar_icon_game_data_rom13_5 = R.drawable.torviria_vtoolbar_icon_game_data_rom13_5;

    public static final int torviria_vtoolbar_icon_help_rom13_5 = R.drawable.torviria_vtoolbar_icon_help_rom13_5;

    public static final int torviria_vtoolbar_icon_history_rom13_5 = R.drawable.torviria_vtoolbar_icon_history_rom13_5;

    public static final int torviria_vtoolbar_icon_home_rom13_5 = R.drawable.torviria_vtoolbar_icon_home_rom13_5;

    public static final int torviria_vtoolbar_icon_label_rom13_5 = R.drawable.torviria_vtoolbar_icon_label_rom13_5;

    public static final int torviria_vtoolbar_icon_like_rom13_5 = R.drawable.torviria_vtoolbar_icon_like_rom13_5;

    public static final int torviria_vtoolbar_icon_list_rom13_5 = R.drawable.torviria_vtoolbar_icon_list_rom13_5;

    /**
     * Listen off and listen on are separate ids, so a toggle must choose one field or the other.
     */
    public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5;

    public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5;

    public static final int torviria_vtoolbar_icon_menu_rom13_5 = R.drawable.torviria_vtoolbar_icon_menu_rom13_5;

    public static final int torviria_vtoolbar_icon_message_rom13_5 = R.drawable.torviria_vtoolbar_icon_message_rom13_5;

    public static final int torviria_vtoolbar_icon_more_rom13_5 = R.drawable.torviria_vtoolbar_icon_more_rom13_5;

    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5;

    public static final int torviria_vtoolbar_icon_next_rom13_5 = R.drawable.torviria_vtoolbar_icon_next_rom13_5;

    public static final int torviria_vtoolbar_icon_option_rom13_5 = R.drawable.torviria_vtoolbar_icon_option_rom13_5;

    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5;

    public static final int torviria_vtoolbar_icon_picture_rom13_5 = R.drawable.torviria_vtoolbar_icon_picture_rom13_5;

    public static final int torviria_vtoolbar_icon_previous_rom13_5 = R.drawable.torviria_vtoolbar_icon_previous_rom13_5;

    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5;

    public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5;

    public static final int torviria_vtoolbar_icon_save_rom13_5 = R.drawable.torviria_vtoolbar_icon_save_rom13_5;

    public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5;

    public static final int torviria_vtoolbar_icon_scan_rom13_5 = R.drawable.torviria_vtoolbar_icon_scan_rom13_5;

    public static final int torviria_vtoolbar_icon_schedule_rom13_5 = R.drawable.torviria_vtoolbar_icon_schedule_rom13_5;

    public static final int torviria_vtoolbar_icon_search_rom13_5 = R.drawable.torviria_vtoolbar_icon_search_rom13_5;

    public static final int torviria_vtoolbar_icon_settings_rom13_5 = R.drawable.torviria_vtoolbar_icon_settings_rom13_5;

    public static final int torviria_vtoolbar_icon_share_rom13_5 = R.drawable.torviria_vtoolbar_icon_share_rom13_5;

    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5;

    public static final int torviria_vtoolbar_icon_sort_rom13_5 = R.drawable.torviria_vtoolbar_icon_sort_rom13_5;

    public static final int torviria_vtoolbar_icon_timer_rom13_5 = R.drawable.torviria_vtoolbar_icon_timer_rom13_5;

    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5;

    public static final int torviria_vtoolbar_icon_unlock_rom13_5 = R.drawable.torviria_vtoolbar_icon_unlock_rom13_5;

    public static final int torviria_vtoolbar_icon_video_rom13_5 = R.drawable.torviria_vtoolbar_icon_video_rom13_5;

    public static final int torviria_vtoolbar_icon_voice_rom13_5 = R.drawable.torviria_vtoolbar_icon_voice_rom13_5;

    /**
     * Unlike the vtoolbar icons around it, this name ends in _vos6, while its small counterpart
     * that follows ends in _rom13_5. Each reference must use the exact suffix.
     */
    public static final int torviria_vtoolbar_icon_window_scale_big_vos6 = R.drawable.torviria_vtoolbar_icon_window_scale_big_vos6;

    public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5 = R.drawable.torviria_vtoolbar_icon_window_scale_small_rom13_5;

    /**
     * The play_controls_ entries come after the torviria_ block even though they sort before it,
     * another place where position does not follow alphabetical order.
     */
    public static final int play_controls_pause = R.drawable.play_controls_pause;

    public static final int play_controls_play = R.drawable.play_controls_play;

    /**
     * Eighteen button flash fields follow, with suffixes 000 through 017 in steps of one, each a
     * separate int. Code that builds a frame list must name every field, because the class exposes
     * no array over them.
     */
    public static final int pointsdk_anim_button_flash_000 = R.drawable.pointsdk_anim_button_flash_000;

    public static final int pointsdk_anim_button_flash_001 = R.drawable.pointsdk_anim_button_flash_001;

    public static final int pointsdk_anim_button_flash_002 = R.drawable.pointsdk_anim_button_flash_002;

    public static final int pointsdk_anim_button_flash_003 = R.drawable.pointsdk_anim_button_flash_003;

    public static final int pointsdk_anim_button_flash_004 = R.drawable.pointsdk_anim_button_flash_004;

    public static final int pointsdk_anim_button_flash_005 = R.drawable.pointsdk_anim_button_flash_005;

    public static final int pointsdk_anim_button_flash_006 = R.drawable.pointsdk_anim_button_flash_006;

    public static final int pointsdk_anim_button_flash_007 = R.drawable.pointsdk_anim_button_flash_007;

    public static final int pointsdk_anim_button_flash_008 = R.drawable.pointsdk_anim_button_flash_008;

    public static final int pointsdk_anim_button_flash_009 = R.drawable.pointsdk_anim_button_flash_009;

    public static final int pointsdk_anim_button_flash_010 = R.drawable.pointsdk_anim_button_flash_010;

    public static final int pointsdk_anim_button_flash_011 = R.drawable.pointsdk_anim_button_flash_011;

    public static final int pointsdk_anim_button_flash_012 = R.drawable.pointsdk_anim_button_flash_012;

    public static final int pointsdk_anim_button_flash_013 = R.drawable.pointsdk_anim_button_flash_013;

    public static final int pointsdk_anim_button_flash_014 = R.drawable.pointsdk_anim_button_flash_014;

    public static final int pointsdk_anim_button_flash_015 = R.drawable.pointsdk_anim_button_flash_015;

    public static final int pointsdk_anim_button_flash_016 = R.drawable.pointsdk_anim_button_flash_016;

    public static final int pointsdk_anim_button_flash_017 = R.drawable.pointsdk_anim_button_flash_017;

    /**
     * This _frames entry is its own resource id, separate from the eighteen numbered fields above.
     * Its value is not derived from theirs.
     */
    public static final int pointsdk_anim_button_flash_frames = R.drawable.pointsdk_anim_button_flash_frames;

    /**
     * Thirty-seven coin fall fields follow, with two-digit suffixes 00 through 36. The button
     * flash series above uses three digits, so the padding differs between the two series.
     */
    public static final int pointsdk_anim_coin_fall_00 = R.drawable.pointsdk_anim_coin_fall_00;

    public static final int pointsdk_anim_coin_fall_01 = R.drawable.pointsdk_anim_coin_fall_01;

    public static final int pointsdk_anim_coin_fall_02 = R.drawable.pointsdk_anim_coin_fall_02;

    public static final int pointsdk_anim_coin_fall_03 = R.drawable.pointsdk_anim_coin_fall_03;

    public static final int pointsdk_anim_coin_fall_04 = R.drawable.pointsdk_anim_coin_fall_04;

    public static final int pointsdk_anim_coin_fall_05 = R.drawable.pointsdk_anim_coin_fall_05;

    public static final int pointsdk_anim_coin_fall_06 = R.drawable.pointsdk_anim_coin_fall_06;

    public static final int pointsdk_anim_coin_fall_07 = R.drawable.pointsdk_anim_coin_fall_07;

    public static final int pointsdk_anim_coin_fall_08 = R.drawable.pointsdk_anim_coin_fall_08;

    public static final int pointsdk_anim_coin_fall_09 = R.drawable.pointsdk_anim_coin_fall_09;

    public static final int pointsdk_anim_coin_fall_10 = R.drawable.pointsdk_anim_coin_fall_10;

    public static final int pointsdk_anim_coin_fall_11 = R.drawable.pointsdk_anim_coin_fall_11;

    public static final int pointsdk_anim_coin_fall_12 = R.drawable.pointsdk_anim_coin_fall_12;

    public static final int pointsdk_anim_coin_fall_13 = R.drawable.pointsdk_anim_coin_fall_13;

    public static final int pointsdk_anim_coin_fall_14 = R.drawable.pointsdk_anim_coin_fall_14;

    public static final int pointsdk_anim_coin_fall_15 = R.drawable.pointsdk_anim_coin_fall_15;

    public static final int pointsdk_anim_coin_fall_16 = R.drawable.pointsdk_anim_coin_fall_16;

    public static final int pointsdk_anim_coin_fall_17 = R.drawable.pointsdk_anim_coin_fall_17;

    public static final int pointsdk_anim_coin_fall_18 = R.drawable.pointsdk_anim_coin_fall_18;

    public static final int pointsdk_anim_coin_fall_19 = R.drawable.pointsdk_anim_coin_fall_19;

    public static final int pointsdk_anim_coin_fall_20 = R.drawable.pointsdk_anim_coin_fall_20;

    public static final int pointsdk_anim_coin_fall_21 = R.drawable.pointsdk_anim_coin_fall_21;

    public static final int pointsdk_anim_coin_fall_22 = R.drawable.pointsdk_anim_coin_fall_22;

    public static final int pointsdk_anim_coin_fall_23 = R.drawable.pointsdk_anim_coin_fall_23;

    public static final int pointsdk_anim_coin_fall_24 = R.drawable.pointsdk_anim_coin_fall_24;

    public static final int pointsdk_anim_coin_fall_25 = R.drawable.pointsdk_anim_coin_fall_25;

    public static final int pointsdk_anim_coin_fall_26 = R.drawable.pointsdk_anim_coin_fall_26;

    public static final int pointsdk_anim_coin_fall_27 = R.drawable.pointsdk_anim_coin_fall_27;

    public static final int pointsdk_anim_coin_fall_28 = R.drawable.pointsdk_anim_coin_fall_28;

    public static final int pointsdk_anim_coin_fall_29 = R.drawable.pointsdk_anim_coin_fall_29;

    public static final int pointsdk_anim_coin_fall_30 = R.drawable.pointsdk_anim_coin_fall_30;

    public static final int pointsdk_anim_coin_fall_31 = R.drawable.pointsdk_anim_coin_fall_31;

    public static final int pointsdk_anim_coin_fall_32 = R.drawable.pointsdk_anim_coin_fall_32;

    public static final int pointsdk_anim_coin_fall_33 = R.drawable.pointsdk_anim_coin_fall_33;

    public static final int pointsdk_anim_coin_fall_34 = R.drawable.pointsdk_anim_coin_fall_34;

    public static final int pointsdk_anim_coin_fall_35 = R.drawable.pointsdk_anim_coin_fall_35;

    public static final int pointsdk_anim_coin_fall_36 = R.drawable.pointsdk_anim_coin_fall_36;

    /**
     * This _frames id is the companion to the 37 numbered coin fall fields and, like them, is
     * simply copied from R.drawable.
     */
    public static final int pointsdk_anim_coin_fall_frames = R.drawable.pointsdk_anim_coin_fall_frames;

    /**
     * The remaining pointsdk_ ids, from coin to the last one in the group, are single resources
     * with no numbered variants.
     */
    public static final int pointsdk_coin = R.drawable.pointsdk_coin;

    public static final int pointsdk_cross = R.drawable.pointsdk_cross;

    public static final int pointsdk_cross_wide = R.drawable.pointsdk_cross_wide;

    public static final int pointsdk_golden_light = R.drawable.pointsdk_golden_light;

    public static final int pointsdk_shape_toast = R.drawable.pointsdk_shape_toast;

    public static final int pointsdk_shape_video_button = R.drawable.pointsdk_shape_video_button;

    public static final int pointsdk_wukong = R.drawable.pointsdk_wukong;

    /**
     * The round_rect and shape_ ids form a small group. The disable variant of the round corner
     * shape sits right after its base.
     */
    public static final int round_rect_background = R.drawable.round_rect_background;

    public static final int shape_bg_fast_open = R.drawable.shape_bg_fast_open;

    public static final int shape_bg_page_title = R.drawable.shape_bg_page_title;

    public static final int shape_bg_page_title_search = R.drawable.shape_bg_page_title_search;

    public static final int shape_bg_page_title_tab = R.drawable.shape_bg_page_title_tab;

    public static final int shape_round_corner = R.drawable.shape_round_corner;

    public static final int shape_round_corner_disable = R.drawable.shape_round_corner_disable;

    /**
     * The tab indicator and its text button variant parallel the indicator pair earlier in the
     * class. They are separate resources.
     */
    public static final int tab_indicator = R.drawable.tab_indicator;

    public static final int tab_indicator_text_button = R.drawable.tab_indicator_text_button;

    /**
     * These two test_ ids are ordinary resource ints, listed with the other entries.
     */
    public static final int test_custom_background = R.drawable.test_custom_background;

    public static final int test_level_drawable = R.drawable.test_level_drawable;

    public static final int titlebar_back = R.drawable.titlebar_back;

    public static final int tooltip_frame_dark = R.drawable.tooltip_frame_dark;

    public static final int tooltip_frame_light = R.drawable.tooltip_frame_light;

    public static final int txt_more = R.drawable.txt_more;

    /**
     * Nine dark arrow fields, numbered 01 through 09, are followed by nine light ones with the
     * same numbers. Numbering starts at 01, so an index counted from zero must be shifted by one.
     */
    public static final int vigour_arrow_dark_01 = R.drawable.vigour_arrow_dark_01;

    public static final int vigour_arrow_dark_02 = R.drawable.vigour_arrow_dark_02;

    public static final int vigour_arrow_dark_03 = R.drawable.vigour_arrow_dark_03;

    public static final int vigour_arrow_dark_04 = R.drawable.vigour_arrow_dark_04;

    public static final int vigour_arrow_dark_05 = R.drawable.vigour_arrow_dark_05;

    public static final int vigour_arrow_dark_06 = R.drawable.vigour_arrow_dark_06;

    public static final int vigour_arrow_dark_07 = R.drawable.vigour_arrow_dark_07;

    public static final int vigour_arrow_dark_08 = R.drawable.vigour_arrow_dark_08;

    public static final int vigour_arrow_dark_09 = R.drawable.vigour_arrow_dark_09;

    public static final int vigour_arrow_light_01 = R.drawable.vigour_arrow_light_01;

    public static final int vigour_arrow_light_02 = R.drawable.vigour_arrow_light_02;

    public static final int vigour_arrow_light_03 = R.drawable.vigour_arrow_light_03;

    public static final int vigour_arrow_light_04 = R.drawable.vigour_arrow_light_04;

    public static final int vigour_arrow_light_05 = R.drawable.vigour_arrow_light_05;

    public static final int vigour_arrow_light_06 = R.drawable.vigour_arrow_light_06;

    public static final int vigour_arrow_light_07 = R.drawable.vigour_arrow_light_07;

    public static final int vigour_arrow_light_08 = R.drawable.vigour_arrow_light_08;

    public static final int vigour_arrow_light_09 = R.drawable.vigour_arrow_light_09;

    /**
     * The vigour_btn_check_ families are all_none_picture, part_all, part_all_picture, part_none
     * and part_none_picture. Each has a base light selector, anim_off and anim_on entries, and
     * state entries, and the plain check family also has _svgcolor variants.
     */
    public static final int vigour_btn_check_all_none_picture_light =
            R.drawable.vigour_btn_check_all_none_picture_light;

    public static final int vigour_btn_check_all_none_picture_light_anim_off =
            R.drawable.vigour_btn_check_all_none_picture_light_anim_off;

    public static final int vigour_btn_check_all_none_picture_light_anim_on =
            R.drawable.vigour_btn_check_all_none_picture_light_anim_on;

    public static final int vigour_btn_check_all_none_picture_off_normal_light =
            R.drawable.vigour_btn_check_all_none_picture_off_normal_light;

    public static final int vigour_btn_check_all_none_picture_on_normal_light =
            R.drawable.vigour_btn_check_all_none_picture_on_normal_light;

    public static final int vigour_btn_check_light = R.drawable.vigour_btn_check_light;

    public static final int vigour_btn_check_light_anim_off = R.drawable.vigour_btn_check_light_anim_off;

    /**
     * Each _svgcolor entry is a distinct id next to its plain counterpart. Choosing between them
     * happens at the call site.
     */
    public static final int vigour_btn_check_light_anim_off_svgcolor =
            R.drawable.vigour_btn_check_light_anim_off_svgcolor;

    public static final int vigour_btn_check_light_anim_on = R.drawable.vigour_btn_check_light_anim_on;

    public static final int vigour_btn_check_light_anim_on_svgcolor =
            R.drawable.vigour_btn_check_light_anim_on_svgcolor;

    public static final int vigour_btn_check_off_disable_light =
            R.drawable.vigour_btn_check_off_disable_light;

    public static final int vigour_btn_check_off_disable_light_svgcolor =
            R.drawable.vigour_btn_check_off_disable_light_svgcolor;

    public static final int vigour_btn_check_off_normal_light =
            R.drawable.vigour_btn_check_off_normal_light;

    public static final int vigour_btn_check_off_normal_light_svgcolor =
            R.drawable.vigour_btn_check_off_normal_light_svgcolor;

    public static final int vigour_btn_check_on_disable_light =
            R.drawable.vigour_btn_check_on_disable_light;

    public static final int vigour_btn_check_on_disable_light_svgcolor =
            R.drawable.vigour_btn_check_on_disable_light_svgcolor;

    public static final int vigour_btn_check_on_normal_light =
            R.drawable.vigour_btn_check_on_normal_light;

    public static final int vigour_btn_check_on_normal_light_svgcolor =
            R.drawable.vigour_btn_check_on_normal_light_svgcolor;

    public static final int vigour_btn_check_part_all_light =
            R.drawable.vigour_btn_check_part_all_light;

    public static final int vigour_btn_check_part_all_light_anim_off =
            R.drawable.vigour_btn_check_part_all_light_anim_off;

    public static final int vigour_btn_check_part_all_light_anim_on =
            R.drawable.vigour_btn_check_part_all_light_anim_on;

    /**
     * Only part_all has off_disable and on_disable entries here. The picture and part_none
     * families stop at normal states.
     */
    public static final int vigour_btn_check_part_all_off_disable_light =
            R.drawable.vigour_btn_check_part_all_off_disable_light;

    public static final int vigour_btn_check_part_all_off_normal_light =
            R.drawable.vigour_btn_check_part_all_off_normal_light;

    public static final int vigour_btn_check_part_all_on_disable_light =
            R.drawable.vigour_btn_check_part_all_on_disable_light;

    public static final int vigour_btn_check_part_all_on_normal_light =
            R.drawable.vigour_btn_check_part_all_on_normal_light;

    public static final int vigour_btn_check_part_all_picture_light =
            R.drawable.vigour_btn_check_part_all_picture_light;

    public static final int vigour_btn_check_part_all_picture_light_anim_off =
            R.drawable.vigour_btn_check_part_all_picture_light_anim_off;

    public static final int vigour_btn_check_part_all_picture_light_anim_on =
            R.drawable.vigour_btn_check_part_all_picture_light_anim_on;

    public static final int vigour_btn_check_part_all_picture_off_normal_light =
            R.drawable.vigour_btn_check_part_all_picture_off_normal_light;

    public static final int vigour_btn_check_part_all_picture_on_normal_light =
            R.drawable.vigour_btn_check_part_all_picture_on_normal_light;

    public static final int vigour_btn_check_part_none_light =
            R.drawable.vigour_btn_check_part_none_light;

    public static final int vigour_btn_check_part_none_light_anim_off =
            R.drawable.vigour_btn_check_part_none_light_anim_off;

    public static final int vigour_btn_check_part_none_light_anim_on =
            R.drawable.vigour_btn_check_part_none_light_anim_on;

    public static final int vigour_btn_check_part_none_off_normal_light =
            R.drawable.vigour_btn_check_part_none_off_normal_light;

    public static final int vigour_btn_check_part_none_on_normal_light =
            R.drawable.vigour_btn_check_part_none_on_normal_light;

    public static final int vigour_btn_check_part_none_picture_light =
            R.drawable.vigour_btn_check_part_none_picture_light;

    public static final int vigour_btn_check_part_none_picture_light_anim_off =
            R.drawable.vigour_btn_check_part_none_picture_light_anim_off;

    public static final int vigour_btn_check_part_none_picture_light_anim_on =
            R.drawable.vigour_btn_check_part_none_picture_light_anim_on;

    public static final int vigour_btn_check_part_none_picture_off_normal_light =
            R.drawable.vigour_btn_check_part_none_picture_off_normal_light;

    public static final int vigour_btn_check_part_none_picture_on_normal_light =
            R.drawable.vigour_btn_check_part_none_picture_on_normal_light;

    /**
     * The radio family repeats the plain check structure: a base, anim off and on, and disable or
     * normal states, each with an _svgcolor partner.
     */
    public static final int vigour_btn_radio_light = R.drawable.vigour_btn_radio_light;

    public static final int vigour_btn_radio_light_anim_off = R.drawable.vigour_btn_radio_light_anim_off;

    public static final int vigour_btn_radio_light_anim_off_svgcolor =
            R.drawable.vigour_btn_radio_light_anim_off_svgcolor;

    public static final int vigour_btn_radio_light_anim_on = R.drawable.vigour_btn_radio_light_anim_on;

    public static final int vigour_btn_radio_light_anim_on_svgcolor =
            R.drawable.vigour_btn_radio_light_anim_on_svgcolor;

    public static final int vigour_btn_radio_off_disable_light =
            R.drawable.vigour_btn_radio_off_disable_light;

    public static final int vigour_btn_radio_off_disable_light_svgcolor =
            R.drawable.vigour_btn_radio_off_disable_light_svgcolor;

    public static final int vigour_btn_radio_off_normal_light =
            R.drawable.vigour_btn_radio_off_normal_light;

    public static final int vigour_btn_radio_off_normal_light_svgcolor =
            R.drawable.vigour_btn_radio_off_normal_light_svgcolor;

    public static final int vigour_btn_radio_on_disable_light =
            R.drawable.vigour_btn_radio_on_disable_light;

    public static final int vigour_btn_radio_on_disable_light_svgcolor =
            R.drawable.vigour_btn_radio_on_disable_light_svgcolor;

    public static final int vigour_btn_radio_on_normal_light =
            R.drawable.vigour_btn_radio_on_normal_light;

    public static final int vigour_btn_radio_on_normal_light_svgcolor =
            R.drawable.vigour_btn_radio_on_normal_light_svgcolor;

    /**
     * This first switch state name is spelled ainm, while its uncheck sibling is spelled anim.
     * Both the field and the R.drawable member use these spellings, and references have to match
     * them.
     */
    public static final int vigour_switch_state_check_ainm_os2_0 =
            R.drawable.vigour_switch_state_check_ainm_os2_0;

    public static final int vigour_switch_state_check_disable_os2_0 =
            R.drawable.vigour_switch_state_check_disable_os2_0;

    public static final int vigour_switch_state_check_os2_0 =
            R.drawable.vigour_switch_state_check_os2_0;

    public static final int vigour_switch_state_uncheck_anim_os2_0 =
            R.drawable.vigour_switch_state_uncheck_anim_os2_0;

    public static final int vigour_switch_state_uncheck_disable_os2_0 =
            R.drawable.vigour_switch_state_uncheck_disable_os2_0;

    public static final int vigour_switch_state_uncheck_os2_0 =
            R.drawable.vigour_switch_state_uncheck_os2_0;

    /**
     * The switch thumb and track ids each have a base plus state variants. The thumb has off and
     * on; the track has disable, off and on, all with light in the name.
     */
    public static final int vigour_switch_thumb_os2_0 = R.drawable.vigour_switch_thumb_os2_0;

    public static final int vigour_switch_thumb_state_off_os2_0 =
            R.drawable.vigour_switch_thumb_state_off_os2_0;

    public static final int vigour_switch_thumb_state_on_os2_0 =
            R.drawable.vigour_switch_thumb_state_on_os2_0;

    public static final int vigour_switch_track_os2_0 = R.drawable.vigour_switch_track_os2_0;

    public static final int vigour_switch_track_state_disable_light_os2_0 =
            R.drawable.vigour_switch_track_state_disable_light_os2_0;

    public static final int vigour_switch_track_state_off_light_os2_0 =
            R.drawable.vigour_switch_track_state_off_light_os2_0;

    public static final int vigour_switch_track_state_on_light_os2_0 =
            R.drawable.vigour_switch_track_state_on_light_os2_0;

    /**
     * From here to the end, every field shares one prefix. The first group holds crash dialog and
     * button backgrounds, several of them with a _vos or _fos variant.
     */
    public static final int vivo_crash_btn_cancel_bg = R.drawable.vivo_crash_btn_cancel_bg;

    public static final int vivo_crash_btn_cancel_bg_vos = R.drawable.vivo_crash_btn_cancel_bg_vos;

    public static final int vivo_crash_btn_text_bg = R.drawable.vivo_crash_btn_text_bg;

    public static final int vivo_crash_dialog_bg_fos = R.drawable.vivo_crash_dialog_bg_fos;

    public static final int vivo_crash_dialog_bg_vos = R.drawable.vivo_crash_dialog_bg_vos;

    public static final int vivo_crash_dialog_cancel_bg = R.drawable.vivo_crash_dialog_cancel_bg;

    public static final int vivo_crash_dialog_cancel_bg_pressed = R.drawable.vivo_crash_dialog_cancel_bg_pressed;

    public static final int vivo_crash_dialog_cancel_bg_pressed_vos = R.drawable.vivo_crash_dialog_cancel_bg_pressed_vos;

    public static final int vivo_crash_dialog_cancel_bg_vos = R.drawable.vivo_crash_dialog_cancel_bg_vos;

    public static final int vivo_crash_list_center_background = R.drawable.vivo_crash_list_center_background;

    public static final int vivo_crash_list_center_background_vos = R.drawable.vivo_crash_list_center_background_vos;

    /**
     * The download animation ids come in a color set and a white set, each numbered 0 through 4,
     * for ten fields. Numbering starts at 0 here, unlike the arrow series above.
     */
    public static final int vivo_noti_download_anim_color_0_rom3 = R.drawable.vivo_noti_download_anim_color_0_rom3;

    public static final int vivo_noti_download_anim_color_1_rom3 = R.drawable.vivo_noti_download_anim_color_1_rom3;

    public static final int vivo_noti_download_anim_color_2_rom3 = R.drawable.vivo_noti_download_anim_color_2_rom3;

    public static final int vivo_noti_download_anim_color_3_rom3 = R.drawable.vivo_noti_download_anim_color_3_rom3;

    public static final int vivo_noti_download_anim_color_4_rom3 = R.drawable.vivo_noti_download_anim_color_4_rom3;

    public static final int vivo_noti_download_anim_white_0_rom3 = R.drawable.vivo_noti_download_anim_white_0_rom3;

    public static final int vivo_noti_download_anim_white_1_rom3 = R.drawable.vivo_noti_download_anim_white_1_rom3;

    public static final int vivo_noti_download_anim_white_2_rom3 = R.drawable.vivo_noti_download_anim_white_2_rom3;

    public static final int vivo_noti_download_anim_white_3_rom3 = R.drawable.vivo_noti_download_anim_white_3_rom3;

    public static final int vivo_noti_download_anim_white_4_rom3 = R.drawable.vivo_noti_download_anim_white_4_rom3;

    /**
     * The push notify icons differ by suffix, such as ard8, ard9 and rom3. Each is a separate id,
     * and choosing one is done wherever it is used.
     */
    public static final int vivo_push_ard8_icon = R.drawable.vivo_push_ard8_icon;

    public static final int vivo_push_ard8_notifyicon = R.drawable.vivo_push_ard8_notifyicon;

    public static final int vivo_push_ard9_notifyicon = R.drawable.vivo_push_ard9_notifyicon;

    public static final int vivo_push_notifyicon = R.drawable.vivo_push_notifyicon;

    public static final int vivo_push_rom3_notifyicon = R.drawable.vivo_push_rom3_notifyicon;

    /**
     * The upgrade group starts here and runs to the end of the class. It mixes checkbox, dialog,
     * notification, progress and animation ids.
     */
    public static final int vivo_upgrade_checkbox_checked_normal = R.drawable.vivo_upgrade_checkbox_checked_normal;

    public static final int vivo_upgrade_checkbox_select = R.drawable.vivo_upgrade_checkbox_select;

    public static final int vivo_upgrade_checkbox_select_gdpr = R.drawable.vivo_upgrade_checkbox_select_gdpr;

    public static final int vivo_upgrade_checkbox_svg = R.drawable.vivo_upgrade_checkbox_svg;

    public static final int vivo_upgrade_checkbox_unchecked_normal = R.drawable.vivo_upgrade_checkbox_unchecked_normal;

    public static final int vivo_upgrade_checked = R.drawable.vivo_upgrade_checked;

    public static final int vivo_upgrade_custom_btn_bg_gdpr = R.drawable.vivo_upgrade_custom_btn_bg_gdpr;

    /**
     * The custom button entries have bg and dark variants, both ending in _gdpr.
     */
    public static final int vivo_upgrade_custom_btn_dark_gdpr = R.drawable.vivo_upgrade_custom_btn_dark_gdpr;

    public static final int vivo_upgrade_dialog_bg = R.drawable.vivo_upgrade_dialog_bg;

    public static final int vivo_upgrade_dialog_bg_gdpr = R.drawable.vivo_upgrade_dialog_bg_gdpr;

    public static final int vivo_upgrade_dialog_bg_vos20 = R.drawable.vivo_upgrade_dialog_bg_vos20;

    /**
     * Dialog button ids split by os11 and os20, and only os11 has both an emphasize and a
     * noemphasize entry.
     */
    public static final int vivo_upgrade_dialog_os11_btnemphasize = R.drawable.vivo_upgrade_dialog_os11_btnemphasize;

    public static final int vivo_upgrade_dialog_os11_btnnoemphasize = R.drawable.vivo_upgrade_dialog_os11_btnnoemphasize;

    public static final int vivo_upgrade_dialog_os20_btnemphasize = R.drawable.vivo_upgrade_dialog_os20_btnemphasize;

    public static final int vivo_upgrade_dialog_os20_checkbox_selected_bg_svg = R.drawable.vivo_upgrade_dialog_os20_checkbox_selected_bg_svg;

    public static final int vivo_upgrade_dialog_os20_checkbox_unselected_svg = R.drawable.vivo_upgrade_dialog_os20_checkbox_unselected_svg;

    /**
     * Download notification icons exist in base, android8, black, image, rom3 and white variants.
     * The failed-download icons have base and rom3 forms.
     */
    public static final int vivo_upgrade_download_notification_icon = R.drawable.vivo_upgrade_download_notification_icon;

    public static final int vivo_upgrade_download_notification_icon_android8 = R.drawable.vivo_upgrade_download_notification_icon_android8;

    public static final int vivo_upgrade_download_notification_icon_black = R.drawable.vivo_upgrade_download_notification_icon_black;

    public static final int vivo_upgrade_download_notification_icon_image = R.drawable.vivo_upgrade_download_notification_icon_image;

    public static final int vivo_upgrade_download_notification_icon_rom3 = R.drawable.vivo_upgrade_download_notification_icon_rom3;

    public static final int vivo_upgrade_download_notification_icon_white = R.drawable.vivo_upgrade_download_notification_icon_white;

    public static final int vivo_upgrade_downloadfailed_notification_icon = R.drawable.vivo_upgrade_downloadfailed_notification_icon;

    public static final int vivo_upgrade_downloadfailed_notification_icon_rom3 = R.drawable.vivo_upgrade_downloadfailed_notification_icon_rom3;

    public static final int vivo_upgrade_jar_stat2_sys_download_rom3 = R.drawable.vivo_upgrade_jar_stat2_sys_download_rom3;

    public static final int vivo_upgrade_jar_stat3_sys_download_anim_b_rom3 = R.drawable.vivo_upgrade_jar_stat3_sys_download_anim_b_rom3;

    public static final int vivo_upgrade_jar_stat3_sys_download_anim_w_rom3 = R.drawable.vivo_upgrade_jar_stat3_sys_download_anim_w_rom3;

    /**
     * Five color animation ids numbered 0 through 4 end in _rom4. That makes them distinct from
     * the similarly numbered _rom3 set earlier.
     */
    public static final int vivo_upgrade_noti_download_anim_color_0_rom4 = R.drawable.vivo_upgrade_noti_download_anim_color_0_rom4;

    public static final int vivo_upgrade_noti_download_anim_color_1_rom4 = R.drawable.vivo_upgrade_noti_download_anim_color_1_rom4;

    public static final int vivo_upgrade_noti_download_anim_color_2_rom4 = R.drawable.vivo_upgrade_noti_download_anim_color_2_rom4;

    public static final int vivo_upgrade_noti_download_anim_color_3_rom4 = R.drawable.vivo_upgrade_noti_download_anim_color_3_rom4;

    public static final int vivo_upgrade_noti_download_anim_color_4_rom4 = R.drawable.vivo_upgrade_noti_download_anim_color_4_rom4;

    /**
     * Download-failed notify icons come in black and white, each with a _rom8 variant, for four
     * fields.
     */
    public static final int vivo_upgrade_notify_downloadfailed_black = R.drawable.vivo_upgrade_notify_downloadfailed_black;

    public static final int vivo_upgrade_notify_downloadfailed_black_rom8 = R.drawable.vivo_upgrade_notify_downloadfailed_black_rom8;

    public static final int vivo_upgrade_notify_downloadfailed_white = R.drawable.vivo_upgrade_notify_downloadfailed_white;

    public static final int vivo_upgrade_notify_downloadfailed_white_rom8 = R.drawable.vivo_upgrade_notify_downloadfailed_white_rom8;

    /**
     * Horizontal progress ids have base, gdpr, os11, os20 and vos variants, plus a separate
     * indeterminate horizontal entry.
     */
    public static final int vivo_upgrade_progress_horizontal = R.drawable.vivo_upgrade_progress_horizontal;

    public static final int vivo_upgrade_progress_horizontal_gdpr = R.drawable.vivo_upgrade_progress_horizontal_gdpr;

    public static final int vivo_upgrade_progress_horizontal_os11 = R.drawable.vivo_upgrade_progress_horizontal_os11;

    public static final int vivo_upgrade_progress_horizontal_os20 = R.drawable.vivo_upgrade_progress_horizontal_os20;

    public static final int vivo_upgrade_progress_horizontal_vos = R.drawable.vivo_upgrade_progress_horizontal_vos;

    public static final int vivo_upgrade_progress_indeterminate_horizontal = R.drawable.vivo_upgrade_progress_indeterminate_horizontal;

    /**
     * The three indeterminate progress bar ids are numbered 1 to 3 with no 0 entry.
     */
    public static final int vivo_upgrade_progressbar_indeterminate1 = R.drawable.vivo_upgrade_progressbar_indeterminate1;

    public static final int vivo_upgrade_progressbar_indeterminate2 = R.drawable.vivo_upgrade_progressbar_indeterminate2;

    public static final int vivo_upgrade_progressbar_indeterminate3 = R.drawable.vivo_upgrade_progressbar_indeterminate3;

    public static final int vivo_upgrade_stat_sys_download_android8 = R.drawable.vivo_upgrade_stat_sys_download_android8;

    public static final int vivo_upgrade_unchecked = R.drawable.vivo_upgrade_unchecked;

    /**
     * These last four checkbox ids cover anim_off, anim_on, off_normal and on_normal, all with the
     * _light_rom13_5 ending. They close the class, and nothing after them depends on their order.
     */
    public static final int vivo_upgrade_vcheckbox_all_none_anim_off_light_rom13_5 = R.drawable.vivo_upgrade_vcheckbox_all_none_anim_off_light_rom13_5;

    public static final int vivo_upgrade_vcheckbox_all_none_anim_on_light_rom13_5 = R.drawable.vivo_upgrade_vcheckbox_all_none_anim_on_light_rom13_5;

    public static final int vivo_upgrade_vcheckbox_all_none_off_normal_light_rom13_5 = R.drawable.vivo_upgrade_vcheckbox_all_none_off_normal_light_rom13_5;

    public static final int vivo_upgrade_vcheckbox_all_none_on_normal_light_rom13_5 = R.drawable.vivo_upgrade_vcheckbox_all_none_on_normal_light_rom13_5;

}

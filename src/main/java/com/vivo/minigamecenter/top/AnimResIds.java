/*
 * Holds a fixed table of named public static final int constants, whose values rise in declaration
 * order with a few gaps. Most get their value at the declaration and so are compile-time
 * constants. Four are blank finals, declared without a value and assigned once in the static
 * initializer at the end of the class. Other code only reads these fields, and the class holds no
 * state and no behaviour.
 */
package com.vivo.minigamecenter.top;

/**
 * The class is final, so no subclass can add to or shadow these fields. No constructor is
 * declared, so Java supplies a public no-argument one, but there are no instance members to use.
 */
public final class AnimResIds {
    /**
     * Every field initialised at its declaration is a compile-time constant, so code in other
     * classes that reads it gets the value copied in when that code is compiled. Changing a number
     * here only reaches those callers once they are recompiled as well.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int apf_sdk_widgets_dialog_bottom_in = 2130771980;
    public static final int apf_sdk_widgets_dialog_bottom_out = 2130771981;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771982;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771983;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771984;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771985;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771986;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771987;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771988;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771989;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771990;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771991;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771992;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771993;
    public static final int design_bottom_sheet_slide_in = 2130771994;
    public static final int design_bottom_sheet_slide_out = 2130771995;
    public static final int design_snackbar_in = 2130771996;
    public static final int design_snackbar_out = 2130771997;
    public static final int fragment_fast_out_extra_slow_in = 2130771998;
    /**
     * The values jump from 2130771998 to 2130772010 here, and there are smaller gaps further down.
     * The numbers are not required to be consecutive. Within this class they are still distinct
     * and ascending, checked field by field.
     */
    public static final int mini_common_game_activity_alpha_enter = 2130772010;
    public static final int mini_common_game_activity_alpha_exit = 2130772011;
    public static final int mini_game_dialog_anim_interpolator_enter = 2130772014;
    public static final int mini_game_dialog_anim_interpolator_exit = 2130772015;
    /**
     * A blank final without an initializer. It must be assigned exactly once in the static
     * initializer, or the class does not compile. Its value 2130772017 fits between its neighbours
     * 2130772015 and 2130772018.
     */
    public static final int mini_game_press_down;
    public static final int mini_game_press_down_shadow = 2130772018;
    /**
     * Another blank final, assigned 2130772019 in the static initializer, which sits between
     * 2130772018 and 2130772020.
     */
    public static final int mini_game_press_up;
    public static final int mini_game_press_up_shadow = 2130772020;
    /**
     * After 2130772020 the values skip to 2130772025, and after 2130772026 they skip again to
     * 2130772028.
     */
    public static final int mini_game_text_press_down = 2130772025;
    public static final int mini_game_text_press_up = 2130772026;
    public static final int mini_king_kong_press_down = 2130772028;
    public static final int mini_king_kong_press_up = 2130772029;
    public static final int mini_popup_window_enter = 2130772030;
    public static final int mini_popup_window_exit = 2130772031;
    public static final int mini_top_anim_pull_rotation = 2130772032;
    public static final int mini_top_classify_image_rotate_anim = 2130772033;
    public static final int mini_top_classify_image_third_rotate_anim = 2130772034;
    /**
     * This field and the next one are blank finals. The static initializer assigns them 2130772035
     * and 2130772036, which fills the run from 2130772034 to 2130772037 without a gap.
     */
    public static final int mini_top_game_anim_bottom_out;
    public static final int mini_top_game_anim_top_in;
    public static final int mini_top_mouthanim = 2130772037;
    public static final int mini_top_pull_down_tips_hide_anim = 2130772038;
    public static final int mini_top_pull_down_tips_show_anim = 2130772039;
    public static final int mini_widgets_anim_checkbox_button_interpolator = 2130772040;
    public static final int mini_widgets_anim_circle_progress = 2130772041;
    public static final int mini_widgets_classics_header_textview_fade_in = 2130772042;
    public static final int mini_widgets_classics_header_textview_fade_out = 2130772043;
    public static final int mini_widgets_dialog_bottom_in = 2130772044;
    public static final int mini_widgets_dialog_bottom_out = 2130772045;
    public static final int mini_widgets_ytab_select = 2130772046;
    public static final int mtrl_bottom_sheet_slide_in = 2130772047;
    public static final int mtrl_bottom_sheet_slide_out = 2130772048;
    public static final int mtrl_card_lowers_interpolator = 2130772049;
    public static final int torviria_anim_fab_down_rom14_0 = 2130772050;
    public static final int torviria_anim_fab_up_rom14_0 = 2130772051;
    public static final int torviria_anim_touch_down_interpolator_rom13_0 = 2130772052;
    public static final int torviria_anim_touch_up_interpolator_rom13_0 = 2130772053;
    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5 = 2130772054;
    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5_loading = 2130772055;
    public static final int torviria_dialog_center_window_enter_interpolator_second_rom13_5 = 2130772056;
    public static final int torviria_dialog_center_window_enter_rom_13_5 = 2130772057;
    public static final int torviria_dialog_center_window_enter_rom_13_5_loading = 2130772058;
    public static final int torviria_dialog_center_window_exit_interpolator_rom13_5 = 2130772059;
    public static final int torviria_dialog_center_window_exit_rom13_5 = 2130772060;
    public static final int torviria_dialog_center_window_exit_rom13_5_loading = 2130772061;
    public static final int torviria_dialog_center_window_interpolator_rom13_5 = 2130772062;
    public static final int torviria_dialog_menu_enter_interpolator_rom13_5 = 2130772063;
    public static final int torviria_dialog_menu_enter_interpolator_rom14_0_ime = 2130772064;
    public static final int torviria_dialog_menu_exit_interpolator_rom13_5 = 2130772065;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0 = 2130772066;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime = 2130772067;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime_alpha = 2130772068;
    public static final int torviria_dialog_menu_window_enter_rom13_5 = 2130772069;
    public static final int torviria_dialog_menu_window_enter_rom14_0_ime = 2130772070;
    public static final int torviria_dialog_menu_window_enter_special = 2130772071;
    public static final int torviria_dialog_menu_window_enter_spring_back_interpolator_rom13_5 = 2130772072;
    public static final int torviria_dialog_menu_window_exit_rom13_5 = 2130772073;
    public static final int torviria_dialog_menu_window_exit_rom14_0 = 2130772074;
    public static final int torviria_dialog_menu_window_exit_rom14_0_ime = 2130772075;
    public static final int torviria_dialog_menu_window_exit_special = 2130772076;
    public static final int torviria_dialog_menu_window_exit_spring_back_interpolator_rom13_5 = 2130772077;
    /**
     * The values jump from 2130772077 to 2130772101 here. From this field to the end of the class
     * they then rise by one per field without a gap, up to 2130772144.
     */
    public static final int torviria_vlistpopupwindow_window_enter_anim_up_center_anim_rom13_0 = 2130772101;
    public static final int torviria_vlistpopupwindow_window_enter_anim_up_left_anim_rom13_0 = 2130772102;
    public static final int torviria_vlistpopupwindow_window_enter_anim_up_right_anim_rom13_0 = 2130772103;
    public static final int torviria_vlistpopupwindow_window_enter_down_center_anim_rom13_0 = 2130772104;
    public static final int torviria_vlistpopupwindow_window_enter_down_left_anim_rom13_0 = 2130772105;
    public static final int torviria_vlistpopupwindow_window_enter_down_right_anim_rom13_0 = 2130772106;
    public static final int torviria_vlistpopupwindow_window_exit_anim_up_center_anim_rom13_0 = 2130772107;
    public static final int torviria_vlistpopupwindow_window_exit_anim_up_left_anim_rom13_0 = 2130772108;
    public static final int torviria_vlistpopupwindow_window_exit_anim_up_right_anim_rom13_0 = 2130772109;
    public static final int torviria_vlistpopupwindow_window_exit_down_center_anim_rom13_0 = 2130772110;
    public static final int torviria_vlistpopupwindow_window_exit_down_left_anim_rom13_0 = 2130772111;
    public static final int torviria_vlistpopupwindow_window_exit_down_right_anim_rom13_0 = 2130772112;
    public static final int torviria_vlistpopupwindow_window_interpolator_enter_alpha_rom13_0 = 2130772113;
    public static final int torviria_vlistpopupwindow_window_interpolator_enter_scale_rom13_0 = 2130772114;
    public static final int torviria_vlistpopupwindow_window_interpolator_enter_spring_scale_rom13_0 = 2130772115;
    public static final int torviria_vlistpopupwindow_window_interpolator_exit_alpha_scale_rom13_0 = 2130772116;
    public static final int pointsdk_anim_clicktoast_in = 2130772117;
    public static final int pointsdk_anim_clicktoast_out = 2130772118;
    public static final int pointsdk_anim_snackbar_in = 2130772119;
    public static final int pointsdk_anim_snackbar_out = 2130772120;
    public static final int vigour_button_touch_down_interpolator = 2130772121;
    public static final int vigour_button_touch_up_interpolator = 2130772122;
    public static final int vigour_dialog_enter = 2130772123;
    public static final int vigour_dialog_enter_alpha_animation = 2130772124;
    public static final int vigour_dialog_enter_scale_animation = 2130772125;
    public static final int vigour_dialog_exit = 2130772126;
    public static final int vigour_dialog_exit_alpha_animation = 2130772127;
    public static final int vigour_dialog_exit_scale_animation = 2130772128;
    public static final int vigour_imageicon_touch_down_interpolator = 2130772129;
    public static final int vigour_imageicon_touch_up_interpolator = 2130772130;
    public static final int vigour_menu_enter_interpolator = 2130772131;
    public static final int vigour_menu_exit_interpolator = 2130772132;
    public static final int vigour_menu_window_enter = 2130772133;
    public static final int vigour_menu_window_enter_pad = 2130772134;
    public static final int vigour_menu_window_enter_springback_interpolator = 2130772135;
    public static final int vigour_menu_window_exit = 2130772136;
    public static final int vigour_menu_window_exit_pad = 2130772137;
    public static final int vigour_menu_window_exit_springback_interpolator = 2130772138;
    public static final int vigour_tool_popup_enter_interpolator_alpha_pad = 2130772139;
    public static final int vigour_tool_popup_enter_interpolator_pad = 2130772140;
    public static final int vigour_tool_popup_enter_interpolator_second_pad = 2130772141;
    public static final int vigour_tool_popup_exit_interpolator_pad = 2130772142;
    public static final int vivo_upgrade_vigour_anim_layout_touch_down_interpolator = 2130772143;
    public static final int vivo_upgrade_vigour_anim_layout_touch_up_interpolator = 2130772144;

    static {
        // These four assignments give the blank finals their only values. Because they are not
        // constant expressions at the declaration, other classes read them at run time, and the
        // first such read triggers this class's initialization. They also cannot serve as switch
        // case labels or annotation values, which the other fields can. Before this block runs,
        // the four fields hold 0, which matters only for code that runs during this class's own
        // initialization. Moving a field between this block and an inline initializer changes
        // whether callers get the value inlined at compile time or read it at run time.
        mini_game_press_down = 2130772017;
        mini_game_press_up = 2130772019;
        mini_top_game_anim_bottom_out = 2130772035;
        mini_top_game_anim_top_in = 2130772036;
    }
}

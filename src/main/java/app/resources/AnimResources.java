/*
 * Holds named integer constants in Android's resource ID layout, so code can refer to each entry
 * by name rather than by a literal number. Every field is a public static final int, so each is a
 * compile-time constant that Java copies into any class reading it. Changing a value here reaches
 * callers only after they are recompiled. IDs rise in the same order as the names. The sequence
 * jumps in places, so no ID should be derived from a neighbour by arithmetic.
 */
package app.resources;

/**
 * Has only static constants; final blocks subclassing, and fields are read as AnimResources.name
 * without creating an instance.
 */
public final class AnimResources {
  /**
   * Android resource IDs pack three parts: the top byte 0x7f is the application package, the next
   * byte 0x01 is the resource type, and the low 16 bits are the entry. So this is entry 0, and
   * every field here shares type 0x01.
   */
  public static final int abc_fade_in=0x7f010000;
  public static final int abc_fade_out=0x7f010001;
  public static final int abc_grow_fade_in_from_bottom=0x7f010002;
  public static final int abc_popup_enter=0x7f010003;
  public static final int abc_popup_exit=0x7f010004;
  public static final int abc_shrink_fade_out_from_bottom=0x7f010005;
  public static final int abc_slide_in_bottom=0x7f010006;
  /**
   * Each ID here must stay unique within the class, since two names with one value could not be
   * told apart by the code that receives the int.
   */
  public static final int abc_slide_in_top=0x7f010007;
  public static final int abc_slide_out_bottom=0x7f010008;
  public static final int abc_slide_out_top=0x7f010009;
  public static final int abc_tooltip_enter=0x7f01000a;
  public static final int abc_tooltip_exit=0x7f01000b;
  /**
   * The entry jumps from 0x000b above to 0x000e: 0x7f01000e minus 0x7f01000b is 3, so entries
   * 0x000c and 0x000d have no name in this class.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation=0x7f01000e;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation=0x7f01000f;
  public static final int btn_checkbox_to_checked_icon_null_animation=0x7f010010;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation=0x7f010011;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation=0x7f010012;
  public static final int btn_checkbox_to_unchecked_icon_null_animation=0x7f010013;
  public static final int btn_radio_to_off_mtrl_dot_group_animation=0x7f010014;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation=0x7f010015;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation=0x7f010016;
  public static final int btn_radio_to_on_mtrl_dot_group_animation=0x7f010017;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation=0x7f010018;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation=0x7f010019;
  /**
   * These are plain ints, not an enum, so the compiler accepts any int where one is expected and
   * cannot catch a value passed to the wrong kind of lookup.
   */
  public static final int design_bottom_sheet_slide_in=0x7f01001a;
  public static final int design_bottom_sheet_slide_out=0x7f01001b;
  public static final int design_snackbar_in=0x7f01001c;
  public static final int design_snackbar_out=0x7f01001d;
  public static final int fragment_fast_out_extra_slow_in=0x7f01001e;
  /**
   * Entry 0x001e above is 30, and this one starts at 0x002e, 16 entries later. The IDs are not a
   * dense range and cannot be walked by counting.
   */
  public static final int mini_game_dialog_anim_interpolator_enter=0x7f01002e;
  public static final int mini_game_dialog_anim_interpolator_exit=0x7f01002f;
  /**
   * Another jump: 0x0039 follows 0x002f, a step of 10.
   */
  public static final int mini_game_text_press_down=0x7f010039;
  public static final int mini_game_text_press_up=0x7f01003a;
  /**
   * 0x003e follows 0x003a, a step of 4.
   */
  public static final int mini_popup_window_enter=0x7f01003e;
  public static final int mini_popup_window_exit=0x7f01003f;
  /**
   * From here through 0x7f01006d the entries are contiguous: 0x6d minus 0x48 is 37, giving 38
   * consecutive IDs on 38 lines.
   */
  public static final int mini_widgets_anim_checkbox_button_interpolator=0x7f010048;
  public static final int mini_widgets_anim_circle_progress=0x7f010049;
  public static final int mini_widgets_classics_header_textview_fade_in=0x7f01004a;
  public static final int mini_widgets_classics_header_textview_fade_out=0x7f01004b;
  public static final int mini_widgets_dialog_bottom_in=0x7f01004c;
  public static final int mini_widgets_dialog_bottom_out=0x7f01004d;
  public static final int mini_widgets_ytab_select=0x7f01004e;
  public static final int mtrl_bottom_sheet_slide_in=0x7f01004f;
  public static final int mtrl_bottom_sheet_slide_out=0x7f010050;
  public static final int mtrl_card_lowers_interpolator=0x7f010051;
  public static final int torviria_anim_fab_down_rom14_0=0x7f010052;
  public static final int torviria_anim_fab_up_rom14_0=0x7f010053;
  public static final int torviria_anim_touch_down_interpolator_rom13_0=0x7f010054;
  public static final int torviria_anim_touch_up_interpolator_rom13_0=0x7f010055;
  public static final int torviria_dialog_center_window_enter_interpolator_rom13_5=0x7f010056;
  /**
   * Differs from the name above only by a trailing suffix, yet it has its own ID, 0x57 against
   * 0x56. The two are separate entries, so the exact name matters.
   */
  public static final int torviria_dialog_center_window_enter_interpolator_rom13_5_loading=0x7f010057;
  public static final int torviria_dialog_center_window_enter_interpolator_second_rom13_5=0x7f010058;
  public static final int torviria_dialog_center_window_enter_rom_13_5=0x7f010059;
  public static final int torviria_dialog_center_window_enter_rom_13_5_loading=0x7f01005a;
  public static final int torviria_dialog_center_window_exit_interpolator_rom13_5=0x7f01005b;
  public static final int torviria_dialog_center_window_exit_rom13_5=0x7f01005c;
  public static final int torviria_dialog_center_window_exit_rom13_5_loading=0x7f01005d;
  public static final int torviria_dialog_center_window_interpolator_rom13_5=0x7f01005e;
  public static final int torviria_dialog_menu_enter_interpolator_rom13_5=0x7f01005f;
  public static final int torviria_dialog_menu_enter_interpolator_rom14_0_ime=0x7f010060;
  public static final int torviria_dialog_menu_exit_interpolator_rom13_5=0x7f010061;
  public static final int torviria_dialog_menu_exit_interpolator_rom14_0=0x7f010062;
  public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime=0x7f010063;
  public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime_alpha=0x7f010064;
  public static final int torviria_dialog_menu_window_enter_rom13_5=0x7f010065;
  public static final int torviria_dialog_menu_window_enter_rom14_0_ime=0x7f010066;
  public static final int torviria_dialog_menu_window_enter_special=0x7f010067;
  public static final int torviria_dialog_menu_window_enter_spring_back_interpolator_rom13_5=0x7f010068;
  public static final int torviria_dialog_menu_window_exit_rom13_5=0x7f010069;
  public static final int torviria_dialog_menu_window_exit_rom14_0=0x7f01006a;
  public static final int torviria_dialog_menu_window_exit_rom14_0_ime=0x7f01006b;
  public static final int torviria_dialog_menu_window_exit_special=0x7f01006c;
  public static final int torviria_dialog_menu_window_exit_spring_back_interpolator_rom13_5=0x7f01006d;
  /**
   * The sequence jumps from 0x006d to 0x0099, a step of 44 entries.
   */
  public static final int vigour_button_touch_down_interpolator=0x7f010099;
  public static final int vigour_button_touch_up_interpolator=0x7f01009a;
  public static final int vigour_dialog_enter=0x7f01009b;
  public static final int vigour_dialog_enter_alpha_animation=0x7f01009c;
  public static final int vigour_dialog_enter_scale_animation=0x7f01009d;
  public static final int vigour_dialog_exit=0x7f01009e;
  public static final int vigour_dialog_exit_alpha_animation=0x7f01009f;
  public static final int vigour_dialog_exit_scale_animation=0x7f0100a0;
  public static final int vigour_imageicon_touch_down_interpolator=0x7f0100a1;
  public static final int vigour_imageicon_touch_up_interpolator=0x7f0100a2;
  public static final int vigour_menu_enter_interpolator=0x7f0100a3;
  public static final int vigour_menu_exit_interpolator=0x7f0100a4;
  public static final int vigour_menu_window_enter=0x7f0100a5;
  public static final int vigour_menu_window_enter_pad=0x7f0100a6;
  public static final int vigour_menu_window_enter_springback_interpolator=0x7f0100a7;
  public static final int vigour_menu_window_exit=0x7f0100a8;
  public static final int vigour_menu_window_exit_pad=0x7f0100a9;
  public static final int vigour_menu_window_exit_springback_interpolator=0x7f0100aa;
  public static final int vigour_tool_popup_enter_interpolator_alpha_pad=0x7f0100ab;
  public static final int vigour_tool_popup_enter_interpolator_pad=0x7f0100ac;
  public static final int vigour_tool_popup_enter_interpolator_second_pad=0x7f0100ad;
  public static final int vigour_tool_popup_exit_interpolator_pad=0x7f0100ae;
  public static final int vivo_upgrade_vigour_anim_layout_touch_down_interpolator=0x7f0100af;
  /**
   * Highest ID here is entry 0x00b0, which is 176. From 0x0099 up to it the run is contiguous: 24
   * IDs on the last 24 lines.
   */
  public static final int vivo_upgrade_vigour_anim_layout_touch_up_interpolator=0x7f0100b0;
}

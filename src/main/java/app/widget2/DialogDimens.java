/*
 * Declares 377 public int ids, one per named dialog dimension, as fields of a final class with no
 * methods. The ids run upward by one in declaration order from 2131101460 to 2131101836, with no
 * gap and no repeat, so a field's id is 2131101460 plus its zero-based position in the list. Most
 * fields get their id from a constant initializer and are compile-time constants; 44 are blank
 * finals whose ids are set in the static block instead. Many base names come with sibling fields
 * ending in _4_flip, _4_fold or _4_pad. The set of siblings differs from one base name to the
 * next.
 */
package app.widget2;

/**
 * Dimension resource ids used by the dialog components.
 */
public final class DialogDimens {
    /**
     * First id in the sequence, 2131101460. It has no initializer, so Java requires the static
     * block to assign it exactly once. Code compiled against this class reads it from the field at
     * run time instead of copying the number into its own bytecode.
     */
    public static final int torviria_dialog_500dp;
    /**
     * Has a constant initializer, so callers that use it get 2131101461 baked in when they
     * compile. Changing this number here does not reach those callers until they are recompiled.
     * Only a _4_fold sibling follows, with no _4_flip or _4_pad.
     */
    public static final int torviria_dialog_bounds_height = 2131101461;
    public static final int torviria_dialog_bounds_height_4_fold = 2131101462;
    public static final int torviria_dialog_button_divider_height = 2131101463;
    /**
     * This blank final and the next one take 2131101464 and 2131101465 in the static block. Those
     * values fill the gap between 2131101463 and 2131101466, so the numbering stays contiguous
     * even though the values are written elsewhere.
     */
    public static final int torviria_dialog_button_divider_height_fos;
    public static final int torviria_dialog_button_gutter_fos15;
    /**
     * Base id 2131101466 with only _4_flip and _4_fold siblings, at 2131101467 and 2131101468. A
     * lookup that expects a _4_pad form of this name finds no such field.
     */
    public static final int torviria_dialog_button_mark_stroke_width = 2131101466;
    public static final int torviria_dialog_button_mark_stroke_width_4_flip = 2131101467;
    public static final int torviria_dialog_button_mark_stroke_width_4_fold = 2131101468;
    /**
     * Blank final assigned 2131101469 in the static block, sitting between the stroke-width fold
     * id 2131101468 and the min-height base 2131101470.
     */
    public static final int torviria_dialog_button_max_width_fos15;
    /**
     * Opens a group of eight ids, 2131101470 through 2131101477. It holds the plain min height and
     * its three suffixed forms, then the same four-way split for the _mark name.
     */
    public static final int torviria_dialog_button_min_height = 2131101470;
    public static final int torviria_dialog_button_min_height_4_flip = 2131101471;
    public static final int torviria_dialog_button_min_height_4_fold = 2131101472;
    public static final int torviria_dialog_button_min_height_4_pad = 2131101473;
    public static final int torviria_dialog_button_min_height_mark = 2131101474;
    public static final int torviria_dialog_button_min_height_mark_4_flip = 2131101475;
    public static final int torviria_dialog_button_min_height_mark_4_fold = 2131101476;
    public static final int torviria_dialog_button_min_height_mark_4_pad = 2131101477;
    /**
     * The base min width is a blank final set to 2131101478, while its three suffixed siblings are
     * constants. Code that picks between base and sibling therefore reads the base from the class
     * at run time but has the sibling's number inlined.
     */
    public static final int torviria_dialog_button_min_width;
    public static final int torviria_dialog_button_min_width_4_flip = 2131101479;
    public static final int torviria_dialog_button_min_width_4_fold = 2131101480;
    public static final int torviria_dialog_button_min_width_4_pad = 2131101481;
    /**
     * Four consecutive blank finals, 2131101482 to 2131101485, each assigned in the static block.
     * None of them has _4_flip, _4_fold or _4_pad siblings.
     */
    public static final int torviria_dialog_button_min_width_m;
    public static final int torviria_dialog_button_min_width_m_vos;
    public static final int torviria_dialog_button_min_width_pad_rom16_0;
    public static final int torviria_dialog_button_min_width_vos;
    /**
     * Button panel margins come in four families: bottom, plain, top, and top for list, list mark
     * and mark. Each family spells out the base plus _4_flip, _4_fold and _4_pad, four ids apiece,
     * 2131101486 through 2131101509.
     */
    public static final int torviria_dialog_button_panel_bottom_margin = 2131101486;
    public static final int torviria_dialog_button_panel_bottom_margin_4_flip = 2131101487;
    public static final int torviria_dialog_button_panel_bottom_margin_4_fold = 2131101488;
    public static final int torviria_dialog_button_panel_bottom_margin_4_pad = 2131101489;
    /**
     * Plain panel margin group, 2131101490 to 2131101493, in the same base, flip, fold, pad order
     * used across this class.
     */
    public static final int torviria_dialog_button_panel_margin = 2131101490;
    public static final int torviria_dialog_button_panel_margin_4_flip = 2131101491;
    public static final int torviria_dialog_button_panel_margin_4_fold = 2131101492;
    public static final int torviria_dialog_button_panel_margin_4_pad = 2131101493;
    /**
     * The top-margin names nest their qualifiers in a fixed order: base, for_list, for_list_mark,
     * for_mark. Each is followed by its three suffixed forms, which gives sixteen ids from
     * 2131101494 to 2131101509.
     */
    public static final int torviria_dialog_button_panel_top_margin = 2131101494;
    public static final int torviria_dialog_button_panel_top_margin_4_flip = 2131101495;
    public static final int torviria_dialog_button_panel_top_margin_4_fold = 2131101496;
    public static final int torviria_dialog_button_panel_top_margin_4_pad = 2131101497;
    public static final int torviria_dialog_button_panel_top_margin_for_list = 2131101498;
    public static final int torviria_dialog_button_panel_top_margin_for_list_4_flip = 2131101499;
    public static final int torviria_dialog_button_panel_top_margin_for_list_4_fold = 2131101500;
    public static final int torviria_dialog_button_panel_top_margin_for_list_4_pad = 2131101501;
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark = 2131101502;
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark_4_flip = 2131101503;
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark_4_fold = 2131101504;
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark_4_pad = 2131101505;
    public static final int torviria_dialog_button_panel_top_margin_for_mark = 2131101506;
    public static final int torviria_dialog_button_panel_top_margin_for_mark_4_flip = 2131101507;
    public static final int torviria_dialog_button_panel_top_margin_for_mark_4_fold = 2131101508;
    public static final int torviria_dialog_button_panel_top_margin_for_mark_4_pad = 2131101509;
    /**
     * The top stub base is a blank final, 2131101510, but its _4_flip, _4_fold and _4_pad
     * siblings, 2131101511 to 2131101513, are inlined constants.
     */
    public static final int torviria_dialog_button_panel_top_stub;
    public static final int torviria_dialog_button_panel_top_stub_4_flip = 2131101511;
    public static final int torviria_dialog_button_panel_top_stub_4_fold = 2131101512;
    public static final int torviria_dialog_button_panel_top_stub_4_pad = 2131101513;
    /**
     * Stub variants repeat the qualifier order of the top-margin names and then add has_icon and
     * no_message. Each qualifier keeps the full set of four, running up to 2131101533.
     */
    public static final int torviria_dialog_button_panel_top_stub_for_list = 2131101514;
    public static final int torviria_dialog_button_panel_top_stub_for_list_4_flip = 2131101515;
    public static final int torviria_dialog_button_panel_top_stub_for_list_4_fold = 2131101516;
    public static final int torviria_dialog_button_panel_top_stub_for_list_4_pad = 2131101517;
    public static final int torviria_dialog_button_panel_top_stub_for_list_mark = 2131101518;
    public static final int torviria_dialog_button_panel_top_stub_for_list_mark_4_flip = 2131101519;
    public static final int torviria_dialog_button_panel_top_stub_for_list_mark_4_fold = 2131101520;
    public static final int torviria_dialog_button_panel_top_stub_for_list_mark_4_pad = 2131101521;
    public static final int torviria_dialog_button_panel_top_stub_for_mark = 2131101522;
    public static final int torviria_dialog_button_panel_top_stub_for_mark_4_flip = 2131101523;
    public static final int torviria_dialog_button_panel_top_stub_for_mark_4_fold = 2131101524;
    public static final int torviria_dialog_button_panel_top_stub_for_mark_4_pad = 2131101525;
    /**
     * has_icon group, 2131101526 to 2131101529. Any code choosing a stub height by icon presence
     * and suffix has exactly these four ids to pick from.
     */
    public static final int torviria_dialog_button_panel_top_stub_has_icon = 2131101526;
    public static final int torviria_dialog_button_panel_top_stub_has_icon_4_flip = 2131101527;
    public static final int torviria_dialog_button_panel_top_stub_has_icon_4_fold = 2131101528;
    public static final int torviria_dialog_button_panel_top_stub_has_icon_4_pad = 2131101529;
    /**
     * no_message group closes the stub ids at 2131101533, right before the button text size base
     * at 2131101534.
     */
    public static final int torviria_dialog_button_panel_top_stub_no_message = 2131101530;
    public static final int torviria_dialog_button_panel_top_stub_no_message_4_flip = 2131101531;
    public static final int torviria_dialog_button_panel_top_stub_no_message_4_fold = 2131101532;
    public static final int torviria_dialog_button_panel_top_stub_no_message_4_pad = 2131101533;
    /**
     * Button text size base, 2131101534, is set in the static block. Its three siblings are
     * constants from 2131101535 to 2131101537.
     */
    public static final int torviria_dialog_button_text_size;
    public static final int torviria_dialog_button_text_size_4_flip = 2131101535;
    public static final int torviria_dialog_button_text_size_4_fold = 2131101536;
    public static final int torviria_dialog_button_text_size_4_pad = 2131101537;
    /**
     * Blank final, 2131101538, with no suffixed siblings. The next field starts the buttonbar
     * divider ids at 2131101539.
     */
    public static final int torviria_dialog_button_two_line_min_width_fos15;
    /**
     * Buttonbar divider heights, plain then for_mark, each with flip, fold and pad, span
     * 2131101539 to 2131101546.
     */
    public static final int torviria_dialog_buttonbar_divider_height = 2131101539;
    public static final int torviria_dialog_buttonbar_divider_height_4_flip = 2131101540;
    public static final int torviria_dialog_buttonbar_divider_height_4_fold = 2131101541;
    public static final int torviria_dialog_buttonbar_divider_height_4_pad = 2131101542;
    public static final int torviria_dialog_buttonbar_divider_height_for_mark = 2131101543;
    public static final int torviria_dialog_buttonbar_divider_height_for_mark_4_flip = 2131101544;
    public static final int torviria_dialog_buttonbar_divider_height_for_mark_4_fold = 2131101545;
    public static final int torviria_dialog_buttonbar_divider_height_for_mark_4_pad = 2131101546;
    /**
     * Centre content padding, bottom side: the base and three siblings take 2131101547 to
     * 2131101550, then the no_button forms follow.
     */
    public static final int torviria_dialog_center_content_padding_bottom = 2131101547;
    public static final int torviria_dialog_center_content_padding_bottom_4_flip = 2131101548;
    public static final int torviria_dialog_center_content_padding_bottom_4_fold = 2131101549;
    public static final int torviria_dialog_center_content_padding_bottom_4_pad = 2131101550;
    /**
     * Blank final, 2131101551. Reading it is one of the accesses that runs the static block if the
     * class has not yet been initialized. Reading a constant field such as its siblings does not
     * initialize the class.
     */
    public static final int torviria_dialog_center_content_padding_bottom_no_button;
    public static final int torviria_dialog_center_content_padding_bottom_no_button_4_flip = 2131101552;
    public static final int torviria_dialog_center_content_padding_bottom_no_button_4_fold = 2131101553;
    public static final int torviria_dialog_center_content_padding_bottom_no_button_4_pad = 2131101554;
    /**
     * The scrollable bottom padding has only _4_fold and _4_pad siblings. The same holds for the
     * end and start paddings after it, so no _4_flip id exists for these three names.
     */
    public static final int torviria_dialog_center_content_padding_bottom_scrollable = 2131101555;
    public static final int torviria_dialog_center_content_padding_bottom_scrollable_4_fold = 2131101556;
    public static final int torviria_dialog_center_content_padding_bottom_scrollable_4_pad = 2131101557;
    /**
     * End then start padding, three ids each, 2131101558 to 2131101563.
     */
    public static final int torviria_dialog_center_content_padding_end = 2131101558;
    public static final int torviria_dialog_center_content_padding_end_4_fold = 2131101559;
    public static final int torviria_dialog_center_content_padding_end_4_pad = 2131101560;
    public static final int torviria_dialog_center_content_padding_start = 2131101561;
    public static final int torviria_dialog_center_content_padding_start_4_fold = 2131101562;
    public static final int torviria_dialog_center_content_padding_start_4_pad = 2131101563;
    /**
     * Top padding has the full four-id set, 2131101564 to 2131101567, before its no_title and
     * scrollable forms.
     */
    public static final int torviria_dialog_center_content_padding_top = 2131101564;
    public static final int torviria_dialog_center_content_padding_top_4_flip = 2131101565;
    public static final int torviria_dialog_center_content_padding_top_4_fold = 2131101566;
    public static final int torviria_dialog_center_content_padding_top_4_pad = 2131101567;
    /**
     * Blank final, 2131101568, with constant flip, fold and pad siblings from 2131101569 to
     * 2131101571.
     */
    public static final int torviria_dialog_center_content_padding_top_no_title;
    public static final int torviria_dialog_center_content_padding_top_no_title_4_flip = 2131101569;
    public static final int torviria_dialog_center_content_padding_top_no_title_4_fold = 2131101570;
    public static final int torviria_dialog_center_content_padding_top_no_title_4_pad = 2131101571;
    /**
     * The scrollable top padding, like the scrollable bottom one, skips _4_flip and ends at
     * 2131101574.
     */
    public static final int torviria_dialog_center_content_padding_top_scrollable = 2131101572;
    public static final int torviria_dialog_center_content_padding_top_scrollable_4_fold = 2131101573;
    public static final int torviria_dialog_center_content_padding_top_scrollable_4_pad = 2131101574;
    /**
     * Six corner-radius bases are blank finals: the two here, four numbered levels and one more
     * after them, assigned 2131101575, 2131101576, 2131101577, 2131101580, 2131101583, 2131101586
     * and 2131101589.
     */
    public static final int torviria_dialog_corner_radius_fos;
    public static final int torviria_dialog_corner_radius_fos15;
    /**
     * After each numbered level, its _4_flip and _4_fold siblings are declared under a different
     * leading prefix from the base name. Code that refers to them must use those names exactly as
     * written here.
     */
    public static final int torviria_dialog_corner_radius_level_1_rom14_0;
    public static final int originui_dialog_corner_radius_level_1_rom14_0_4_flip = 2131101578;
    public static final int originui_dialog_corner_radius_level_1_rom14_0_4_fold = 2131101579;
    /**
     * Level 2: base 2131101580 set in the static block, with its flip and fold siblings as
     * constants at 2131101581 and 2131101582.
     */
    public static final int torviria_dialog_corner_radius_level_2_rom14_0;
    public static final int originui_dialog_corner_radius_level_2_rom14_0_4_flip = 2131101581;
    public static final int originui_dialog_corner_radius_level_2_rom14_0_4_fold = 2131101582;
    /**
     * Level 3 follows the same layout at 2131101583, with siblings 2131101584 and 2131101585.
     */
    public static final int torviria_dialog_corner_radius_level_3_rom14_0;
    public static final int originui_dialog_corner_radius_level_3_rom14_0_4_flip = 2131101584;
    public static final int originui_dialog_corner_radius_level_3_rom14_0_4_fold = 2131101585;
    /**
     * Level 4 base 2131101586, with siblings 2131101587 and 2131101588.
     */
    public static final int torviria_dialog_corner_radius_level_4_rom14_0;
    public static final int originui_dialog_corner_radius_level_4_rom14_0_4_flip = 2131101587;
    public static final int originui_dialog_corner_radius_level_4_rom14_0_4_fold = 2131101588;
    /**
     * Last corner-radius base, 2131101589, with flip and fold siblings at 2131101590 and
     * 2131101591 under the other prefix.
     */
    public static final int torviria_dialog_corner_radius_rom13_5;
    public static final int originui_dialog_corner_radius_rom13_5_4_flip = 2131101590;
    public static final int originui_dialog_corner_radius_rom13_5_4_fold = 2131101591;
    /**
     * Description text size, four ids from 2131101592 with the usual flip, fold, pad order.
     */
    public static final int torviria_dialog_description_text_size = 2131101592;
    public static final int torviria_dialog_description_text_size_4_flip = 2131101593;
    public static final int torviria_dialog_description_text_size_4_fold = 2131101594;
    public static final int torviria_dialog_description_text_size_4_pad = 2131101595;
    /**
     * Divider height has a constant base and fold sibling at 2131101596 and 2131101597, then a
     * blank-final variant at 2131101598.
     */
    public static final int torviria_dialog_divider_height = 2131101596;
    public static final int torviria_dialog_divider_height_4_fold = 2131101597;
    public static final int torviria_dialog_divider_height_rom15_0;
    /**
     * Elevation comes only as base and fold, 2131101599 and 2131101600.
     */
    public static final int torviria_dialog_elevation = 2131101599;
    public static final int torviria_dialog_elevation_4_fold = 2131101600;
    /**
     * Icon-to-title bottom margin has fold and pad siblings but no flip, ending at 2131101603.
     */
    public static final int torviria_dialog_icon_title_bottom_margin = 2131101601;
    public static final int torviria_dialog_icon_title_bottom_margin_4_fold = 2131101602;
    public static final int torviria_dialog_icon_title_bottom_margin_4_pad = 2131101603;
    /**
     * Image message margin is base plus fold, two ids. The image message text size after it has
     * all four.
     */
    public static final int torviria_dialog_image_message_margin_left = 2131101604;
    public static final int torviria_dialog_image_message_margin_left_4_fold = 2131101605;
    public static final int torviria_dialog_image_message_text_size = 2131101606;
    public static final int torviria_dialog_image_message_text_size_4_flip = 2131101607;
    public static final int torviria_dialog_image_message_text_size_4_fold = 2131101608;
    public static final int torviria_dialog_image_message_text_size_4_pad = 2131101609;
    /**
     * Line spacing extra, base and fold only, at 2131101610 and 2131101611.
     */
    public static final int torviria_dialog_line_spacing_extra = 2131101610;
    public static final int torviria_dialog_line_spacing_extra_4_fold = 2131101611;
    /**
     * List dimensions from here to the sub-item text size each carry all three suffixed siblings,
     * taking ids 2131101612 through 2131101647.
     */
    public static final int torviria_dialog_list_bottom_padding = 2131101612;
    public static final int torviria_dialog_list_bottom_padding_4_flip = 2131101613;
    public static final int torviria_dialog_list_bottom_padding_4_fold = 2131101614;
    public static final int torviria_dialog_list_bottom_padding_4_pad = 2131101615;
    public static final int torviria_dialog_list_item_bottom_padding = 2131101616;
    public static final int torviria_dialog_list_item_bottom_padding_4_flip = 2131101617;
    public static final int torviria_dialog_list_item_bottom_padding_4_fold = 2131101618;
    public static final int torviria_dialog_list_item_bottom_padding_4_pad = 2131101619;
    /**
     * Blank final, 2131101620. Because it is not a constant expression, it cannot serve as a case
     * label in a switch, while its suffixed siblings can.
     */
    public static final int torviria_dialog_list_item_multiline_min_height;
    public static final int torviria_dialog_list_item_multiline_min_height_4_flip = 2131101621;
    public static final int torviria_dialog_list_item_multiline_min_height_4_fold = 2131101622;
    public static final int torviria_dialog_list_item_multiline_min_height_4_pad = 2131101623;
    public static final int torviria_dialog_list_item_padding_end = 2131101624;
    public static final int torviria_dialog_list_item_padding_end_4_flip = 2131101625;
    public static final int torviria_dialog_list_item_padding_end_4_fold = 2131101626;
    public static final int torviria_dialog_list_item_padding_end_4_pad = 2131101627;
    public static final int torviria_dialog_list_item_padding_start = 2131101628;
    public static final int torviria_dialog_list_item_padding_start_4_flip = 2131101629;
    public static final int torviria_dialog_list_item_padding_start_4_fold = 2131101630;
    public static final int torviria_dialog_list_item_padding_start_4_pad = 2131101631;
    /**
     * Single-line minimum height, blank final at 2131101632, laid out like the multi-line one
     * above it.
     */
    public static final int torviria_dialog_list_item_singleline_min_height;
    public static final int torviria_dialog_list_item_singleline_min_height_4_flip = 2131101633;
    public static final int torviria_dialog_list_item_singleline_min_height_4_fold = 2131101634;
    public static final int torviria_dialog_list_item_singleline_min_height_4_pad = 2131101635;
    public static final int torviria_dialog_list_item_text_size = 2131101636;
    public static final int torviria_dialog_list_item_text_size_4_flip = 2131101637;
    public static final int torviria_dialog_list_item_text_size_4_fold = 2131101638;
    public static final int torviria_dialog_list_item_text_size_4_pad = 2131101639;
    public static final int torviria_dialog_list_item_top_padding = 2131101640;
    public static final int torviria_dialog_list_item_top_padding_4_flip = 2131101641;
    public static final int torviria_dialog_list_item_top_padding_4_fold = 2131101642;
    public static final int torviria_dialog_list_item_top_padding_4_pad = 2131101643;
    /**
     * Sub-item text size closes the list group at 2131101647.
     */
    public static final int torviria_dialog_list_sub_item_text_size = 2131101644;
    public static final int torviria_dialog_list_sub_item_text_size_4_flip = 2131101645;
    public static final int torviria_dialog_list_sub_item_text_size_4_fold = 2131101646;
    public static final int torviria_dialog_list_sub_item_text_size_4_pad = 2131101647;
    /**
     * The two loading paddings are blank finals, 2131101648 and 2131101651, each with only fold
     * and pad siblings.
     */
    public static final int torviria_dialog_loading_content_padding_bottom_no_button;
    public static final int torviria_dialog_loading_content_padding_bottom_no_button_4_fold = 2131101649;
    public static final int torviria_dialog_loading_content_padding_bottom_no_button_4_pad = 2131101650;
    public static final int torviria_dialog_loading_padding_top_no_title;
    public static final int torviria_dialog_loading_padding_top_no_title_4_fold = 2131101652;
    public static final int torviria_dialog_loading_padding_top_no_title_4_pad = 2131101653;
    /**
     * Loading text margin, base plus fold and pad, 2131101654 to 2131101656.
     */
    public static final int torviria_dialog_loading_text_margin_top = 2131101654;
    public static final int torviria_dialog_loading_text_margin_top_4_fold = 2131101655;
    public static final int torviria_dialog_loading_text_margin_top_4_pad = 2131101656;
    /**
     * Dialog margin, then its bottom and top forms, four ids each, spanning 2131101657 to
     * 2131101668.
     */
    public static final int torviria_dialog_margin = 2131101657;
    public static final int torviria_dialog_margin_4_flip = 2131101658;
    public static final int torviria_dialog_margin_4_fold = 2131101659;
    public static final int torviria_dialog_margin_4_pad = 2131101660;
    public static final int torviria_dialog_margin_bottom = 2131101661;
    public static final int torviria_dialog_margin_bottom_4_flip = 2131101662;
    public static final int torviria_dialog_margin_bottom_4_fold = 2131101663;
    public static final int torviria_dialog_margin_bottom_4_pad = 2131101664;
    public static final int torviria_dialog_margin_top = 2131101665;
    public static final int torviria_dialog_margin_top_4_flip = 2131101666;
    public static final int torviria_dialog_margin_top_4_fold = 2131101667;
    public static final int torviria_dialog_margin_top_4_pad = 2131101668;
    /**
     * Message icon size and message line spacing each have fold and pad siblings only, three ids
     * apiece.
     */
    public static final int torviria_dialog_message_icon_size = 2131101669;
    public static final int torviria_dialog_message_icon_size_4_fold = 2131101670;
    public static final int torviria_dialog_message_icon_size_4_pad = 2131101671;
    public static final int torviria_dialog_message_line_space_extra = 2131101672;
    public static final int torviria_dialog_message_line_space_extra_4_fold = 2131101673;
    public static final int torviria_dialog_message_line_space_extra_4_pad = 2131101674;
    /**
     * Blank final, 2131101675. It has flip and fold siblings but no _4_pad, unlike the top
     * no_title padding that follows, which has all three.
     */
    public static final int torviria_dialog_message_padding_bottom_no_title;
    public static final int torviria_dialog_message_padding_bottom_no_title_4_flip = 2131101676;
    public static final int torviria_dialog_message_padding_bottom_no_title_4_fold = 2131101677;
    /**
     * Blank final, 2131101678, with flip, fold and pad siblings at 2131101679 to 2131101681.
     */
    public static final int torviria_dialog_message_padding_top_no_title;
    public static final int torviria_dialog_message_padding_top_no_title_4_flip = 2131101679;
    public static final int torviria_dialog_message_padding_top_no_title_4_fold = 2131101680;
    public static final int torviria_dialog_message_padding_top_no_title_4_pad = 2131101681;
    /**
     * Message text size, a full set of four from 2131101682.
     */
    public static final int torviria_dialog_message_text_size = 2131101682;
    public static final int torviria_dialog_message_text_size_4_flip = 2131101683;
    public static final int torviria_dialog_message_text_size_4_fold = 2131101684;
    public static final int torviria_dialog_message_text_size_4_pad = 2131101685;
    /**
     * Blank final, 2131101686, with only flip and fold siblings.
     */
    public static final int torviria_dialog_message_vigour_padding_top_no_title;
    public static final int torviria_dialog_message_vigour_padding_top_no_title_4_flip = 2131101687;
    public static final int torviria_dialog_message_vigour_padding_top_no_title_4_fold = 2131101688;
    /**
     * The multi_type names start here and run to 2131101730. Their sibling sets vary by name, so
     * check the declarations before assuming a suffix exists.
     */
    public static final int torviria_dialog_multi_type_check_btn_panel_margin_top = 2131101689;
    public static final int torviria_dialog_multi_type_check_btn_panel_margin_top_4_flip = 2131101690;
    public static final int torviria_dialog_multi_type_check_btn_panel_margin_top_4_fold = 2131101691;
    public static final int torviria_dialog_multi_type_check_btn_panel_margin_top_4_pad = 2131101692;
    /**
     * Blank final, 2131101693, with fold and pad siblings.
     */
    public static final int torviria_dialog_multi_type_icon_size;
    public static final int torviria_dialog_multi_type_icon_size_4_fold = 2131101694;
    public static final int torviria_dialog_multi_type_icon_size_4_pad = 2131101695;
    /**
     * Blank final, 2131101696, whose only sibling is _4_fold at 2131101697.
     */
    public static final int torviria_dialog_multi_type_main_item_padding_bottom;
    public static final int torviria_dialog_multi_type_main_item_padding_bottom_4_fold = 2131101697;
    /**
     * Margin ids for icon item and item select have flip and fold siblings but no pad.
     */
    public static final int torviria_dialog_multi_type_margin_icon_item = 2131101698;
    public static final int torviria_dialog_multi_type_margin_icon_item_4_flip = 2131101699;
    public static final int torviria_dialog_multi_type_margin_icon_item_4_fold = 2131101700;
    public static final int torviria_dialog_multi_type_margin_item_select = 2131101701;
    public static final int torviria_dialog_multi_type_margin_item_select_4_flip = 2131101702;
    public static final int torviria_dialog_multi_type_margin_item_select_4_fold = 2131101703;
    /**
     * Multi-line padding and select min height keep all four forms.
     */
    public static final int torviria_dialog_multi_type_multi_line_item_padding_top_bottom = 2131101704;
    public static final int torviria_dialog_multi_type_multi_line_item_padding_top_bottom_4_flip = 2131101705;
    public static final int torviria_dialog_multi_type_multi_line_item_padding_top_bottom_4_fold = 2131101706;
    public static final int torviria_dialog_multi_type_multi_line_item_padding_top_bottom_4_pad = 2131101707;
    public static final int torviria_dialog_multi_type_multi_line_select_min_height = 2131101708;
    public static final int torviria_dialog_multi_type_multi_line_select_min_height_4_flip = 2131101709;
    public static final int torviria_dialog_multi_type_multi_line_select_min_height_4_fold = 2131101710;
    public static final int torviria_dialog_multi_type_multi_line_select_min_height_4_pad = 2131101711;
    public static final int torviria_dialog_multi_type_radio_btn_panel_margin_top = 2131101712;
    public static final int torviria_dialog_multi_type_radio_btn_panel_margin_top_4_flip = 2131101713;
    public static final int torviria_dialog_multi_type_radio_btn_panel_margin_top_4_fold = 2131101714;
    public static final int torviria_dialog_multi_type_radio_btn_panel_margin_top_4_pad = 2131101715;
    /**
     * Sole id here with no base-and-sibling partner of its own name, 2131101716. The container
     * size that follows has flip and fold.
     */
    public static final int torviria_dialog_multi_type_select_container_padding = 2131101716;
    public static final int torviria_dialog_multi_type_select_container_size = 2131101717;
    public static final int torviria_dialog_multi_type_select_container_size_4_flip = 2131101718;
    public static final int torviria_dialog_multi_type_select_container_size_4_fold = 2131101719;
    /**
     * Select view padding, base plus flip and fold, 2131101720 to 2131101722.
     */
    public static final int torviria_dialog_multi_type_select_view_padding = 2131101720;
    public static final int torviria_dialog_multi_type_select_view_padding_4_flip = 2131101721;
    public static final int torviria_dialog_multi_type_select_view_padding_4_fold = 2131101722;
    /**
     * Single-line padding and select min height, four ids each, ending the multi_type group at
     * 2131101730.
     */
    public static final int torviria_dialog_multi_type_single_line_item_padding_top_bottom = 2131101723;
    public static final int torviria_dialog_multi_type_single_line_item_padding_top_bottom_4_flip = 2131101724;
    public static final int torviria_dialog_multi_type_single_line_item_padding_top_bottom_4_fold = 2131101725;
    public static final int torviria_dialog_multi_type_single_line_item_padding_top_bottom_4_pad = 2131101726;
    public static final int torviria_dialog_multi_type_single_line_select_min_height = 2131101727;
    public static final int torviria_dialog_multi_type_single_line_select_min_height_4_flip = 2131101728;
    public static final int torviria_dialog_multi_type_single_line_select_min_height_4_fold = 2131101729;
    public static final int torviria_dialog_multi_type_single_line_select_min_height_4_pad = 2131101730;
    /**
     * Blank final, 2131101731, followed only by its fold sibling at 2131101732.
     */
    public static final int torviria_dialog_no_dp;
    public static final int torviria_dialog_no_dp_4_fold = 2131101732;
    /**
     * Progress number and percent text sizes each have four ids, 2131101733 to 2131101740.
     */
    public static final int torviria_dialog_progress_number_text_size = 2131101733;
    public static final int torviria_dialog_progress_number_text_size_4_flip = 2131101734;
    public static final int torviria_dialog_progress_number_text_size_4_fold = 2131101735;
    public static final int torviria_dialog_progress_number_text_size_4_pad = 2131101736;
    public static final int torviria_dialog_progress_percent_text_size = 2131101737;
    public static final int torviria_dialog_progress_percent_text_size_4_flip = 2131101738;
    public static final int torviria_dialog_progress_percent_text_size_4_fold = 2131101739;
    public static final int torviria_dialog_progress_percent_text_size_4_pad = 2131101740;
    /**
     * Progress top margin, base and fold only.
     */
    public static final int torviria_dialog_progress_top_margin = 2131101741;
    public static final int torviria_dialog_progress_top_margin_4_fold = 2131101742;
    /**
     * The six without_text names each have fold and pad siblings and no flip, covering 2131101743
     * to 2131101760.
     */
    public static final int torviria_dialog_progress_without_text_content_end_padding = 2131101743;
    public static final int torviria_dialog_progress_without_text_content_end_padding_4_fold = 2131101744;
    public static final int torviria_dialog_progress_without_text_content_end_padding_4_pad = 2131101745;
    public static final int torviria_dialog_progress_without_text_content_start_padding = 2131101746;
    public static final int torviria_dialog_progress_without_text_content_start_padding_4_fold = 2131101747;
    public static final int torviria_dialog_progress_without_text_content_start_padding_4_pad = 2131101748;
    public static final int torviria_dialog_progress_without_text_title_bottom_margin = 2131101749;
    public static final int torviria_dialog_progress_without_text_title_bottom_margin_4_fold = 2131101750;
    public static final int torviria_dialog_progress_without_text_title_bottom_margin_4_pad = 2131101751;
    public static final int torviria_dialog_progress_without_text_title_top_margin = 2131101752;
    public static final int torviria_dialog_progress_without_text_title_top_margin_4_fold = 2131101753;
    public static final int torviria_dialog_progress_without_text_title_top_margin_4_pad = 2131101754;
    public static final int torviria_dialog_progress_without_text_top_margin = 2131101755;
    public static final int torviria_dialog_progress_without_text_top_margin_4_fold = 2131101756;
    public static final int torviria_dialog_progress_without_text_top_margin_4_pad = 2131101757;
    public static final int torviria_dialog_progress_without_text_top_stub = 2131101758;
    public static final int torviria_dialog_progress_without_text_top_stub_4_fold = 2131101759;
    public static final int torviria_dialog_progress_without_text_top_stub_4_pad = 2131101760;
    /**
     * Main item text size, four ids from 2131101761.
     */
    public static final int torviria_dialog_text_main_item_text_size = 2131101761;
    public static final int torviria_dialog_text_main_item_text_size_4_flip = 2131101762;
    public static final int torviria_dialog_text_main_item_text_size_4_fold = 2131101763;
    public static final int torviria_dialog_text_main_item_text_size_4_pad = 2131101764;
    /**
     * Title bottom margin: base set, then no_content and no_content_with_icon. The last two bases
     * are blank finals at 2131101769 and 2131101773.
     */
    public static final int torviria_dialog_title_bottom_margin = 2131101765;
    public static final int torviria_dialog_title_bottom_margin_4_flip = 2131101766;
    public static final int torviria_dialog_title_bottom_margin_4_fold = 2131101767;
    public static final int torviria_dialog_title_bottom_margin_4_pad = 2131101768;
    public static final int torviria_dialog_title_bottom_margin_no_content;
    public static final int torviria_dialog_title_bottom_margin_no_content_4_flip = 2131101770;
    public static final int torviria_dialog_title_bottom_margin_no_content_4_fold = 2131101771;
    public static final int torviria_dialog_title_bottom_margin_no_content_4_pad = 2131101772;
    /**
     * Blank final, 2131101773, with flip, fold and pad siblings at 2131101774 to 2131101776.
     */
    public static final int torviria_dialog_title_bottom_margin_no_content_with_icon;
    public static final int torviria_dialog_title_bottom_margin_no_content_with_icon_4_flip = 2131101774;
    public static final int torviria_dialog_title_bottom_margin_no_content_with_icon_4_fold = 2131101775;
    public static final int torviria_dialog_title_bottom_margin_no_content_with_icon_4_pad = 2131101776;
    /**
     * Title description, title-icon bottom margin, title icon size and title-icon top margin each
     * have fold and pad siblings only.
     */
    public static final int torviria_dialog_title_description_top_margin = 2131101777;
    public static final int torviria_dialog_title_description_top_margin_4_fold = 2131101778;
    public static final int torviria_dialog_title_description_top_margin_4_pad = 2131101779;
    public static final int torviria_dialog_title_icon_bottom_margin = 2131101780;
    public static final int torviria_dialog_title_icon_bottom_margin_4_fold = 2131101781;
    public static final int torviria_dialog_title_icon_bottom_margin_4_pad = 2131101782;
    /**
     * Blank final, 2131101783, with fold and pad siblings at 2131101784 and 2131101785.
     */
    public static final int torviria_dialog_title_icon_size;
    public static final int torviria_dialog_title_icon_size_4_fold = 2131101784;
    public static final int torviria_dialog_title_icon_size_4_pad = 2131101785;
    public static final int torviria_dialog_title_icon_top_margin = 2131101786;
    public static final int torviria_dialog_title_icon_top_margin_4_fold = 2131101787;
    public static final int torviria_dialog_title_icon_top_margin_4_pad = 2131101788;
    /**
     * Title margin, base plus fold and pad.
     */
    public static final int torviria_dialog_title_margin = 2131101789;
    public static final int torviria_dialog_title_margin_4_fold = 2131101790;
    public static final int torviria_dialog_title_margin_4_pad = 2131101791;
    /**
     * Blank final, 2131101792, whose name mixes camel case into the pattern. It has no siblings.
     */
    public static final int torviria_dialog_title_minHeight_icon_fos15;
    /**
     * Title min height, four ids from 2131101793.
     */
    public static final int torviria_dialog_title_min_height = 2131101793;
    public static final int torviria_dialog_title_min_height_4_flip = 2131101794;
    public static final int torviria_dialog_title_min_height_4_fold = 2131101795;
    public static final int torviria_dialog_title_min_height_4_pad = 2131101796;
    /**
     * Title panel bottom stubs: base with fold and pad, then for_list with fold only, 2131101797
     * to 2131101801.
     */
    public static final int torviria_dialog_title_panel_bottom_stub = 2131101797;
    public static final int torviria_dialog_title_panel_bottom_stub_4_fold = 2131101798;
    public static final int torviria_dialog_title_panel_bottom_stub_4_pad = 2131101799;
    public static final int torviria_dialog_title_panel_bottom_stub_for_list = 2131101800;
    public static final int torviria_dialog_title_panel_bottom_stub_for_list_4_fold = 2131101801;
    /**
     * Title text size and top margin, four ids each, then the scrollable top margin forms.
     */
    public static final int torviria_dialog_title_text_size = 2131101802;
    public static final int torviria_dialog_title_text_size_4_flip = 2131101803;
    public static final int torviria_dialog_title_text_size_4_fold = 2131101804;
    public static final int torviria_dialog_title_text_size_4_pad = 2131101805;
    public static final int torviria_dialog_title_top_margin = 2131101806;
    public static final int torviria_dialog_title_top_margin_4_flip = 2131101807;
    public static final int torviria_dialog_title_top_margin_4_fold = 2131101808;
    public static final int torviria_dialog_title_top_margin_4_pad = 2131101809;
    public static final int torviria_dialog_title_top_margin_scrollable = 2131101810;
    public static final int torviria_dialog_title_top_margin_scrollable_4_flip = 2131101811;
    public static final int torviria_dialog_title_top_margin_scrollable_4_fold = 2131101812;
    public static final int torviria_dialog_title_top_margin_scrollable_4_pad = 2131101813;
    /**
     * Blank final, 2131101814, with no siblings. It is the last id of the title group.
     */
    public static final int torviria_dialog_title_top_margin_scrollable_icon;
    /**
     * Transport text paddings and size, each base with flip and fold, 2131101815 to 2131101823.
     */
    public static final int torviria_dialog_transport_text_padding_bottom = 2131101815;
    public static final int torviria_dialog_transport_text_padding_bottom_4_flip = 2131101816;
    public static final int torviria_dialog_transport_text_padding_bottom_4_fold = 2131101817;
    public static final int torviria_dialog_transport_text_padding_top = 2131101818;
    public static final int torviria_dialog_transport_text_padding_top_4_flip = 2131101819;
    public static final int torviria_dialog_transport_text_padding_top_4_fold = 2131101820;
    public static final int torviria_dialog_transport_text_size = 2131101821;
    public static final int torviria_dialog_transport_text_size_4_flip = 2131101822;
    public static final int torviria_dialog_transport_text_size_4_fold = 2131101823;
    /**
     * Blank final, 2131101824, with full flip, fold and pad siblings up to 2131101827.
     */
    public static final int torviria_dialog_vigour_item_divider_height;
    public static final int torviria_dialog_vigour_item_divider_height_4_flip = 2131101825;
    public static final int torviria_dialog_vigour_item_divider_height_4_fold = 2131101826;
    public static final int torviria_dialog_vigour_item_divider_height_4_pad = 2131101827;
    /**
     * Dialog width base is a blank final, 2131101828. Its three siblings are constants, and the
     * five ids after them are blank finals as well.
     */
    public static final int torviria_dialog_width;
    public static final int torviria_dialog_width_4_flip = 2131101829;
    public static final int torviria_dialog_width_4_fold = 2131101830;
    public static final int torviria_dialog_width_4_pad = 2131101831;
    /**
     * The last five fields, 2131101832 through 2131101836, are all assigned in the static block.
     * So the largest id in the class is set at run time, not inlined.
     */
    public static final int torviria_dialog_width_fos;
    public static final int torviria_dialog_width_m;
    public static final int torviria_dialog_width_m_vos;
    public static final int torviria_dialog_width_pad_rom16_0;
    public static final int torviria_dialog_width_vos;

    // Assigned at class initialization, so these ids are not inlined as compile-time constants.
    static {
        // Assignments follow the same order as the field declarations. They run once, when the
        // class is first initialized. Removing one makes the matching blank final unassigned, and
        // Java then rejects the class at compile time.
        torviria_dialog_500dp = 2131101460;
        torviria_dialog_button_divider_height_fos = 2131101464;
        torviria_dialog_button_gutter_fos15 = 2131101465;
        torviria_dialog_button_max_width_fos15 = 2131101469;
        torviria_dialog_button_min_width = 2131101478;
        torviria_dialog_button_min_width_m = 2131101482;
        torviria_dialog_button_min_width_m_vos = 2131101483;
        torviria_dialog_button_min_width_pad_rom16_0 = 2131101484;
        torviria_dialog_button_min_width_vos = 2131101485;
        torviria_dialog_button_panel_top_stub = 2131101510;
        torviria_dialog_button_text_size = 2131101534;
        torviria_dialog_button_two_line_min_width_fos15 = 2131101538;
        torviria_dialog_center_content_padding_bottom_no_button = 2131101551;
        torviria_dialog_center_content_padding_top_no_title = 2131101568;
        torviria_dialog_corner_radius_fos = 2131101575;
        torviria_dialog_corner_radius_fos15 = 2131101576;
        // The four level bases are assigned at 2131101577, 2131101580, 2131101583 and 2131101586,
        // spaced by three. The two ids between each pair belong to the constant flip and fold
        // siblings.
        torviria_dialog_corner_radius_level_1_rom14_0 = 2131101577;
        torviria_dialog_corner_radius_level_2_rom14_0 = 2131101580;
        torviria_dialog_corner_radius_level_3_rom14_0 = 2131101583;
        torviria_dialog_corner_radius_level_4_rom14_0 = 2131101586;
        torviria_dialog_corner_radius_rom13_5 = 2131101589;
        torviria_dialog_divider_height_rom15_0 = 2131101598;
        torviria_dialog_list_item_multiline_min_height = 2131101620;
        torviria_dialog_list_item_singleline_min_height = 2131101632;
        torviria_dialog_loading_content_padding_bottom_no_button = 2131101648;
        torviria_dialog_loading_padding_top_no_title = 2131101651;
        torviria_dialog_message_padding_bottom_no_title = 2131101675;
        torviria_dialog_message_padding_top_no_title = 2131101678;
        torviria_dialog_message_vigour_padding_top_no_title = 2131101686;
        torviria_dialog_multi_type_icon_size = 2131101693;
        torviria_dialog_multi_type_main_item_padding_bottom = 2131101696;
        // Assigns 2131101731. The matching fold sibling keeps its inlined 2131101732.
        torviria_dialog_no_dp = 2131101731;
        torviria_dialog_title_bottom_margin_no_content = 2131101769;
        torviria_dialog_title_bottom_margin_no_content_with_icon = 2131101773;
        torviria_dialog_title_icon_size = 2131101783;
        torviria_dialog_title_minHeight_icon_fos15 = 2131101792;
        torviria_dialog_title_top_margin_scrollable_icon = 2131101814;
        torviria_dialog_vigour_item_divider_height = 2131101824;
        // The width base and the five width names after it are set here, last among the
        // assignments. width_vos takes 2131101836, the final value in the sequence.
        torviria_dialog_width = 2131101828;
        torviria_dialog_width_fos = 2131101832;
        torviria_dialog_width_m = 2131101833;
        torviria_dialog_width_m_vos = 2131101834;
        torviria_dialog_width_pad_rom16_0 = 2131101835;
        torviria_dialog_width_vos = 2131101836;
    }
}

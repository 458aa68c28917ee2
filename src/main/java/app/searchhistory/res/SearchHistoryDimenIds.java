package app.searchhistory.res;

/**
 * Only the first field is a literal. Every later field is its predecessor + 1, so the whole block
 * rests on 0x7f060a46 and on the order of the fields. The chain runs from 0x7f060a46 to
 * 0x7f060a7c, which is 0x36 = 54 steps, so there are 55 fields. Inserting, removing or reordering
 * a field in the middle moves every later id by one, and those ids would then differ from the aapt
 * values noted above them. Changing the first literal moves all 55 ids together. Each derived
 * value is a constant expression over static final ints, so it is inlined into callers at compile
 * time. Code built against the old values keeps them until it is recompiled.
 */
public final class SearchHistoryDimenIds {
    // aapt resource value: 0x7f060a46
    public static final int torviria_vsearchhistory_alldelete_icon_symbol_padding_rom15_0 = 0x7f060a46;

    // aapt resource value: 0x7f060a47
    public static final int torviria_vsearchhistory_alldelete_icon_symbol_size_rom15_0 = torviria_vsearchhistory_alldelete_icon_symbol_padding_rom15_0 + 1;

    // aapt resource value: 0x7f060a48
    public static final int torviria_vsearchhistory_alldelete_size_rom16_0 = torviria_vsearchhistory_alldelete_icon_symbol_size_rom15_0 + 1;

    // aapt resource value: 0x7f060a49
    public static final int torviria_vsearchhistory_alldelete_text_size_rom16_0 = torviria_vsearchhistory_alldelete_size_rom16_0 + 1;

    // aapt resource value: 0x7f060a4a
    public static final int torviria_vsearchhistory_height_rom16_0 = torviria_vsearchhistory_alldelete_text_size_rom16_0 + 1;

    // aapt resource value: 0x7f060a4b
    public static final int torviria_vsearchhistory_item_deleteicon_size_rom16_0 = torviria_vsearchhistory_height_rom16_0 + 1;

    // aapt resource value: 0x7f060a4c
    public static final int torviria_vsearchhistory_item_height_rom16_0 = torviria_vsearchhistory_item_deleteicon_size_rom16_0 + 1;

    // aapt resource value: 0x7f060a4d
    public static final int torviria_vsearchhistory_item_text_size_rom16_0 = torviria_vsearchhistory_item_height_rom16_0 + 1;

    // aapt resource value: 0x7f060a4e
    public static final int torviria_vsearchhistory_list_alldelete_pos_rom16_0 = torviria_vsearchhistory_item_text_size_rom16_0 + 1;

    // aapt resource value: 0x7f060a4f
    public static final int torviria_vsearchhistory_list_alldelete_text_size_rom16_0 = torviria_vsearchhistory_list_alldelete_pos_rom16_0 + 1;

    // aapt resource value: 0x7f060a50
    public static final int torviria_vsearchhistory_list_default_line_height_rom16_0 = torviria_vsearchhistory_list_alldelete_text_size_rom16_0 + 1;

    // aapt resource value: 0x7f060a51
    public static final int torviria_vsearchhistory_margin_end_rom16_0 = torviria_vsearchhistory_list_default_line_height_rom16_0 + 1;

    // aapt resource value: 0x7f060a52
    public static final int torviria_vsearchhistory_margin_start_rom16_0 = torviria_vsearchhistory_margin_end_rom16_0 + 1;

    // aapt resource value: 0x7f060a53
    public static final int torviria_vsearchhistory_one_line_height_rom16_0 = torviria_vsearchhistory_margin_start_rom16_0 + 1;

    // aapt resource value: 0x7f060a54
    public static final int torviria_vsearchhistory_pad_item_height_rom16_0 = torviria_vsearchhistory_one_line_height_rom16_0 + 1;

    // aapt resource value: 0x7f060a55
    public static final int torviria_vsearchhistory_pad_list_alldelete_pos_rom16_0 = torviria_vsearchhistory_pad_item_height_rom16_0 + 1;

    // aapt resource value: 0x7f060a56
    public static final int torviria_vsearchhistory_pad_margin_start_rom16_0 = torviria_vsearchhistory_pad_list_alldelete_pos_rom16_0 + 1;

    // aapt resource value: 0x7f060a57
    public static final int torviria_vsearchhistory_pad_tag_layout_start_end_rom16_0 = torviria_vsearchhistory_pad_margin_start_rom16_0 + 1;

    // aapt resource value: 0x7f060a58
    public static final int torviria_vsearchhistory_pad_title_height_rom16_0 = torviria_vsearchhistory_pad_tag_layout_start_end_rom16_0 + 1;

    // aapt resource value: 0x7f060a59
    public static final int torviria_vsearchhistory_tag_4_line_height_burmese_rom15_0 = torviria_vsearchhistory_pad_title_height_rom16_0 + 1;

    // aapt resource value: 0x7f060a5a
    public static final int torviria_vsearchhistory_tag_4_tag_height_burmese_rom15_0 = torviria_vsearchhistory_tag_4_line_height_burmese_rom15_0 + 1;

    // aapt resource value: 0x7f060a5b
    public static final int torviria_vsearchhistory_tag_5_font_level_width_add_rom15_0 = torviria_vsearchhistory_tag_4_tag_height_burmese_rom15_0 + 1;

    // aapt resource value: 0x7f060a5c
    public static final int torviria_vsearchhistory_tag_5_line_height_burmese_rom15_0 = torviria_vsearchhistory_tag_5_font_level_width_add_rom15_0 + 1;

    // aapt resource value: 0x7f060a5d
    public static final int torviria_vsearchhistory_tag_5_line_height_rom15_0 = torviria_vsearchhistory_tag_5_line_height_burmese_rom15_0 + 1;

    // aapt resource value: 0x7f060a5e
    public static final int torviria_vsearchhistory_tag_5_tag_height_burmese_rom15_0 = torviria_vsearchhistory_tag_5_line_height_rom15_0 + 1;

    // aapt resource value: 0x7f060a5f
    public static final int torviria_vsearchhistory_tag_5_tag_height_rom15_0 = torviria_vsearchhistory_tag_5_tag_height_burmese_rom15_0 + 1;

    // aapt resource value: 0x7f060a60
    public static final int torviria_vsearchhistory_tag_6_font_level_width_add_rom15_0 = torviria_vsearchhistory_tag_5_tag_height_rom15_0 + 1;

    // aapt resource value: 0x7f060a61
    public static final int torviria_vsearchhistory_tag_6_line_height_rom15_0 = torviria_vsearchhistory_tag_6_font_level_width_add_rom15_0 + 1;

    // aapt resource value: 0x7f060a62
    public static final int torviria_vsearchhistory_tag_6_tag_height_rom15_0 = torviria_vsearchhistory_tag_6_line_height_rom15_0 + 1;

    // aapt resource value: 0x7f060a63
    public static final int torviria_vsearchhistory_tag_7_font_level_width_add_rom15_0 = torviria_vsearchhistory_tag_6_tag_height_rom15_0 + 1;

    // aapt resource value: 0x7f060a64
    public static final int torviria_vsearchhistory_tag_7_line_height_rom15_0 = torviria_vsearchhistory_tag_7_font_level_width_add_rom15_0 + 1;

    // aapt resource value: 0x7f060a65
    public static final int torviria_vsearchhistory_tag_7_tag_height_rom15_0 = torviria_vsearchhistory_tag_7_line_height_rom15_0 + 1;

    // aapt resource value: 0x7f060a66
    public static final int torviria_vsearchhistory_tag_alldeleteicon_start_margin_rom16_0 = torviria_vsearchhistory_tag_7_tag_height_rom15_0 + 1;

    // aapt resource value: 0x7f060a67
    public static final int torviria_vsearchhistory_tag_alldeletetext_start_margin_rom16_0 = torviria_vsearchhistory_tag_alldeleteicon_start_margin_rom16_0 + 1;

    // aapt resource value: 0x7f060a68
    public static final int torviria_vsearchhistory_tag_close_icon_size_rom15_0 = torviria_vsearchhistory_tag_alldeletetext_start_margin_rom16_0 + 1;

    // aapt resource value: 0x7f060a69
    public static final int torviria_vsearchhistory_tag_delete_icon_symbol_size_rom15_0 = torviria_vsearchhistory_tag_close_icon_size_rom15_0 + 1;

    // aapt resource value: 0x7f060a6a
    public static final int torviria_vsearchhistory_tag_deleteicon_size_rom16_0 = torviria_vsearchhistory_tag_delete_icon_symbol_size_rom15_0 + 1;

    // aapt resource value: 0x7f060a6b
    public static final int torviria_vsearchhistory_tag_expand_icon_size_rom15_0 = torviria_vsearchhistory_tag_deleteicon_size_rom16_0 + 1;

    // aapt resource value: 0x7f060a6c
    public static final int torviria_vsearchhistory_tag_five_level_width_add_burmese_rom15_0 = torviria_vsearchhistory_tag_expand_icon_size_rom15_0 + 1;

    // aapt resource value: 0x7f060a6d
    public static final int torviria_vsearchhistory_tag_font_level_width_add_burmese_rom15_0 = torviria_vsearchhistory_tag_five_level_width_add_burmese_rom15_0 + 1;

    // aapt resource value: 0x7f060a6e
    public static final int torviria_vsearchhistory_tag_four_level_width_add_burmese_rom15_0 = torviria_vsearchhistory_tag_font_level_width_add_burmese_rom15_0 + 1;

    // aapt resource value: 0x7f060a6f
    public static final int torviria_vsearchhistory_tag_height_rom16_0 = torviria_vsearchhistory_tag_four_level_width_add_burmese_rom15_0 + 1;

    // aapt resource value: 0x7f060a70
    public static final int torviria_vsearchhistory_tag_layout_start_end_rom16_0 = torviria_vsearchhistory_tag_height_rom16_0 + 1;

    // aapt resource value: 0x7f060a71
    public static final int torviria_vsearchhistory_tag_margin_bottom_rom16_0 = torviria_vsearchhistory_tag_layout_start_end_rom16_0 + 1;

    // aapt resource value: 0x7f060a72
    public static final int torviria_vsearchhistory_tag_margin_start_end_rom16_0 = torviria_vsearchhistory_tag_margin_bottom_rom16_0 + 1;

    // aapt resource value: 0x7f060a73
    public static final int torviria_vsearchhistory_tag_margin_top_rom16_0 = torviria_vsearchhistory_tag_margin_start_end_rom16_0 + 1;

    // aapt resource value: 0x7f060a74
    public static final int torviria_vsearchhistory_tag_text_default_margin_rom16_0 = torviria_vsearchhistory_tag_margin_top_rom16_0 + 1;

    // aapt resource value: 0x7f060a75
    public static final int torviria_vsearchhistory_tag_text_size_rom16_0 = torviria_vsearchhistory_tag_text_default_margin_rom16_0 + 1;

    // aapt resource value: 0x7f060a76
    public static final int torviria_vsearchhistory_tag_text_start_margin_rom16_0 = torviria_vsearchhistory_tag_text_size_rom16_0 + 1;

    // aapt resource value: 0x7f060a77
    public static final int torviria_vsearchhistory_title_text_size_rom16_0 = torviria_vsearchhistory_tag_text_start_margin_rom16_0 + 1;

    // aapt resource value: 0x7f060a78
    public static final int torviria_vsearchrecommend_first_grid_start_margin_rom16_0 = torviria_vsearchhistory_title_text_size_rom16_0 + 1;

    // aapt resource value: 0x7f060a79
    public static final int torviria_vsearchrecommend_other_grid_start_margin_rom16_0 = torviria_vsearchrecommend_first_grid_start_margin_rom16_0 + 1;

    // aapt resource value: 0x7f060a7a
    public static final int torviria_vsearchrecommend_pad_first_grid_start_margin_rom16_0 = torviria_vsearchrecommend_other_grid_start_margin_rom16_0 + 1;

    // aapt resource value: 0x7f060a7b
    public static final int torviria_vsearchrecommend_pad_list_horizontal_margin_rom16_0 = torviria_vsearchrecommend_pad_first_grid_start_margin_rom16_0 + 1;

    // aapt resource value: 0x7f060a7c
    public static final int torviria_vsearchrecommend_pad_title_horizontal_margin_rom16_0 = torviria_vsearchrecommend_pad_list_horizontal_margin_rom16_0 + 1;
}

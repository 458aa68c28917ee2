package app.searchhistory.res;

/**
 * Resource ids that must equal the aapt values noted above each field. Some fields are chained to
 * a neighbour, so changing a base value shifts every field that follows it. For example,
 * torviria_sh_delete_all_icon_dark is 0x7f050420 + 14 = 0x7f05042e. These are compile-time
 * constants, so callers inline them and must be rebuilt after any change.
 */
public final class SearchHistoryThemeIds {
    // aapt resource value: 0x7f050416
    public static final int torviria_search_history_delete_all_icon = 0x7f050416;

    // aapt resource value: 0x7f050417
    public static final int torviria_search_history_delete_list_small_icon = 0x7f050417;

    // aapt resource value: 0x7f050418
    public static final int torviria_search_history_expand_arrow = torviria_search_history_delete_list_small_icon + 1;

    // aapt resource value: 0x7f050419
    public static final int torviria_search_history_list_text_color = 0x7f050419;

    // aapt resource value: 0x7f05041a
    public static final int torviria_search_history_title_color = 0x7f05041a;

    // aapt resource value: 0x7f05041b
    public static final int torviria_search_history_title_color_rom16_0 = torviria_search_history_title_color + 1;

    // aapt resource value: 0x7f05041c
    public static final int torviria_search_layout_pure_black_text = 0x7f05041c;

    // aapt resource value: 0x7f05041d
    public static final int torviria_search_layout_tag_bg = 0x7f05041d;

    // aapt resource value: 0x7f05041e
    public static final int torviria_search_recommend_list_subtitle = torviria_search_layout_tag_bg + 1;

    // aapt resource value: 0x7f05041f
    public static final int torviria_search_recommend_more_arrow = 0x7f05041f;

    // aapt resource value: 0x7f050420
    public static final int torviria_search_recommend_more_text = 0x7f050420;

    // aapt resource value: 0x7f05042e
    public static final int torviria_sh_delete_all_icon_dark = torviria_search_recommend_more_text + 14;

    // aapt resource value: 0x7f05042f
    public static final int torviria_sh_delete_all_icon_light = 0x7f05042f;

    // aapt resource value: 0x7f050430
    public static final int torviria_sh_expand_arrow_dark = torviria_sh_delete_all_icon_light + 1;

    // aapt resource value: 0x7f050431
    public static final int torviria_sh_expand_arrow_light = torviria_sh_expand_arrow_dark + 1;

    // aapt resource value: 0x7f050432
    public static final int torviria_sh_tag_bg_dark = torviria_sh_expand_arrow_light + 1;

    // aapt resource value: 0x7f050433
    public static final int torviria_sh_tag_bg_light = torviria_sh_tag_bg_dark + 1;

    // aapt resource value: 0x7f050434
    public static final int torviria_sh_tag_text_dark = torviria_sh_tag_bg_light + 1;

    // aapt resource value: 0x7f050435
    public static final int torviria_sh_tag_text_light = torviria_sh_tag_text_dark + 1;

    // aapt resource value: 0x7f050436
    public static final int torviria_sh_title_color_dark = torviria_sh_tag_text_light + 1;

    // aapt resource value: 0x7f050437
    public static final int torviria_sh_title_color_light = torviria_sh_title_color_dark + 1;
}

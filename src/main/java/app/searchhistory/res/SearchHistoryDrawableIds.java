package app.searchhistory.res;

/**
 * Chained ids must keep matching the aapt values noted above them. The last step is not + 1. It is
 * 0x7f0706a1 + 246 (0xf6) = 0x7f070797, and it depends on the field before it keeping its value.
 */
public final class SearchHistoryDrawableIds {
    // aapt resource value: 0x7f07069c
    public static final int torviria_search_history_icon_close_arrow = 0x7f07069c;

    // aapt resource value: 0x7f07069d
    public static final int torviria_search_history_icon_expand_arrow = torviria_search_history_icon_close_arrow + 1;

    // aapt resource value: 0x7f07069e
    public static final int torviria_search_history_icon_tag_bg = torviria_search_history_icon_expand_arrow + 1;

    // aapt resource value: 0x7f07069f
    public static final int torviria_search_history_list_delete_small_icon = torviria_search_history_icon_tag_bg + 1;

    // aapt resource value: 0x7f0706a0
    public static final int torviria_search_history_title_delete_icon = torviria_search_history_list_delete_small_icon + 1;

    // aapt resource value: 0x7f0706a1
    public static final int torviria_search_recommend_right_arrow_icon = torviria_search_history_title_delete_icon + 1;

    // aapt resource value: 0x7f070797
    public static final int search_history_dele_list = torviria_search_recommend_right_arrow_icon + 246;
}

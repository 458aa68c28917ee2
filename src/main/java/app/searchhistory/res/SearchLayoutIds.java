package app.searchhistory.res;

/**
 * Layout ids chained from the single literal 0x7f0b01fa, one step per field up to 0x7f0b0201.
 * Reordering the fields renumbers every id after the change, and callers inline these constants.
 */
public final class SearchLayoutIds {
    // aapt resource value: 0x7f0b01fa
    public static final int torviria_search_history_list_item_layout = 0x7f0b01fa;

    // aapt resource value: 0x7f0b01fb
    public static final int torviria_search_history_tag_item_layout = torviria_search_history_list_item_layout + 1;

    // aapt resource value: 0x7f0b01fc
    public static final int torviria_search_history_title_item_layout = torviria_search_history_tag_item_layout + 1;

    // aapt resource value: 0x7f0b01fd
    public static final int torviria_search_history_view_layout = torviria_search_history_title_item_layout + 1;

    // aapt resource value: 0x7f0b01fe
    public static final int torviria_search_recommend_grid_item_layout = torviria_search_history_view_layout + 1;

    // aapt resource value: 0x7f0b01ff
    public static final int torviria_search_recommend_list_item_layout = torviria_search_recommend_grid_item_layout + 1;

    // aapt resource value: 0x7f0b0200
    public static final int torviria_search_recommend_tag_item_layout = torviria_search_recommend_list_item_layout + 1;

    // aapt resource value: 0x7f0b0201
    public static final int torviria_search_recommend_view_layout = torviria_search_recommend_tag_item_layout + 1;
}

package app.searchhistory.res;

/**
 * String ids chained from 0x7f0e03a2 in steps of one. Field order fixes each value, so keep the
 * order unchanged.
 */
public final class SearchStringIds {
    // aapt resource value: 0x7f0e03a2
    public static final int torviria_search_history_close = 0x7f0e03a2;

    // aapt resource value: 0x7f0e03a3
    public static final int torviria_search_history_delete = torviria_search_history_close + 1;

    // aapt resource value: 0x7f0e03a4
    public static final int torviria_search_history_delete_all = torviria_search_history_delete + 1;

    // aapt resource value: 0x7f0e03a5
    public static final int torviria_search_history_open = torviria_search_history_delete_all + 1;

    // aapt resource value: 0x7f0e03a6
    public static final int torviria_search_recommend_more = torviria_search_history_open + 1;
}

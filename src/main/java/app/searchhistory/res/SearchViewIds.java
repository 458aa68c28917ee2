package app.searchhistory.res;

/**
 * The chains hang off three literal anchors: close_up_button_img, expand_button_img and type_grid.
 * Some offsets skip across the block. For example, torviria_vsearchhistory_tag_long_click_key is
 * 0x7f080184 + 618 = 0x7f0803ee, and search_history_close_up_button is 0x7f08010d + 955 =
 * 0x7f0804c8. Moving an anchor therefore shifts fields that sit far from it. type_grid is written
 * in decimal: 2131232404 is 0x7f080694, the value noted above it. The gaps in the sequence are
 * deliberate offsets: title_text + 4 gives 0x7f0804db, and type_list + 3 gives 0x7f080698. Each
 * one must still equal its noted aapt value.
 */
public final class SearchViewIds {
    // aapt resource value: 0x7f08010d
    public static final int close_up_button_img = 0x7f08010d;

    // aapt resource value: 0x7f080184
    public static final int expand_button_img = 0x7f080184;

    // aapt resource value: 0x7f0803ee
    public static final int torviria_vsearchhistory_tag_long_click_key = expand_button_img + 618;

    // aapt resource value: 0x7f0804c8
    public static final int search_history_close_up_button = close_up_button_img + 955;

    // aapt resource value: 0x7f0804c9
    public static final int search_history_delete_all_icon = search_history_close_up_button + 1;

    // aapt resource value: 0x7f0804ca
    public static final int search_history_delete_all_layout = search_history_delete_all_icon + 1;

    // aapt resource value: 0x7f0804cb
    public static final int search_history_delete_all_text = search_history_delete_all_layout + 1;

    // aapt resource value: 0x7f0804cc
    public static final int search_history_delete_ic = search_history_delete_all_text + 1;

    // aapt resource value: 0x7f0804cd
    public static final int search_history_delete_img = search_history_delete_ic + 1;

    // aapt resource value: 0x7f0804ce
    public static final int search_history_expand_button = search_history_delete_img + 1;

    // aapt resource value: 0x7f0804cf
    public static final int search_history_item_layout = search_history_expand_button + 1;

    // aapt resource value: 0x7f0804d0
    public static final int search_history_item_text = search_history_item_layout + 1;

    // aapt resource value: 0x7f0804d1
    public static final int search_history_list_recyclerView = search_history_item_text + 1;

    // aapt resource value: 0x7f0804d2
    public static final int search_history_list_show_layout = search_history_list_recyclerView + 1;

    // aapt resource value: 0x7f0804d3
    public static final int search_history_tag_layout = search_history_list_show_layout + 1;

    // aapt resource value: 0x7f0804d4
    public static final int search_history_tag_recyclerView = search_history_tag_layout + 1;

    // aapt resource value: 0x7f0804d5
    public static final int search_history_title_item = search_history_tag_recyclerView + 1;

    // aapt resource value: 0x7f0804d6
    public static final int search_history_title_layout = search_history_title_item + 1;

    // aapt resource value: 0x7f0804d7
    public static final int search_history_title_text = search_history_title_layout + 1;

    // aapt resource value: 0x7f0804db
    public static final int search_recommend_grid_img = search_history_title_text + 4;

    // aapt resource value: 0x7f0804dc
    public static final int search_recommend_grid_title = search_recommend_grid_img + 1;

    // aapt resource value: 0x7f0804dd
    public static final int search_recommend_list_button = search_recommend_grid_title + 1;

    // aapt resource value: 0x7f0804de
    public static final int search_recommend_list_img = search_recommend_list_button + 1;

    // aapt resource value: 0x7f0804df
    public static final int search_recommend_list_subtitle = search_recommend_list_img + 1;

    // aapt resource value: 0x7f0804e0
    public static final int search_recommend_list_title = search_recommend_list_subtitle + 1;

    // aapt resource value: 0x7f0804e1
    public static final int search_recommend_recyclerView = search_recommend_list_title + 1;

    // aapt resource value: 0x7f0804e2
    public static final int search_recommend_right_button_img = search_recommend_recyclerView + 1;

    // aapt resource value: 0x7f0804e3
    public static final int search_recommend_right_button_layout = search_recommend_right_button_img + 1;

    // aapt resource value: 0x7f0804e4
    public static final int search_recommend_right_button_text = search_recommend_right_button_layout + 1;

    // aapt resource value: 0x7f0804e5
    public static final int search_recommend_tag_button = search_recommend_right_button_text + 1;

    // aapt resource value: 0x7f0804e6
    public static final int search_recommend_title_text = search_recommend_tag_button + 1;

    // aapt resource value: 0x7f080694
    public static final int type_grid = 2131232404;

    // aapt resource value: 0x7f080695
    public static final int type_list = type_grid + 1;

    // aapt resource value: 0x7f080698
    public static final int type_tag = type_list + 3;
}

/*
 * Holds attribute lookup tables for two nested-scroll layouts in Android's styleable form. Each
 * int array lists attribute resource ids, and each index constant gives the position of one
 * attribute in its array, for use with a TypedArray from obtainStyledAttributes.
 */
package app.resource.ids;

public final class ViewAttrIds {
    /**
     * Indices 0 to 2 address the three-entry NestedScrollLayout array.
     */
    public static final int NestedScrollLayout_disallowintercept_enable = 0;
    public static final int NestedScrollLayout_nested_scrolling_enable = 1;
    public static final int NestedScrollLayout_touch_enable = 2;

    public static final int NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable = 0;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled = 1;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_index = 2;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset = 3;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable = 4;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled = 5;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_header_index = 6;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset = 7;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_swipe_target_index = 8;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_touch_enable = 9;
    /**
     * Entry order must match the index constants above; reordering or inserting an id would make
     * each index read a different attribute.
     */
    public static final int[] NestedScrollLayout = new int[]{
            2130903555,
            2130904164,
            2130904694
    };
    /**
     * Ten entries, one for each index 0 to 9 of the NestedScrollRefreshLoadMoreLayout constants.
     */
    public static final int[] NestedScrollRefreshLoadMoreLayout = new int[]{
            2130904313,
            2130904314,
            2130904315,
            2130904316,
            2130904317,
            2130904318,
            2130904319,
            2130904320,
            2130904321,
            2130904322
    };

}

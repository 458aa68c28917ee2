/*
 * Integer resource ids for the menu's durations, title max lines and item counts, read through
 * VResUtils.getInteger. MenuBase.getMaxItemCount chooses among the three max-item-count ids by
 * device type and ROM version.
 */
package app.talralin;

/**
 * menu integer资源
 */
public final class IntegerIds {

    public static final int torviria_vlinearmenu_down_duration_rom13_5 = 0x7f090023;
    public static final int torviria_vlinearmenu_up_duration_rom13_5 = 0x7f090029;

    public static final int torviria_vlinearmenu_item_title_maxline_rom13_5 = 0x7f090024;

    public static final int torviria_vlinearmenu_item_title_maxline_vos5_0 = 0x7f090025;

    public static final int torviria_vlinearmenu_max_itemcount_rom13_5 = 0x7f090026;

    public static final int torviria_vlinearmenu_tabletpad_max_itemcount_rom13 = 0x7f090027;

    public static final int torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5 = 0x7f090028;

}

/*
 * Gives seven layout entries consecutive int ids, 2131427863 to 2131427869, in name order.
 */
package torviria.vtablayout.res;

public final class LayoutRes {
    public static final int torviria_vtablayout_layout_tab_icon = 2131427863;
    public static final int torviria_vtablayout_layout_tab_text = 2131427864;
    public static final int torviria_vtablayout_move_continuous_tab_item = 2131427865;
    public static final int torviria_vtablayout_move_continuous_tab_item_rom13_5 = 2131427866;
    /**
     * A name with a _rom suffix sorts after its plain form, so each base layout here is numbered
     * just ahead of its variants.
     */
    public static final int torviria_vtablayout_start_over_tab_item = 2131427867;
    public static final int torviria_vtablayout_start_over_tab_item_rom13_5 = 2131427868;
    public static final int torviria_vtablayout_start_over_tab_item_rom15_0 = 2131427869;
}

/*
 * Gives three item entries the consecutive int ids 2131624877 to 2131624879, in name order.
 */
package torviria.vtablayout.res;

public final class ItemRes {
    public static final int torviria_vtablayout_item_long_click = 2131624877;
    public static final int torviria_vtablayout_item_select = 2131624878;
    public static final int torviria_vtablayout_item_unselect = 2131624879;
}

/*
 * Gives four drawable entries the consecutive int ids 2131166993 to 2131166996, in name order.
 */
package torviria.vtablayout.res;

public final class DrawableRes {
    public static final int torviria_vtablayout_background_rom13_0 = 2131166993;
    public static final int torviria_vtablayout_background_vos5_0 = 2131166994;
    public static final int torviria_vtablayout_default_indicator_rom13_0 = 2131166995;
    public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 2131166996;
}

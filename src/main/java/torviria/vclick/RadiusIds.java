/*
 * Dimension resource ids for the click drawable corner radii.
 */
package torviria.vclick;

public final class RadiusIds {
    public static final int torviria_vclickdrawable_bluetooth_radius = 2131102017;
    public static final int torviria_vclickdrawable_radius = 2131102018;
}

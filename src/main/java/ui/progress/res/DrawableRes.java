/*
 * Lists drawable-named int ids as compile-time constants, which are inlined into callers like the
 * constants in the other classes of this package.
 */
package ui.progress.res;

public final class DrawableRes {
    public static final int torviria_vprogress_light_change_color_rom13_5 = 2131166970;

    public static final int torviria_vprogress_light_drawable_rom12_0 = 2131166971;

    public static final int torviria_vprogress_light_rom13_5 = 2131166972;

    /**
     * The v17 entries parallel light_change_color_rom13_5 and light_rom13_5 under separate values,
     * so a caller switching between the two sets must name each one.
     */
    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2131166973;

    public static final int torviria_vprogress_light_v17_rom13_5 = 2131166974;

    public static final int torviria_vprogressbar_horizontal_fos14_0 = 2131166975;
}

/*
 * Returns fixed resource ids for the indicator's height, radius, shadow and offset and for the
 * selected-item color; height and color use the rom13_0 entries, the rest rom16_0.
 */
package torviria.vtablayout.res;

public class TabResources {
    public static int getIndicatorHeight() {
        return TorviriaDimenRes.torviria_vtablayout_item_indicator_height_rom13_0;
    }

    public static int getIndicatorRadius() {
        return TorviriaDimenRes.torviria_vtablayout_item_indicator_radius_rom16_0;
    }

    public static int getIndicatorShadow() {
        return TorviriaDimenRes.torviria_vtablayout_item_indicator_shadow_rom16_0;
    }

    public static int getIndicatorOffset() {
        return TorviriaDimenRes.torviria_vtablayout_item_indicator_offset_rom16_0;
    }

    public static int getSelectColor() {
        return ColorRes.torviria_vtablayout_item_select_color_rom13_0;
    }
}

/*
 * Lists int constants that, like the other id classes, are compile-time constants copied into
 * readers at build time. The values go up by one per line with no gaps, from the first entry to
 * the last, twenty-nine in all.
 */
package ui.style;

/**
 * Final and holding only static fields, so there is nothing to instantiate or extend.
 */
public final class VListItemDrawableIds {
    public static final int torviria_vlistitem_badge_background_rom13_0 = 2131166934;
    public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 2131166935;
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 2131166936;
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0 = 2131166937;
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 = 2131166938;
    public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 2131166939;
    /**
     * The heading_icon_arrow_right group repeats the five suffixes of the content_icon_arrow_right
     * group above in the same order, and each value is five higher than its counterpart.
     */
    public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 2131166940;
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 2131166941;
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0 = 2131166942;
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 = 2131166943;
    public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 2131166944;
    public static final int torviria_vlistitem_icon_arrow_disable_rom13_0 = 2131166945;
    /**
     * There are seven arrow_down entries, covering normal, pressed and plain forms.
     */
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 2131166946;
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 2131166947;
    public static final int torviria_vlistitem_icon_arrow_down_normal_vos7_0 = 2131166948;
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 2131166949;
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 2131166950;
    public static final int torviria_vlistitem_icon_arrow_down_rom13_5 = 2131166951;
    public static final int torviria_vlistitem_icon_arrow_down_rom14_0 = 2131166952;
    public static final int torviria_vlistitem_icon_arrow_normal_rom13_0 = 2131166953;
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 2131166954;
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 2131166955;
    public static final int torviria_vlistitem_icon_arrow_rom13_0 = 2131166956;
    /**
     * There are six arrow_up entries, one fewer than the arrow_down group, because no
     * normal_vos7_0 variant exists here; a lookup keyed by that suffix finds no up counterpart.
     */
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 2131166957;
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 2131166958;
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 2131166959;
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 2131166960;
    public static final int torviria_vlistitem_icon_arrow_up_rom13_5 = 2131166961;
    public static final int torviria_vlistitem_icon_arrow_up_rom14_0 = 2131166962;
}

/*
 * Thirteen dimension resource identifiers kept as compile-time int constants. The values are ids,
 * not sizes: the real dimensions come from resolving an id through Resources, so changing a value
 * here changes which resource is read, not how large it is.
 */
package app.popup2;

/**
 * 存放dimen资源的常量类
 */
public final class DimenRes{

    public static final int torviria_vpoppush_action_large_min_width = 0x7f060a37;

    public static final int torviria_vpoppush_action_min_width = 0x7f060a38;

    public static final int torviria_vpoppush_action_min_width_4_level = 0x7f060a39;

    public static final int torviria_vpoppush_action_min_width_5_level = 0x7f060a3a;

    public static final int torviria_vpoppush_action_padding_start_end = 0x7f060a3b;

    public static final int torviria_vpoppush_background_corner = 0x7f060a3c;

    public static final int torviria_vpoppush_bottom_distance = 0x7f060a3d;

    public static final int torviria_vpoppush_lineheight = 0x7f060a3e;

    public static final int torviria_vpoppush_lineheight_sub = 0x7f060a3f;

    public static final int torviria_vpoppush_margin_16dp = 0x7f060a40;

    public static final int torviria_vpoppush_margin_20dp = 0x7f060a41;

    public static final int torviria_vpoppush_width = 0x7f060a42;

    public static final int torviria_vpoppush_width_foldable_unfold = 0x7f060a43;
}

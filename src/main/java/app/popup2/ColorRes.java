/*
 * Four color resource identifiers kept as compile-time int constants, for code that looks colors
 * up by id.
 */
package app.popup2;

/**
 * 存放Color资源的常量类
 */
public final class ColorRes{

    public static final int torviria_vpoppush_background_color = 0x7f050504;

    public static final int torviria_vpoppush_close_color = 0x7f050505;

    public static final int torviria_vpoppush_main_text_color = 0x7f050506;

    public static final int torviria_vpoppush_sub_text_color = 0x7f050507;
}

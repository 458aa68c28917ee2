/*
 * Two layout resource identifiers kept as int constants, for inflating views.
 */
package app.popup2;

/**
 * 存放layout资源的常量类
 */
public final class LayoutRes {
    public static final int torviria_poppush_inner_layout = 0x7f0b01f6;

    public static final int torviria_poppush_main_layout = 0x7f0b01f7;
}

/*
 * One drawable resource identifier kept as an int constant.
 */
package app.popup2;

/**
 * 存放drawable资源的常量类
 */
public final class DrawableRes{

    public static final int torviria_poppush_close = 0x7f070699;
}

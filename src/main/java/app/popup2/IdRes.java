/*
 * Eight id resource identifiers kept as int constants, passed wherever an int id such as a
 * findViewById argument is expected.
 */
package app.popup2;

/**
 * 存放ID资源的常量类
 */
public final class IdRes{

    public static final int vpoppush_action = 0x7f08073f;

    public static final int vpoppush_close = 0x7f080740;

    public static final int vpoppush_icon = 0x7f080741;

    public static final int vpoppush_main_text = 0x7f080742;

    public static final int vpoppush_sub_text = 0x7f080743;

    public static final int fade = 0x7f08018b;

    public static final int slideBottom = 0x7f08051b;

    public static final int slideTop = 0x7f08051c;
}

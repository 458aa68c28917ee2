/*
 * Fixed int constants, each with its own value, looked up by name. Lowercase names such as none
 * and worm are plain field names like the rest and have no behavior here.
 */
package app.pageindicator;

public final class PageIndicatorIdRes {
    public static final int BLACK = 2131230722;
    public static final int WHITE = 2131230756;
    public static final int fade = 2131231115;
    public static final int horizontal = 2131231219;
    public static final int none = 2131231631;
    public static final int scale = 2131231918;
    public static final int tv_center = 2131232218;
    public static final int tv_left = 2131232276;
    public static final int tv_right = 2131232322;
    public static final int vertical = 2131232432;
    public static final int worm = 2131232592;
}

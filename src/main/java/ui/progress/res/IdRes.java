/*
 * Holds int id constants, mostly plain words for directions and modes. They are kept in ascending
 * value order, which is not quite alphabetical order.
 */
package ui.progress.res;

public final class IdRes {
    public static final int circular = 2131230973;

    public static final int clockwise = 2131230988;

    public static final int counterclockwise = 2131231030;

    public static final int endToStart = 2131231097;

    public static final int inward = 2131231260;

    public static final int leftToRight = 2131231440;

    public static final int linear = 2131231460;

    public static final int none = 2131231631;

    /**
     * The two torviria entries sit between none and outward because the list follows value order,
     * and this is the only place where that order departs from alphabetical.
     */
    public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2131231721;

    public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2131231722;

    public static final int outward = 2131231747;

    public static final int rightToLeft = 2131231861;

    public static final int startToEnd = 2131232066;
}

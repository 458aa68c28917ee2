package com.torviria.widget.vcoordinatorlayout;

/** The kit's size comparison. */
public final class a_2 {
    /** Whether two sizes are the same within tolerance pixels. */
    public static boolean h(int a, int b, int tolerance) { return Math.abs(a - b) <= tolerance; }
}

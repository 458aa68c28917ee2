/*
 * A three-entry styleable attribute array and three index constants, 0 to 2, one per entry.
 */
package app.popup2;

public final class StyleableRes {

    public static final int VPopPushLayout_android_maxWidth = 0;

    public static final int VPopPushLayout_popPushAnimationMode = 1;

    public static final int VPopPushLayout_popPushElevation = 2;

    public static final int[] VPopPushLayout = new int[]{0x0101011f, 0x7f0304b1, 0x7f0304b2};
}

/*
 * Styleable attribute array plus the index of click_color within it.
 */
package torviria.vclick;

public final class ColorDrawableAttrs {
    /**
     * Index into the ColorDrawable array below.
     */
    public static final int ColorDrawable_click_color = 0;
    public static final int[] ColorDrawable = {2130903312};
}

/*
 * Colour resource ids of the common game views, kept as constants so callers use these fields
 * instead of the R class itself.
 */
package app.gamestart;

import com.vivo.minigamecenter.R;

/** Colour ids of the common game views. */
public final class ColorIds {
    private ColorIds() {}

    public static final int mini_common_right_arrow_color = R.color.mini_common_right_arrow_color;
    public static final int mini_common_transparent = R.color.mini_common_transparent;
    public static final int mini_widgets_primary_color = R.color.mini_widgets_primary_color;
    public static final int mini_widgets_secondary_color = R.color.mini_widgets_secondary_color;
    public static final int mini_widgets_color_label_bg = R.color.mini_widgets_color_label_bg;
}

package resources;

import com.vivo.minigamecenter.R;

/** Colours of the kit's search bar helpers. */
public final class ColorRes {
    public static final int torviria_vsearchview_indicator_high_text_color_vos6_0 = R.color.torviria_vsearchview_indicator_high_text_color_vos6_0;
}

/*
 * Exposes the badge drawable's red background and text colour as colour resource ids, which
 * BadgeColorResolver turns into colours.
 */
package app.badge.util;

import com.vivo.minigamecenter.R;

/** Colour ids of the badge drawable. */
public final class BadgeColorRes {
    private BadgeColorRes() {}

    public static final int torviria_badgedrawable_colortype_red_rom13_5 = R.color.torviria_badgedrawable_colortype_red_rom13_5;
    public static final int torviria_badgedrawable_textcolor_rom13_5 = R.color.torviria_badgedrawable_textcolor_rom13_5;
}

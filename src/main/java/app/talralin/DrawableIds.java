/*
 * Exposes the linear menu's one background drawable id from R under the same name.
 */
package app.talralin;

import com.vivo.minigamecenter.R;

/** Drawables of the linear menu. */
public final class DrawableIds {
    private DrawableIds() {}

    public static final int torviria_vlinearmenu_background_rom13_5 = R.drawable.torviria_vlinearmenu_background_rom13_5;
}

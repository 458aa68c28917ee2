/*
 * Static holder of the R.drawable ids for the splash ad view's tag container and skip view
 * backgrounds; each field is the drawable id of the same name.
 */
package res;

import com.vivo.minigamecenter.R;

/** Drawables of the launcher splash ad view. */
public final class DrawableRes {
    /**
     * Private so the class only carries constants and is never created.
     */
    private DrawableRes() {}

    public static final int torviria_vlaunchersplash_fullscreen_apptagcontainer_bg_rom13_5 = R.drawable.torviria_vlaunchersplash_fullscreen_apptagcontainer_bg_rom13_5;
    public static final int torviria_vlaunchersplash_fullscreen_skipviewcontainer_bg_rom13_5 = R.drawable.torviria_vlaunchersplash_fullscreen_skipviewcontainer_bg_rom13_5;
    public static final int torviria_vlaunchersplash_notfullscreen_skipviewcontainer_bg_rom13_5 = R.drawable.torviria_vlaunchersplash_notfullscreen_skipviewcontainer_bg_rom13_5;
}

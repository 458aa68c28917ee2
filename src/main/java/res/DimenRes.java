/*
 * Static holder of the R.dimen ids used by the launcher splash ad view's margins, paddings and top
 * menu height; each field is the R.dimen id of the same name.
 */
package res;

import com.vivo.minigamecenter.R;

/** Dimensions of the launcher splash ad view. */
public final class DimenRes {
    /**
     * Private so the class only carries constants and is never created.
     */
    private DimenRes() {}

    /**
     * Renaming or removing the dimen resource breaks this line at build time, not at run time.
     */
    public static final int torviria_vlauncher_splash_adview_full_apptagcontainer_padding_rom13_5 = R.dimen.torviria_vlauncher_splash_adview_full_apptagcontainer_padding_rom13_5;
    public static final int torviria_vlauncher_splash_adview_marginstartend_rom13_5 = R.dimen.torviria_vlauncher_splash_adview_marginstartend_rom13_5;
    public static final int torviria_vlauncher_splash_adview_notfull_appcontainer_margin_rom13_5 = R.dimen.torviria_vlauncher_splash_adview_notfull_appcontainer_margin_rom13_5;
    public static final int torviria_vlauncher_splash_adview_notfull_skip_marginend_rom13_5 = R.dimen.torviria_vlauncher_splash_adview_notfull_skip_marginend_rom13_5;
    public static final int torviria_vlauncher_splash_freewindow_topmenu_height_rom13_5 = R.dimen.torviria_vlauncher_splash_freewindow_topmenu_height_rom13_5;
}

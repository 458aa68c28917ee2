/*
 * Static holder of the R.layout ids for the splash ad view's full-screen and non-full-screen
 * layouts; each field is the layout id of the same name.
 */
package res;

import com.vivo.minigamecenter.R;

/** Layouts of the launcher splash ad view. */
public final class DownloadRequest {
    /**
     * Private so the class only carries constants and is never created.
     */
    private DownloadRequest() {}

    public static final int origin_vlaucher_splash_adview_full_screen_layout_rom13_5 = R.layout.origin_vlaucher_splash_adview_full_screen_layout_rom13_5;
    public static final int origin_vlaucher_splash_adview_notfull_screen_layout_bottomtagcontainer_rom13_5 = R.layout.origin_vlaucher_splash_adview_notfull_screen_layout_bottomtagcontainer_rom13_5;
    public static final int origin_vlaucher_splash_adview_notfull_screen_layout_rom13_5 = R.layout.origin_vlaucher_splash_adview_notfull_screen_layout_rom13_5;
}

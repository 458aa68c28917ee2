/*
 * Static holder of the R.id view ids found in the splash ad view layouts: the ad image, app info
 * and tag containers, logo, skip button and countdown, and the status and navigation bar spacers.
 * Each field is the id of the same name.
 */
package res;

import com.vivo.minigamecenter.R;

/** View ids of the launcher splash ad view layouts. */
public final class PkgDownloadState {
    /**
     * Private so the class only carries constants and is never created.
     */
    private PkgDownloadState() {}

    /**
     * Field names must match the id names in the layouts character for character, including their
     * spelling, or this line stops compiling.
     */
    public static final int ad_bigimg_view = R.id.ad_bigimg_view;
    public static final int app_info_container = R.id.app_info_container;
    public static final int app_tag_container = R.id.app_tag_container;
    public static final int app_tag_container_app = R.id.app_tag_container_app;
    public static final int extend_area = R.id.extend_area;
    public static final int laucher_app_name = R.id.laucher_app_name;
    public static final int launcher_ad_tag_tv = R.id.launcher_ad_tag_tv;
    public static final int launcher_ad_tip = R.id.launcher_ad_tip;
    public static final int launcher_bottom_space_navigationbar = R.id.launcher_bottom_space_navigationbar;
    public static final int launcher_hottouch_click = R.id.launcher_hottouch_click;
    public static final int launcher_logo = R.id.launcher_logo;
    public static final int launcher_page_skip_countdown = R.id.launcher_page_skip_countdown;
    public static final int launcher_skip_tv = R.id.launcher_skip_tv;
    public static final int launcher_skip_view_container = R.id.launcher_skip_view_container;
    public static final int launcher_top_space_statusbar = R.id.launcher_top_space_statusbar;
    public static final int launcher_wifi_tag = R.id.launcher_wifi_tag;
    public static final int space_view_start_skip_placeholder = R.id.space_view_start_skip_placeholder;
}

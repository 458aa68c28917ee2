/*
 * Gathers the app's color resource ids under fixed names, so SDK code reaches them without
 * importing the app's R class itself.
 */
package com.vivo.apf.sdk;

import com.vivo.minigamecenter.R;

/** The app's color resource ids that the plug-in SDK's classes use. */
public final class ApfColorRes {
    /**
     * Each field copies the id, not the color, so it must be resolved through a Context or
     * Resources.
     */
    public static final int apf_sdk_widgets_dialog_text_color = R.color.apf_sdk_widgets_dialog_text_color;
    public static final int bg_color_play_btn = R.color.bg_color_play_btn;
    public static final int mini_apf_float_game_group_bg_color = R.color.mini_apf_float_game_group_bg_color;
    public static final int mini_widgets_color_apk_game_status_download = R.color.mini_widgets_color_apk_game_status_download;
    public static final int mini_widgets_secondary_color = R.color.mini_widgets_secondary_color;
}

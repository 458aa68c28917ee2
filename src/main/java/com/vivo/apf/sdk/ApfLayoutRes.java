/*
 * Names the app's layout resource ids for plug-in SDK code to pass to LayoutInflater or
 * setContentView. Each field holds only the id, so renaming a layout file in the app breaks this
 * class at build time.
 */
package com.vivo.apf.sdk;

import com.vivo.minigamecenter.R;

/** The app's layout resource ids that the plug-in SDK's classes use. */
public final class ApfLayoutRes {
    public static final int apf_sdk_core_dialog_activity_layout = R.layout.apf_sdk_core_dialog_activity_layout;
    public static final int apf_sdk_feedback_dialog = R.layout.apf_sdk_feedback_dialog;
    public static final int apf_sdk_feedback_dialog_item = R.layout.apf_sdk_feedback_dialog_item;
    public static final int apf_sdk_float_ball_play_btn = R.layout.apf_sdk_float_ball_play_btn;
    public static final int apf_sdk_float_game_group = R.layout.apf_sdk_float_game_group;
    public static final int apf_sdk_float_game_item = R.layout.apf_sdk_float_game_item;
    public static final int apf_sdk_float_view_layout = R.layout.apf_sdk_float_view_layout;
    public static final int apf_sdk_widgets_game_view = R.layout.apf_sdk_widgets_game_view;
}

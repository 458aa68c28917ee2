/*
 * Maps view-id names to the app's generated R.id values, so plug-in SDK code can look views up
 * through these fields while only this class depends on the app's R. Each field is just the id
 * number; which view it finds depends on the layout that was inflated.
 */
package com.vivo.apf.sdk;

import com.vivo.minigamecenter.R;

/** The app's id resource ids that the plug-in SDK's classes use. */
public final class ApfIdRes {
    public static final int btn_commit = R.id.btn_commit;
    public static final int cb_never_show_again = R.id.cb_never_show_again;
    /**
     * container is a generic name that any layout may use, so a lookup must start from the right
     * root view or it may find another layout's view.
     */
    public static final int container = R.id.container;
    public static final int et_other_feedback = R.id.et_other_feedback;
    public static final int fl_never_show_again = R.id.fl_never_show_again;
    public static final int game_count = R.id.game_count;
    public static final int game_group = R.id.game_group;
    /**
     * game_item1 to game_item3 are three separate ids, and code that picks one by index must map
     * the number to the field itself, since generated ids need not be consecutive.
     */
    public static final int game_item1 = R.id.game_item1;
    public static final int game_item2 = R.id.game_item2;
    public static final int game_item3 = R.id.game_item3;
    public static final int iv_apk_loaded_label = R.id.iv_apk_loaded_label;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_close_button = R.id.iv_close_button;
    public static final int iv_continue = R.id.iv_continue;
    public static final int iv_game_icon = R.id.iv_game_icon;
    public static final int iv_play = R.id.iv_play;
    public static final int iv_plugin_mask = R.id.iv_plugin_mask;
    public static final int iv_start_dialog_game_icon = R.id.iv_start_dialog_game_icon;
    public static final int loading_mask = R.id.loading_mask;
    public static final int lottie_mask = R.id.lottie_mask;
    public static final int lottie_view = R.id.lottie_view;
    public static final int play = R.id.play;
    public static final int progress = R.id.progress;
    public static final int rv_problem = R.id.rv_problem;
    public static final int tv_clear = R.id.tv_clear;
    public static final int tv_input_count = R.id.tv_input_count;
    public static final int tv_play = R.id.tv_play;
    public static final int tv_start_dialog_game_title = R.id.tv_start_dialog_game_title;
    public static final int tv_start_dialog_start = R.id.tv_start_dialog_start;
    public static final int tv_start_dialog_title = R.id.tv_start_dialog_title;
    public static final int tv_title = R.id.tv_title;
    public static final int v_anim = R.id.v_anim;
}

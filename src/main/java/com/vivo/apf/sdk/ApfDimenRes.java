package com.vivo.apf.sdk;

import com.vivo.minigamecenter.R;

/** The app's dimen resource ids that the plug-in SDK's classes use. */
public final class ApfDimenRes {
    public static final int apf_sdk_widgets_base_size_17 = R.dimen.apf_sdk_widgets_base_size_17;
    public static final int mine_my_list_icon_round = R.dimen.mine_my_list_icon_round;
    public static final int mini_apf_float_bg_stroke_width = R.dimen.mini_apf_float_bg_stroke_width;
    public static final int mini_size_24 = R.dimen.mini_size_24;
}

package com.vivo.minigamecenter.appwidget;

import com.vivo.minigamecenter.R;

/** The widget colours, under the names that the widget code uses. */
public final class MiniAppWidgetColors {
    public static final int mini_appwidget_pin_rlp_bg_color = R.color.mini_appwidget_pin_rlp_bg_color;
    public static final int mini_appwidget_pin_rlp_close_color = R.color.mini_appwidget_pin_rlp_close_color;
}

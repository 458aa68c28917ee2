package com.vivo.minigamecenter.appwidget;

import com.vivo.minigamecenter.R;

/** The widget layouts, under the names that the widget code uses. */
public final class MiniAppWidgetLayouts {
    public static final int mini_appwidget_pin_rlp_view = R.layout.mini_appwidget_pin_rlp_view;
    public static final int mini_appwidget_rlp = R.layout.mini_appwidget_rlp;
    public static final int mini_appwidget_rlp2 = R.layout.mini_appwidget_rlp2;
    public static final int mini_appwidget_rlp3 = R.layout.mini_appwidget_rlp3;
}

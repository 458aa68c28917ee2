package com.vivo.minigamecenter.appwidget;

import com.vivo.minigamecenter.R;

/** The widget dimensions, under the names that the widget code uses. */
public final class MiniAppWidgetDimens {
    public static final int mini_size_13 = R.dimen.mini_size_13;
}

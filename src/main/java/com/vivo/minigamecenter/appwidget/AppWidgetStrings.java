package com.vivo.minigamecenter.appwidget;

import com.vivo.minigamecenter.R;

/** The widget strings, under the names that the widget code uses. */
public final class AppWidgetStrings {
    public static final int mini_appwidget_game1_name = R.string.mini_appwidget_game1_name;
    public static final int mini_appwidget_game2_name = R.string.mini_appwidget_game2_name;
    public static final int mini_appwidget_game3_name = R.string.mini_appwidget_game3_name;
}

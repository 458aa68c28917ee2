/*
 * Reads and writes the game card and game config check timestamps, the game card update interval
 * and the shortcut flag, all in the app's default SharedPreferences file. Each getter supplies its
 * own default. Each saver writes with apply(), which updates the in-memory values at once and
 * writes to disk asynchronously.
 */
package com.vivo.hybrid.game.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GameSharedPrefUtils {
    public static final String KEY_LAST_GAME_CARD_UPDATE_CHECK_TIME = "prefs.last_game_card_update_check_time";
    public static final String KEY_LAST_GAME_CONFIG_CHECK_TIME = "prefs.last_game_config_check_time";
    public static final String KEY_GAME_CARD_UPDATE_INTERVAL = "prefs.game_card_update_interval";
    /**
     * 4 * 60 * 60 is 14,400 as an int, and multiplying by 1000L makes the result a long of
     * 14,400,000 ms.
     */
    public static final long DEFAULT_UPDATE_INTERVAL = 4 * 60 * 60 * 1000L; // 4 hours
    public static final String GAME_CARD_SHORTCUT_ENABLE = "game_card_shortcut_enable";

    public static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns 0 when nothing was ever saved, which reads as a check at the epoch.
     */
    public static long getLastUpdateCheckTime(Context context) {
        return get(context).getLong(KEY_LAST_GAME_CARD_UPDATE_CHECK_TIME, 0L);
    }

    public static void saveLastUpdateCheckTime(Context context, long time) {
        get(context).edit().putLong(KEY_LAST_GAME_CARD_UPDATE_CHECK_TIME, time).apply();
    }

    public static void saveUpdateInterval(Context context, long interval) {
        get(context).edit().putLong(KEY_GAME_CARD_UPDATE_INTERVAL, interval).apply();
    }

    /**
     * Falls back to DEFAULT_UPDATE_INTERVAL until saveUpdateInterval has stored a value.
     */
    public static long getUpdateInterval(Context context) {
        return get(context).getLong(KEY_GAME_CARD_UPDATE_INTERVAL, DEFAULT_UPDATE_INTERVAL);
    }

    /**
     * Defaults to true when the key is absent.
     */
    public static boolean getShortcutEnable(Context context) {
        return get(context).getBoolean(GAME_CARD_SHORTCUT_ENABLE, true);
    }

    public static long getLastGameConfigCheckTime(Context context) {
        return get(context).getLong(KEY_LAST_GAME_CONFIG_CHECK_TIME, 0L);
    }

    public static void saveLastGameConfigCheckTime(Context context, long time) {
        get(context).edit().putLong(KEY_LAST_GAME_CONFIG_CHECK_TIME, time).apply();
    }

}

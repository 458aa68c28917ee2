/*
 * Every value lives in one private preferences file under NAME, fetched through sp on each call.
 * Missing strings read as "", missing times as 0 and the retry switch as false. Writes go through
 * apply, which updates the in-memory values at once and writes the file in the background, so a
 * read right after a save sees the new value.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/** The points code's stored values: config caches, their update times, disabled items, snackbar mutes, the retry switch. */
public final class SpUtils {
    /**
     * Renaming this file name leaves every value stored under the old name unread.
     */
    private static final String NAME = "point_sdk_sp";

    private SpUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // A null value counts as a removal of the key, so the next read gives "".
        sp(context).edit().putString(key, value).apply();
    }

    public static String getActionConfigCache(Context context) {
        return getString(context, "action_config");
    }

    public static void saveActionConfigCache(Context context, String value) {
        putString(context, "action_config", value);
    }

    public static String getNotifyConfigCache(Context context) {
        return getString(context, "notify_config");
    }

    public static void saveNotifyConfigCache(Context context, String value) {
        putString(context, "notify_config", value);
    }

    public static long getNotifyConfigUpdateTime(Context context) {
        return sp(context).getLong("notify_config_time", 0L);
    }

    public static void markNotifyConfigUpdated(Context context) {
        // Stores the wall-clock milliseconds at the call, not a time passed in by the caller.
        sp(context).edit().putLong("notify_config_time", System.currentTimeMillis()).apply();
    }

    public static String getAdsConfig(Context context) {
        return getString(context, "ads_config");
    }

    public static void saveAdsConfig(Context context, String value) {
        putString(context, "ads_config", value);
    }

    public static long getConfigUpdateTime(Context context) {
        // Reads the same "ads_config_time" key that saveConfigUpdateTime writes, so this pair
        // times the ads config.
        return sp(context).getLong("ads_config_time", 0L);
    }

    public static void saveConfigUpdateTime(Context context) {
        sp(context).edit().putLong("ads_config_time", System.currentTimeMillis()).apply();
    }

    public static String getDisableItems(Context context) {
        return getString(context, "disable_items");
    }

    public static void putDisableItems(Context context, String value) {
        putString(context, "disable_items", value);
    }

    public static String getSnackbarMuteRecord(Context context) {
        return getString(context, "snackbar_mute_record");
    }

    public static void putSnackbarMuteRecord(Context context, String value) {
        putString(context, "snackbar_mute_record", value);
    }

    public static boolean isRetryEnabled(Context context) {
        // Off until setRetryEnabled(true) has been stored on this device.
        return sp(context).getBoolean("retry_enabled", false);
    }

    public static void setRetryEnabled(Context context, boolean enabled) {
        sp(context).edit().putBoolean("retry_enabled", enabled).apply();
    }
}

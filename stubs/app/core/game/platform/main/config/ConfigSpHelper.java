package app.core.game.platform.main.config;

// Stand-in for the platform's config-preferences helper: the main process keeps the config values
// that other processes send it in the preferences that the runtime reads its config from
// (GameSharedPrefUtils, the default preferences). Each extra of the intent that is a string,
// boolean, int, long or float is written under its key; an intent with no extras updates nothing.

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.vivo.hybrid.game.utils.GameSharedPrefUtils;

public final class ConfigSpHelper {
    private ConfigSpHelper() {
    }

    public static boolean updateConfigSp(Context context, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return false;
        }
        SharedPreferences.Editor editor = GameSharedPrefUtils.get(context).edit();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            }
        }
        return editor.commit();
    }
}

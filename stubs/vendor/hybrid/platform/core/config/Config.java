// Stand-in for the platform's remote config (its config server is in no file): the values are the ones
// that the main process keeps in the runtime's preferences (GameSharedPrefUtils), where MainProcessReceiver
// stores what other processes send it; a key that none was sent for gives the caller's default.
package vendor.hybrid.platform.core.config;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.utils.GameSharedPrefUtils;

import org.json.JSONObject;

public final class Config {
    private static final Config INSTANCE = new Config();

    private Config() {
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    private JSONObject values() {
        return new JSONObject(GameSharedPrefUtils.get(RuntimeApplicationDelegate.getInstance().getContext()).getAll());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return values().optBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return values().optInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return values().optLong(key, defaultValue);
    }

    /** The JSON array text stored at key, else null. */
    public org.json.JSONArray getJSONArray(String key) {
        return getJSONArray(key, null);
    }

    /** The JSON array text stored at key, else the one given as the default (null when that isn't one). */
    public org.json.JSONArray getJSONArray(String key, String defaultValue) {
        String value = values().optString(key, defaultValue);
        try {
            return value == null ? null : new org.json.JSONArray(value);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return values().optString(key, defaultValue);
    }
}

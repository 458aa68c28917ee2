package vendor.hybrid.platform.core.config;

import org.json.JSONObject;

/**
 * The platform's remote configuration. It is filled from the config server, which this build
 * doesn't reach, so every read gives the caller's default.
 */
public final class Config {
    private static final Config INSTANCE = new Config();
    private final JSONObject mValues = new JSONObject();

    private Config() {
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mValues.optBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mValues.optInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mValues.optLong(key, defaultValue);
    }

    public org.json.JSONArray getJSONArray(String key) {
        return mValues.optJSONArray(key);
    }

    /** The value at key, else the JSON array text given as the default (null when that isn't one). */
    public org.json.JSONArray getJSONArray(String key, String defaultValue) {
        org.json.JSONArray value = mValues.optJSONArray(key);
        if (value != null) {
            return value;
        }
        try {
            return new org.json.JSONArray(defaultValue);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return mValues.optString(key, defaultValue);
    }
}

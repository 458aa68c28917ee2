/*
 * Holds one lazily built instance for the whole process and reads and writes boolean settings in a
 * private SharedPreferences file named "hybrid_platform". Each caller goes through getInstance and
 * shares that instance and file.
 */
package vendor.hybrid.platform.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The platform's own settings, kept in one SharedPreferences file. */
public final class PreferenceUtils {
    private static PreferenceUtils sInstance;
    private final SharedPreferences mPrefs;

    private PreferenceUtils(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("hybrid_platform", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used. synchronized keeps two simultaneous first calls from
     * building two instances.
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceUtils(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}

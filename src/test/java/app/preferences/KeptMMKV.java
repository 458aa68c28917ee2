package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * For tests whose job reads back what it stored through MmkvStore (the played-games list): the default
 * instance keeps its values in memory. Robolectric calls the resetter only of shadows that its
 * annotation processor lists, not of this one, so each test class that uses it calls reset() after
 * each test.
 */
@Implements(MMKV.class)
public class KeptMMKV {
    private static final Map<String, Object> values = new HashMap<>();
    private static MMKV instance;

    @Resetter
    public static void reset() {
        values.clear();
        instance = null;
    }

    @Implementation
    protected static String initialize(Context context, MMKVLogLevel logLevel) {
        return "";
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        if (instance == null) instance = ReflectionHelpers.callConstructor(MMKV.class, ClassParameter.from(long.class, 0L));
        return instance;
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(String key, T def) {
        return values.containsKey(key) ? (T) values.get(key) : def;
    }

    private SharedPreferences.Editor write(String key, Object value) {
        values.put(key, value);
        return instance;
    }

    @Implementation protected String getString(String key, String def) { return read(key, def); }
    @Implementation protected boolean getBoolean(String key, boolean def) { return read(key, def); }
    @Implementation protected int getInt(String key, int def) { return read(key, def); }
    @Implementation protected long getLong(String key, long def) { return read(key, def); }
    @Implementation protected SharedPreferences.Editor putString(String key, String value) { return write(key, value); }
    @Implementation protected SharedPreferences.Editor putBoolean(String key, boolean value) { return write(key, value); }
    @Implementation protected SharedPreferences.Editor putInt(String key, int value) { return write(key, value); }
    @Implementation protected SharedPreferences.Editor putLong(String key, long value) { return write(key, value); }
}

// Stand-in for the open-platform sign-in SDK's key-value stores (obfuscated names as the callers
// use them; the SDK can't be had): i() holds the sign-in (empty: signed out), k() the SDK's flags.
package d.j.f.e.q;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class s {
    private static final s ACCOUNT = new s();
    private static final s FLAGS = new s();
    private final Map<String, Object> mValues = new ConcurrentHashMap<>();

    public static s i() {
        return ACCOUNT;
    }

    public static s k() {
        return FLAGS;
    }

    /** A string, or the default. */
    public String a(String key, String defaultValue) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /** A string, or null. */
    public String d(String key) {
        return a(key, null);
    }

    /** A flag, false when unset. */
    public boolean b(String key) {
        return Boolean.TRUE.equals(mValues.get(key));
    }

    public void b(String key, boolean value) {
        mValues.put(key, value);
    }
}

/*
 * Gives each game package one cached store over a private SharedPreferences file named after that
 * package. Every write uses commit, so it reaches disk before the call returns, and put reports
 * whether it succeeded.
 */
package lib.core.game.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One game's key-value store behind its localStorage API, kept in a preferences file of its own. */
public final class KeyValueStore {
    private static final Map<String, KeyValueStore> STORES = new ConcurrentHashMap<>();
    private final SharedPreferences mPrefs;

    private KeyValueStore(ApplicationContext context) {
        mPrefs = context.getContext().getSharedPreferences("localStorage_" + context.getPackage(), Context.MODE_PRIVATE);
    }

    public static KeyValueStore getInstance(ApplicationContext context) {
        // computeIfAbsent is atomic, so concurrent first calls for a package still create one
        // store. Later contexts of the same package reuse that store.
        return STORES.computeIfAbsent(context.getPackage(), pkg -> new KeyValueStore(context));
    }

    public String[] allKeys() {
        return mPrefs.getAll().keySet().toArray(new String[0]);
    }

    public boolean contains(String key) {
        return mPrefs.contains(key);
    }

    public String get(String key) {
        // Null when the key is absent.
        return mPrefs.getString(key, null);
    }

    public boolean put(String key, String value) {
        return mPrefs.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).commit();
    }

    public void clearAll() {
        mPrefs.edit().clear().commit();
    }
}

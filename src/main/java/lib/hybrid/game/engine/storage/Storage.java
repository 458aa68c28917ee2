/*
 * A singleton that reads and writes boolean flags in the private preferences file "game_runtime",
 * looking up the runtime's context on every call. getMmkv returns the process's default MMKV
 * instance.
 */
package lib.hybrid.game.engine.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;

/** The game runtime's own flags (SharedPreferences) and its MMKV store of account data. */
public final class Storage {
    private static final Storage INSTANCE = new Storage();

    public static Storage getInstance() {
        return INSTANCE;
    }

    public static MMKV getMmkv() {
        return MMKV.defaultMMKV();
    }

    private SharedPreferences prefs() {
        return RuntimeApplicationDelegate.getInstance().getContext().getSharedPreferences("game_runtime", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and disk later, so a getBoolean right after the call
        // already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }
}

/*
 * A process-wide singleton that maps a game's package name to its JSON text in the private
 * preferences file "game_performance". The text is stored and returned as is and never parsed
 * here.
 */
package lib.hybrid.core.game.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;

/** Each game's performance record (a JSON text), kept by package name. */
public final class PerformanceStore {
    private static final PerformanceStore INSTANCE = new PerformanceStore();

    private PerformanceStore() {
    }

    public static PerformanceStore getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call, so the runtime's context only has to exist when a record is read or
     * written.
     */
    private SharedPreferences prefs() {
        return RuntimeApplicationDelegate.getInstance().getContext().getSharedPreferences("game_performance", Context.MODE_PRIVATE);
    }

    public String getPerformanceJson(String pkg) {
        return prefs().getString(pkg, null);
    }

    public void savePerformanceJson(String pkg, String json) {
        // apply writes in the background, so the call returns before the record reaches disk.
        prefs().edit().putString(pkg, json).apply();
    }
}

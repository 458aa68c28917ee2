/*
 * Keeps, per openId, whether an account is marked as adult, in a private preferences file named
 * "anti_addiction". The single instance reads and writes through prefs on each call.
 */
package lib.platform.runtime.feature.antiaddiction;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;

/** The accounts (by openId) that the server has confirmed as adults: they skip the play-time check. */
public final class AntiAddictionSp {
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final AntiAddictionSp INSTANCE = new AntiAddictionSp();

    public static AntiAddictionSp getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched again on each call from the runtime's context, so the delegate's context must be set
     * up before first use.
     */
    private SharedPreferences prefs() {
        return RuntimeApplicationDelegate.getInstance().getContext().getSharedPreferences("anti_addiction", Context.MODE_PRIVATE);
    }

    public boolean hasAdultRecord(String openId) {
        // An openId never stored reads false, so an unknown account counts as not adult.
        return prefs().getBoolean(openId, false);
    }

    /**
     * apply updates memory at once and writes to disk in the background; a read right after sees
     * the new value.
     */
    public void setAdultRecord(String openId, boolean adult) {
        prefs().edit().putBoolean(openId, adult).apply();
    }
}

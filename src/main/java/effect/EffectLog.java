package effect;

import android.util.Log;

/** The light-effect code's log: errors go to the system log under the caller's tag. */
public final class EffectLog {
    private EffectLog() {}

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

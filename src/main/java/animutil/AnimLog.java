package animutil;

import android.util.Log;

/** Debug log of the animation helpers; quiet unless the tag is loggable at DEBUG. */
public final class AnimLog {
    private AnimLog() {}

    public static void log(String tag, String msg) {
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }
}

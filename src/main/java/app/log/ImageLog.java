/*
 * Builds a log message and passes it to LogUtil.d unless the volatile enabled switch is off. When
 * a throwable is given, its stack trace is appended after the text, and its message replaces a
 * null format.
 */
package app.log;

import android.util.Log;

import com.vivo.imageloader.utils.LogUtil;

public final class ImageLog {
    public static volatile boolean enabled = true;

    public static void log(int priority, Throwable t, String fmt, Object... args) {
        if (!enabled) return;
        // Formatting runs only when arguments are given, so a message containing a bare '%' and no
        // arguments is logged as is.
        if (args.length > 0) fmt = String.format(fmt, args);
        if (t != null) {
            if (fmt == null) fmt = t.getMessage();
            fmt = String.format("%1$s\n%2$s", fmt, Log.getStackTraceString(t));
        }
        LogUtil.d(priority, com.vivo.imageloader.core.a_2.d, fmt);
    }

    public static void debug(String fmt, Object... args) {
        log(Log.WARN, null, fmt, args);
    }
}

package hybrid.common.log.util;

import android.content.Context;
import android.util.Log;

/** The platform's log: every level goes to android.util.Log under the caller's tag. */
public final class Logger {
    private static String sPrefix = "";

    private Logger() {
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, String prefix) {
        sPrefix = prefix == null ? "" : prefix + ".";
    }

    public static void verbose(String tag, String msg) {
        Log.v(sPrefix + tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(sPrefix + tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(sPrefix + tag, msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(sPrefix + tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(sPrefix + tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(sPrefix + tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(sPrefix + tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(sPrefix + tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(sPrefix + tag, msg, t);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}

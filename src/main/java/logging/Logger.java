package logging;

import android.content.Context;

import com.vivo.ic.VLog;

/**
 * Log helper of the HTTP DNS and collector code: callers test enabled (or verbose) before building
 * a message; every level writes through VLog.
 */
public final class Logger {
    public static boolean enabled;
    public static boolean verbose;
    public static boolean debugEnabled;
    public static boolean isDebug;
    public static boolean verboseEnabled;

    private Logger() {
    }

    public static void init(Context context, boolean enable) {
        enabled = enable;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static void d(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        VLog.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        VLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        VLog.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        VLog.w(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        VLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        VLog.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        VLog.e(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        VLog.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        VLog.e(tag, msg, tr);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        VLog.e(tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        VLog.e(tag, msg, tr);
    }

    public static void debugException(String tag, String msg, Throwable tr) {
        VLog.d(tag, msg, tr);
    }
}

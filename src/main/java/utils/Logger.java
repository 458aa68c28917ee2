package utils;

import com.vivo.ic.VLog;

/** Log helper of the ad-config and points pop-up code; writes through VLog. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        VLog.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        VLog.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        VLog.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        VLog.e(tag, msg, tr);
    }
}

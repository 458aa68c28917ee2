package common.util.log;

import com.vivo.ic.VLog;

/** Log helper of the account SDK code; writes through VLog. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        VLog.d(tag, msg, tr);
    }

    public static void logWarn(String tag, String msg) {
        VLog.w(tag, msg);
    }
}

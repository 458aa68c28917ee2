/*
 * Every write method passes tag, message and throwable straight to the VLog call of its level and
 * checks none of the flag fields, so nothing here filters output. The init overloads only store or
 * ignore what callers pass.
 */
package util;

import com.vivo.ic.VLog;

/**
 * Log helper of the account and points code: every level writes through VLog; the several names of
 * one level are the ones its callers use.
 */
public final class Logger {
    public static boolean enabled;
    public static boolean verbose;
    public static boolean debugEnabled;
    public static boolean isDebug;
    /**
     * Public and mutable; of these five, only enabled is assigned in this class, by the
     * two-argument init, and only verbose is read, by isVerbose.
     */
    public static boolean verboseEnabled;

    private Logger() {
    }

    public static void init(android.content.Context context, boolean enable) {
        // Stores the flag only; the context is not kept and no log call reads enabled.
        enabled = enable;
    }

    public static boolean isVerbose() {
        // False unless a caller assigns the public verbose field.
        return verbose;
    }

    public static void v(String tag, String msg) {
        VLog.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        VLog.d(tag, msg);
    }

    /**
     * Writes at debug level, the same as d and debug.
     */
    public static void log(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        VLog.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        VLog.i(tag, msg);
    }

    public static void notice(String tag, String msg) {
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

    public static void warnWithCause(String tag, String msg, Throwable tr) {
        VLog.w(tag, msg, tr);
    }

    public static void warnWithError(String tag, String msg, Throwable tr) {
        VLog.w(tag, msg, tr);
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

    public static void errorWithCause(String tag, String msg, Throwable tr) {
        VLog.e(tag, msg, tr);
    }

    public static void errorWithException(String tag, String msg, Throwable tr) {
        VLog.e(tag, msg, tr);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        VLog.e(tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        VLog.e(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        VLog.e(tag, msg, tr);
    }

    /** The platform's code sets no prefix or level: VLog needs no setup. */
    public static void init(android.content.Context context) {
    }

    /**
     * Takes the name but stores nothing and changes no VLog setting.
     */
    public static void init(android.content.Context context, String name) {
    }

    public static boolean isDebug() {
        // Ignores the isDebug field of the same name, since Java keeps fields and methods apart.
        // Log.isLoggable's default threshold is INFO, so this is false unless the log.tag.Hybrid
        // system property lowers it to DEBUG.
        return android.util.Log.isLoggable("Hybrid", android.util.Log.DEBUG);
    }

    public static void verbose(String tag, String msg) {
        VLog.v(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        VLog.d(tag, msg, tr);
    }

    public static void info(String tag, String msg, Throwable tr) {
        VLog.i(tag, msg, tr);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        VLog.w(tag, msg, tr);
    }

    public static void log(String tag, String msg, Throwable tr) {
        VLog.d(tag, msg, tr);
    }

    public static void logWarn(String tag, String msg) {
        VLog.w(tag, msg);
    }

    public static void debugException(String tag, String msg, Throwable tr) {
        VLog.d(tag, msg, tr);
    }
}

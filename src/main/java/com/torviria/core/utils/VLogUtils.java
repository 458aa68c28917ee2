/*
 * Wraps android.util.Log under the kit's default tag "TorviRia". Debug lines depend on a runtime
 * flag, while info, warning and error lines are always written.
 */
package com.torviria.core.utils;

import android.util.Log;

/** Logging of the UI kit; debug lines only while sIsDebugOn. */
public final class VLogUtils {
    /**
     * Read once at class load from the tag's loggable level. It is public and non-final, so
     * callers can switch debug output at runtime.
     */
    public static boolean sIsDebugOn = Log.isLoggable("TorviRia", Log.DEBUG);

    private VLogUtils() {}

    /**
     * String.valueOf turns a null message into "null" before it reaches Log.
     */
    public static void d(String tag, String msg) { if (sIsDebugOn) Log.d(tag, String.valueOf(msg)); }
    public static void d(String msg) { d("TorviRia", msg); }
    public static void d(String tag, String msg, Throwable t) { if (sIsDebugOn) Log.d(tag, String.valueOf(msg), t); }
    public static void i(String msg) { i("TorviRia", msg); }
    /**
     * No flag check here: info, warning and error output ignores sIsDebugOn.
     */
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
    public static void e(String tag, Throwable t) { Log.e(tag, "", t); }
    public static void e(String msg) { Log.e("TorviRia", String.valueOf(msg)); }
}

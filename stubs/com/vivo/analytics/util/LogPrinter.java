// Stand-in for the analytics SDK's log printer: writes through android.util.Log.
package com.vivo.analytics.util;

import android.util.Log;

public final class LogPrinter {
    public static final class Holder {
        public static final LogPrinter INSTANCE = new LogPrinter();
    }

    public int debug(String tag, String msg) { return Log.d(tag, msg); }

    public int error(String tag, String msg) { return Log.e(tag, msg); }

    public int warn(String tag, String msg) { return Log.w(tag, msg); }

    public int info(String tag, String msg) { return Log.i(tag, msg); }

    public int verbose(String tag, String msg) { return Log.v(tag, msg); }

    public int error(String tag, String msg, Throwable tr) { return Log.e(tag, msg, tr); }

    public int info(String tag, String msg, Throwable tr) { return Log.i(tag, msg, tr); }

    public int verbose(String tag, String msg, Throwable tr) { return Log.v(tag, msg, tr); }

    public String getStackTraceString(Throwable tr) { return Log.getStackTraceString(tr); }
}

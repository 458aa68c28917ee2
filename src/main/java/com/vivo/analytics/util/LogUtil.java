package com.vivo.analytics.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.analytics.NoPorGuard;

import java.io.File;

/**
 * 日志工具类
 */
@NoPorGuard
public final class LogUtil {

    /**
     * LOG TAG.
     */
    public static final String LOG_TAG = "VivoData.";

    /**
     * Log For Event TAG.
     */
    public static final String EVENT_TAG = "VivoData.EventLog";


    public static final Object LOCK = new Object();
    public static final Object FILE_LOCK = new Object();

    public static final String LOG_FILE_DIRECTORY = "log";
    /**
     * Relative path pattern under the "log" directory that takes two string arguments, giving
     * "log/<first>_<second>.txt".
     */
    public static final String LOG_FILE = "log/%s_%s.txt";

    public static final String REG = "@";
    public static final long LOG_MAX_LENGTH = 100000000L;

    public static File sLogFile = null;
    public static HandlerThread sHandlerThread;
    public static Handler sHandler = null;


    /**
     * 输出Log
     *
     * @param tag LOG TAG
     * @param msg 信息
     * @return 结果
     */
    public static int d(String tag, String msg) {
        // Every logging method checks LogConfig.enabled on each call, so switching it takes effect
        // at once; while it is off nothing reaches LogPrinter and -1 is returned.
        if (LogConfig.enabled) {
            // The shared prefix is put before every tag, so tag "Net" is logged as "VivoData.Net".
            return LogPrinter.Holder.INSTANCE.debug(LOG_TAG + tag, msg);
        }
        return -1;
    }

    /**
     * 输出Log
     *
     * @param tag LOG TAG
     * @param msg 信息
     * @return 结果
     */
    public static int e(String tag, String msg) {
        if (LogConfig.enabled) {
            return LogPrinter.Holder.INSTANCE.error(LOG_TAG + tag, msg);
        }
        return -1;
    }

    /**
     * 输出Log
     *
     * @param tag LOG TAG
     * @param msg 信息
     * @return 结果
     */
    public static int w(String tag, String msg) {
        if (LogConfig.enabled) {
            return LogPrinter.Holder.INSTANCE.warn(LOG_TAG + tag, msg);
        }
        return -1;
    }

    /**
     * 输出Log
     *
     * @param tag LOG TAG
     * @param msg 信息
     * @return 结果
     */
    public static int i(String tag, String msg) {
        if (LogConfig.enabled) {
            return LogPrinter.Holder.INSTANCE.info(LOG_TAG + tag, msg);
        }
        return -1;
    }

    /**
     * 输出Log
     *
     * @param tag LOG TAG
     * @param msg 信息
     * @return 结果
     */
    public static int v(String tag, String msg) {
        if (LogConfig.enabled) {
            return LogPrinter.Holder.INSTANCE.verbose(LOG_TAG + tag, msg);
        }
        return -1;
    }


    /**
     * 获取throwable的stacktrace
     *
     * @param tr Throwable
     * @return 字符串
     */
    public static String getThrowable(Throwable tr) {
        // Not gated by LogConfig.enabled, so callers get the stack trace text even while logging
        // is off.
        return LogPrinter.Holder.INSTANCE.getStackTraceString(tr);
    }

    /**
     * 输出Log
     *
     * @param tag LOG TAG
     * @param tr  Throwable
     * @return 结果
     */
    public static int e(String tag, Throwable tr) {
        // The stack trace string is only built inside the enabled branch, so no formatting cost is
        // paid when logging is off.
        if (LogConfig.enabled) {
            return LogPrinter.Holder.INSTANCE.error(LOG_TAG + tag, getThrowable(tr));
        }
        return -1;
    }

    /**
     * 输出Log
     *
     * @param tag LOG TAG
     * @param msg 日志内容
     * @param tr  Throwable
     * @return 结果
     */
    public static int i(String tag, String msg, Throwable tr) {
        // The throwable is handed to LogPrinter unformatted rather than turned into a string here.
        if (LogConfig.enabled) {
            return LogPrinter.Holder.INSTANCE.info(LOG_TAG + tag, msg, tr);
        }
        return -1;
    }

    /**
     * 输出Log
     *
     * @param tag LOG TAG
     * @param msg 日志内容
     * @param tr  Throwable
     * @return 结果
     */
    public static int v(String tag, String msg, Throwable tr) {
        if (LogConfig.enabled) {
            return LogPrinter.Holder.INSTANCE.verbose(LOG_TAG + tag, msg, tr);
        }
        return -1;
    }

    /**
     * 输出Log
     *
     * @param tag LOG TAG
     * @param msg 日志内容
     * @param tr  Throwable
     * @return 结果
     */
    public static int e(String tag, String msg, Throwable tr) {
        if (LogConfig.enabled) {
            return LogPrinter.Holder.INSTANCE.error(LOG_TAG + tag, msg, tr);
        }
        return -1;
    }
}

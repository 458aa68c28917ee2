/*
 * Forwards log calls to LogHelper at the matching level after prefixing each tag with "apf.sdk:".
 * For example, tag "HybridMessage" is written as "apf.sdk:HybridMessage".
 */
package com.vivo.apf.sdk.hybrid;

import log.LogHelper;

public class LogUtils {
    private static final String TAG_PREFIX = "apf.sdk:";

    public static void d(String tag, String msg) {
        LogHelper.debug(TAG_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        LogHelper.error(TAG_PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        LogHelper.info(TAG_PREFIX + tag, msg);
    }

    public static void v(String tag, String msg) {
        LogHelper.verbose(TAG_PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        LogHelper.warn(TAG_PREFIX + tag, msg);
    }

    /**
     * Logged at warn level, the same as w.
     */
    public static void wtf(String tag, String msg) {
        LogHelper.warn(TAG_PREFIX + tag, msg);
    }

    /**
     * The Throwable overloads use the same prefix and go to LogHelper's WithThrowable variants;
     * wtf again maps to warn.
     */
    public static void d(String tag, String msg, Throwable tr) {
        LogHelper.debugWithThrowable(TAG_PREFIX + tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogHelper.errorWithThrowable(TAG_PREFIX + tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        LogHelper.infoWithThrowable(TAG_PREFIX + tag, msg, tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        LogHelper.verboseWithThrowable(TAG_PREFIX + tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        LogHelper.warnWithThrowable(TAG_PREFIX + tag, msg, tr);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        LogHelper.warnWithThrowable(TAG_PREFIX + tag, msg, tr);
    }
}

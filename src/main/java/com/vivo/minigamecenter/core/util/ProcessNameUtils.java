/*
 * Resolves the name of a process by trying several sources in turn, caching the answer for the
 * current process only. For the current pid, getProcessName tries Application.getProcessName on
 * API 28 and later, then a reflective call to ActivityThread.currentProcessName, then
 * /proc/<pid>/cmdline, then ActivityManager's running-process list, which is used only when
 * tryActivityManager is true. The first non-empty answer is stored in cachedProcessName and
 * returned by every later call. For other pids, getProcessNameByPid skips the cache and the first
 * two sources and uses only cmdline and then ActivityManager.
 */
package com.vivo.minigamecenter.core.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class ProcessNameUtils {
    /**
     * Shared static cache for the current process. Every call re-checks it for emptiness, so a
     * null or empty result is never treated as cached and the whole chain runs again next time.
     */
    public static String cachedProcessName;

    /**
     * 获取当前进程的名称
     *
     * @param context
     * @return processName
     */
    public static String getProcessName(Context context, boolean tryActivityManager) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getProcessNameFromApplication();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getProcessNameFromActivityThread();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = readProcessCmdline(android.os.Process.myPid());
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        // This last fallback's result is stored even when it is null, which leaves the cache empty
        // so that a later call retries every source.
        cachedProcessName = getProcessNameFromActivityManager(context, android.os.Process.myPid(), tryActivityManager);
        return cachedProcessName;
    }

    /**
     * Routes through getProcessNameByPid, which sends myPid back to getProcessName, so this also
     * uses the cache.
     */
    public static String getCurrentProcessName(Context context, boolean tryActivityManager) {
        return getProcessNameByPid(context, android.os.Process.myPid(), tryActivityManager);
    }

    public static String getProcessNameFromApplication() {
        // Application.getProcessName exists only from API 28 (P). Earlier versions return null so
        // that the caller falls through to the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public static String getProcessNameFromActivityThread() {
        try {
            // Passing false for initialize loads the class without running its static initializer.
            // A missing class or method, or a failed access, lands in the catch block and yields
            // null.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method getProcessNameMethod = activityThreadClass.getDeclaredMethod("currentProcessName");
            getProcessNameMethod.setAccessible(true);
            // currentProcessName is static, so it is invoked with a null receiver. A non-String
            // result is ignored.
            Object result = getProcessNameMethod.invoke(null);

            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取给定进程id的进程名称
     */
    public static String getProcessNameByPid(Context context, int pid, boolean tryActivityManager) {
        // The current pid takes the cached multi-source chain instead of the two-source path
        // below.
        if (pid == android.os.Process.myPid()) {
            return getProcessName(context, tryActivityManager);
        }
        String processName = readProcessCmdline(pid);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getProcessNameFromActivityManager(context, pid, tryActivityManager);
        return processName;
    }

    /**
     * A null closeable is a no-op, and any Throwable thrown by close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable throwable) {
                //ignored
            }
        }
    }

    public static String readProcessCmdline(int pid) {

        String processName = null;
        // A pid of zero or below cannot name a /proc entry, so it returns null without touching
        // the file system.
        if (pid <= 0) {
            return null;
        }
        File file = new File("/proc/" + pid + "/cmdline");

        // The file is absent when no such process exists, and the method then returns null. A read
        // IOException also leaves processName null.
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String tmpName = reader.readLine();
                if (tmpName != null) {
                    // cmdline usually has no newline, so readLine returns its whole content.
                    // trim() strips leading and trailing characters up to U+0020, including
                    // trailing NUL bytes.
                    processName = tmpName.trim();
                }

            } catch (IOException e) {
                //ignored
            } finally {
                // Runs even when the FileReader constructor threw, in which case reader is still
                // null and closeQuietly does nothing.
                closeQuietly(reader);
            }
        }
        return processName;
    }

    public static String getProcessNameFromActivityManager(Context context, int pid,
                                                           boolean tryActivityManager) {
        // Without the caller's opt-in this source is skipped and null is returned.
        if (!tryActivityManager) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }

        // Scans linearly and returns the name of the first entry whose pid matches, or null when
        // none does.
        for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}

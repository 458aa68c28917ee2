/*
 * Resolves and caches the current package name and process name for a Context, and derives the
 * part of the process name that marks a secondary process. getProcessName tries three sources in
 * order. First Application.getProcessName on API 28 and later, then ActivityThread through
 * reflection, then a scan of running processes for this pid. It caches the first non-empty answer.
 * Empty results are not cached, so later calls retry.
 */
package app.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

import util.Logger;

public final class ProcessInfo {
    public final Context context;
    public String packageName = "";
    public String processName = "";
    public int counter = 0;
    /**
     * Serialises the lookups in getProcessName. Reads of the cached fields are not locked.
     */
    public final Object lock = new Object();

    /**
     * Returns an empty string when the process name equals the package name. For a name such as
     * "pkg:remote" it returns the text after the first colon, "remote". If there is no colon, or
     * the colon is at position 0, it returns the whole name.
     */
    public String getProcessSuffix() {
        final String packageName = getPackageName();
        final String processName = getProcessName();
        if (packageName.equals(processName)) {
            return "";
        }

        int pos = processName.indexOf(":");
        if (pos > 0) {
            return processName.substring(pos + 1);
        }
        return processName;
    }

    public ProcessInfo(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        // Only a non-empty package name is cached, so a failed read is repeated on the next call.
        if (TextUtils.isEmpty(packageName)) {
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) this.packageName = packageName;
        }
        return this.packageName;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            synchronized (lock) {
                String processName;

                // Each later source runs only if the earlier ones returned empty.
                if ((processName = getProcessNameByApplication()).isEmpty() && (processName = getProcessNameByActivityThread()).isEmpty()) {
                    processName = getProcessNameByActivityManager(context);
                }

                // An empty result leaves the field empty, so the next call repeats all three
                // lookups.
                if (!processName.isEmpty()) {
                    this.processName = processName;
                }
            }
        }
        return this.processName;
    }

    public static String getProcessNameByActivityThread() {
        try {
            // The class is loaded without initialisation. currentProcessName is a static method,
            // so invoke is given a null receiver.
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            final Method method = activityThread.getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            method.setAccessible(true);
            final Object result = method.invoke(null);
            if (result instanceof String) {
                final String processName = (String) result;
                if (!TextUtils.isEmpty(processName)) return processName;
            }
        } catch (Throwable e) {
            if (Logger.enabled) Logger.exception("ProcessInfo", "getProcessNameByActivityThread", e);
        }

        return "";
    }

    public static String getProcessNameByActivityManager(Context context) {
        if (context == null) return "";
        try {
            // Matches this process by pid against the system's list of running processes. A null
            // list or no match gives an empty string.
            final int pid = android.os.Process.myPid();
            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (am != null) {
                final List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
                if (runningAppProcessInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                        if (appProcess.pid == pid) {
                            final String processName = appProcess.processName;
                            return TextUtils.isEmpty(processName) ? "" : processName;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            if (Logger.enabled) Logger.exception("ProcessInfo", "getProcessNameByActivityManager", e);
        }

        return "";
    }

    public static String getProcessNameByApplication() {
        // Application.getProcessName exists only from API 28, so older versions go straight to the
        // empty result.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                final String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) return processName;
            } catch (Throwable e) {
                if (Logger.enabled) Logger.exception("ProcessInfo", "getProcessNameByApplication", e);
            }
        }

        return "";
    }
}

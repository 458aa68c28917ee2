/*
 * Static helpers with no state of their own: the shown activity and its decor view come from
 * ActivityTracker. Resources, density and the foreground check use the PointSdk context, falling
 * back to the system resources or to false when that context is null.
 */
package util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Process;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.webkit.URLUtil;

import com.vivo.pointsdk.PointSdk;

import java.io.Closeable;
import java.util.List;

/** Small helpers of the points code: closing, timing, the shown activity, the app's resources. */
public final class CloseUtils {
    private CloseUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Any exception from close, runtime ones included, is dropped, so callers need no second
        // try around it.
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void closeCursor(Cursor cursor) {
        // A Cursor is Closeable, so it gets the same null check and quiet close.
        closeQuietly(cursor);
    }

    /** Milliseconds on the elapsed-realtime clock since start. */
    public static long elapsedSince(long start) {
        // start must come from SystemClock.elapsedRealtime; start 1000 read at 1500 gives 500.
        return SystemClock.elapsedRealtime() - start;
    }

    public static Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    public static View getTopView() {
        Activity activity = getCurrentActivity();
        // Null when no activity is tracked or the tracked one has been collected.
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    public static Resources currentResources() {
        Context context = PointSdk.getInstance().getContext();
        // System resources hold only the platform's own values, but their display metrics still
        // serve dpToPx.
        return context == null ? Resources.getSystem() : context.getResources();
    }

    public static float dpToPx(float dp) {
        // For example 2 dp at a density of 3.0 gives 6.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, currentResources().getDisplayMetrics());
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /** True when this process is the foreground one. */
    public static boolean isAppForeground() {
        Context context = PointSdk.getInstance().getContext();
        if (context == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    // Answers from this process's own entry; false when the list is null or holds
                    // no entry for this pid.
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}

/*
 * Samples used heap on its own looper thread and passes it, in KB, to a MonitorCallback once a
 * second. start() must run before prepare(), which builds the Handler on getLooper() and posts the
 * first sample. Each sample reposts itself, so pausing only skips the report.
 */
package app.hybrid.game.core.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/** Samples the game's memory use once a second while the game is in front. */
public class MonitorThread extends HandlerThread {
    private static final long INTERVAL_MS = 1000;
    private final MonitorCallback mCallback;
    private Handler mHandler;
    /**
     * Volatile because callers set it while the monitor thread reads it.
     */
    private volatile boolean mPaused;

    public MonitorThread(Context context, MonitorCallback callback) {
        super("game-debug-monitor");
        mCallback = callback;
    }

    public static String extractActivityName(Activity activity) {
        return activity.getComponentName().getShortClassName();
    }

    public void prepare() {
        mHandler = new Handler(getLooper());
        mHandler.post(this::sample);
    }

    private void sample() {
        if (!mPaused) {
            Runtime runtime = Runtime.getRuntime();
            // Integer KB: 5,000,000 used bytes give 4882.
            mCallback.onSample((runtime.totalMemory() - runtime.freeMemory()) / 1024);
        }
        mHandler.postDelayed(this::sample, INTERVAL_MS);
    }

    public void pauseMonitor() {
        mPaused = true;
    }

    public void resumeMonitor() {
        mPaused = false;
    }
}

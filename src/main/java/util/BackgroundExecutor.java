/*
 * Posts tasks through Handlers, either to one background thread or to the main thread. The
 * background thread starts on first use and is never quit here; its tasks run one at a time in
 * posting order. remove cancels a pending task on both queues.
 */
package util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** One worker thread and the main thread, for the points, report and web-bridge code. */
public final class BackgroundExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the synchronized worker(); null until a task first needs it.
     */
    private static Handler worker;

    private BackgroundExecutor() {
    }

    private static synchronized Handler worker() {
        // Synchronized, so two first callers cannot start two threads.
        if (worker == null) {
            HandlerThread thread = new HandlerThread("point-background");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    public static void execute(Runnable task) {
        worker().post(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        worker().postDelayed(task, delayMillis);
    }

    public static void postToMain(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void remove(Runnable task) {
        MAIN.removeCallbacks(task);
        // Calls worker(), so removing before any background task still starts the thread. Only
        // pending posts are removed; a task already running is not stopped.
        worker().removeCallbacks(task);
    }
}

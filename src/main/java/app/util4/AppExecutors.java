/*
 * Provides a shared thread pool and a handler for the main looper. post and postDelayed run their
 * work on the main thread.
 */
package app.util4;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors {

    /**
     * Bounded to 128 tasks. The pool adds threads beyond its 2 core threads, up to 4, only once
     * this queue is full. When 4 threads are busy and the queue is full, execute rejects the task
     * with the default abort policy.
     */
    public static final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(128);

    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            2, 4, 60, TimeUnit.SECONDS, queue);

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}

/*
 * Runs tasks on a single background HandlerThread that starts when the class is first loaded and
 * is shared by every caller. All static methods post to that one looper, so tasks run one at a
 * time in queue order. A null runnable is refused with a false return instead of being posted.
 */
package com.vivo.hybrid.game.runtime.hapjs.tm;

import android.os.Handler;
import android.os.HandlerThread;

import util.Logger;

public class WorkerThread {
    public static final String TAG = "WorkerThread";
    public static Handler sScheduleHandler;

    static {
        HandlerThread handlerThread = new HandlerThread("Game-Schedule-Thread");
        handlerThread.start();
        sScheduleHandler = new Handler(handlerThread.getLooper());
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        sScheduleHandler.removeCallbacks(runnable);
    }

    public static boolean run(Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        sScheduleHandler.post(runnable);
        return true;
    }

    public static boolean runAtFrontOfQueue(Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        // Jumps ahead of tasks already waiting but still runs after the task currently executing.
        sScheduleHandler.postAtFrontOfQueue(runnable);
        return true;
    }

    public static boolean runDelay(Runnable runnable, long delay) {
        // A negative delay is logged and refused like a null runnable, so callers get false
        // instead of an immediate run.
        if (runnable != null && delay >= 0) {
            sScheduleHandler.postDelayed(runnable, delay);
            return true;
        } else {
            Logger.d(TAG, "Failed to execute delay task, delay = " + delay);
            return false;
        }
    }
}

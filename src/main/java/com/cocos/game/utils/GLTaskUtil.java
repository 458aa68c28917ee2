/*
 * Defers Runnables while paused. executeTask runs a task at once on the caller's thread, or queues
 * it while mIsPaused is set. onResume clears the flag and posts each queued task, in order, to the
 * GameRuntime JS thread.
 */
package com.cocos.game.utils;

import com.vivo.hybrid.game.jsruntime.GameRuntime;

import java.util.ArrayList;
import java.util.List;

public class GLTaskUtil {
    public volatile boolean mIsPaused = false;
    public List<Runnable> mTasks = new ArrayList<>();

    public static GLTaskUtil _instance;

    public static GLTaskUtil getInstance() {
        if (_instance == null) {
            _instance = new GLTaskUtil();
        }
        return _instance;
    }

    public void executeTask(Runnable task) {
        if (task == null) {
            return;
        }

        // The check and the add share the lock with onResume, so a task is either queued before
        // the queue is drained or run directly.
        synchronized (mTasks) {
            if (mIsPaused) {
                mTasks.add(task);
                return;
            }
        }
        task.run();
    }

    public void onPause() {
        mIsPaused = true;
    }

    public void onResume() {
        synchronized (mTasks) {
            mIsPaused = false;
            _resumeTask();
        }
    }

    private void _resumeTask() {
        // Without an activity the queue is kept for a later onResume.
        if (GameRuntime.getInstance().getActivity() == null) {
            return;
        }

        for (final Runnable task : mTasks) {
            GameRuntime.getInstance().runOnJsThread(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        }
        mTasks.clear();
    }
}

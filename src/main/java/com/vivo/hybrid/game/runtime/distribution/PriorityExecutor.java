/*
 * Lets callers queue Runnables with an integer priority. Each task is wrapped in a FutureTask that
 * compares by that number, so a priority-ordered work queue hands out the smallest number first.
 * The wrapper is returned so the caller can cancel or wait on it.
 */
package com.vivo.hybrid.game.runtime.distribution;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A pool over a priority queue: a waiting task with a lower priority number runs first. */
public class PriorityExecutor extends ThreadPoolExecutor {
    public PriorityExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                            RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    public Future<?> submit(Runnable task, int priority) {
        PriorityTask future = new PriorityTask(task, priority);
        // Uses execute rather than submit, so the queued element is the comparable wrapper itself
        // and not another FutureTask wrapped around it.
        execute(future);
        return future;
    }

    private static class PriorityTask extends FutureTask<Object> implements Comparable<PriorityTask> {
        private final int mPriority;

        PriorityTask(Runnable task, int priority) {
            super(task, null);
            mPriority = priority;
        }

        @Override
        public int compareTo(PriorityTask other) {
            // Equal priorities compare as 0, so their order among themselves is left to the queue.
            return Integer.compare(mPriority, other.mPriority);
        }
    }
}

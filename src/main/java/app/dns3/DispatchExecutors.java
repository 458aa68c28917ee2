/*
 * Creates the executor that runs DNS dispatch tasks and the thread factory that names its threads.
 */
package app.dns3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DispatchExecutors {
      public static synchronized ExecutorService newExecutor() {
        // With zero core threads, no upper bound and a SynchronousQueue, each task either reuses
        // an idle thread or gets a new one, and idle threads exit after 60 seconds. Nothing queues
        // here, so any limit on concurrency belongs to the caller.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                createThreadFactory("HttpDns Dispatcher", false));
    }

    public static ThreadFactory createThreadFactory(String threadName, boolean daemon) {
        final String name = threadName;
        final boolean daemonThread = daemon;
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // All threads from this factory share the same name.
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemonThread);
                return thread;
            }
        };
    }

}

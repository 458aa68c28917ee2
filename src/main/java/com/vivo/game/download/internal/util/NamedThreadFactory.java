/*
 * Creates threads that run at background priority and are named with a prefix plus a running
 * number.
 */
package com.vivo.game.download.internal.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * The counter is static and shared by all factories, so factories "a-" and "b-" used in turn
     * yield a-1, b-2, a-3.
     */
    public static final AtomicInteger poolNumber = new AtomicInteger(1);
    public final String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread result = new Thread(namePrefix + poolNumber.getAndIncrement()) {
            @Override
            public void run() {
                // Set inside run because setThreadPriority(int) applies to the calling thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        };

        return result;
    }
}

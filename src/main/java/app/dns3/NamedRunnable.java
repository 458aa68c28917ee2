/*
 * Runs subclass work under a thread name formatted once at construction, and puts the thread's
 * previous name back afterwards.
 */
package app.dns3;

public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        this.threadName = String.format(format, args);
    }

    @Override
    public final void run() {
        String previousName = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);

        try {
            execute();
        } finally {
            // This sits in finally, so a pooled thread drops this task's name even when execute
            // throws.
            Thread.currentThread().setName(previousName);
        }

    }

    public abstract void execute();
}

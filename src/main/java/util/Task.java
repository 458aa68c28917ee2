package util;

/**
 * A Runnable for the handlers and executors of the points, report and web-bridge code. Callers give
 * its body as run(), or under one of the names run() reaches: safeRun(), execute() or runTask().
 */
public abstract class Task implements Runnable {
    @Override
    public void run() { safeRun(); }
    public void safeRun() { execute(); }
    public void execute() { runTask(); }
    public void runTask() {}
}

/*
 * Process-wide holder of two named executors and a main-looper Handler, created lazily on the
 * first getInstance call through the holder class. runOnDefault hands work to the default executor
 * and logs any failure to submit instead of rethrowing it, so a rejected task is dropped with only
 * a log entry.
 */
package executor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;

public class TaskRunner {
    public final Executor defaultExecutor = NamedExecutorsKt.defaultNamedExecutor("VGameThreadPool-default");
    public final Executor downloadExecutor = NamedExecutorsKt.ioNamedExecutor("VGameThreadPool-download");
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class InstanceHolder {
        public static final TaskRunner INSTANCE = new TaskRunner();
    }

    public static TaskRunner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void runOnDefault(Runnable runnable) {
        try {
            defaultExecutor.execute(runnable);
        } catch (Throwable e) {
            Log.e("VGameThreadPool", "runOnDefault failed!", e);
        }
    }
}

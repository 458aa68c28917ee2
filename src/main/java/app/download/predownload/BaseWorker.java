/*
 * Runs a download job on its own thread and ties it to the shared job state. run() marks the
 * worker running and takes a partial wake lock plus a task from the monitor that subclasses
 * create. It then calls doWork(), and its finally block releases the lock if held, clears the
 * thread's interrupt flag and releases the monitor task. stop() reaches a running worker in two
 * ways: through the JobData control, and by interrupting the thread given to setThread.
 * setDownloadInfo refuses to swap the JobData once run() has set isRunning.
 */
package app.download.predownload;

import android.content.Context;
import android.os.PowerManager;

import com.vivo.game.download.internal.core.JobStateManager;
import com.vivo.minigamecenter.core.util.FrozenTaskRequest;

import com.vivo.ic.VLog;

public abstract class BaseWorker implements Runnable {
    public final JobStateManager jobStateManager = JobStateManager.INSTANCE;
    public final Context context;
    public boolean isRunning = false;
    /**
     * Thread that stop() interrupts; until setThread is called, stop() only records the reason and
     * notifies the state manager.
     */
    public Thread workerThread;
    public JobData mJobData;

    public BaseWorker(Context context, JobData jobData) {
        this.context = context;
        this.mJobData = jobData;
    }

    public JobData getJobData() {
        return mJobData;
    }

    public String getPackageName(){
        return mJobData.getPkgName();
    }

    public void setThread(Thread thread) {
        workerThread = thread;
    }

    /**
     * Records the reason and gives it to the worker's own job as its control, which shouldAbort
     * reads (each dispatch pass loads the jobs anew, so a pause or delete reaches a running worker
     * only here). Notifies the state manager in every case, but a reason of 0 never interrupts the
     * worker thread.
     */
    public void stop(int reason) {
        mJobData.getJob().setStopReason(reason);
        mJobData.setControl(reason);

        Thread thread = workerThread;
        if (thread != null && reason != 0) {
            thread.interrupt();
        }
        jobStateManager.onStateChanged(mJobData);
    }

    public void setDownloadInfo(JobData downloadData) {
        if (this.isRunning) {
            throw new IllegalStateException("Can't change downloadInfo while thread is running!!");
        }
        this.mJobData = downloadData;
    }

    public void setErrorMessage(String errorMsg) {
        mJobData.setWorkDir(errorMsg);
    }

    @Override
    public final void run() {
        PowerManager.WakeLock wakeLock = null;
        isRunning = true;

        // getSystemService may return null, in which case the work runs without a wake lock.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        FrozenTaskRequest monitor = createMonitor();
        try {
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "vivogame:DownloadWakeLock");
                // The timeout of 1200 * 1000 ms (20 minutes) lets the lock lapse on its own if the
                // release in finally is never reached.
                wakeLock.acquire(1200 * 1000);
            }
            // Paired with releaseTask in finally, so a failing doWork still releases the task;
            // releaseTask also runs if acquireTask itself throws.
            monitor.acquireTask();
            doWork();
        } finally {
            if(wakeLock != null) {
                try {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } catch (Exception e) {
                    VLog.e("BaseWorker", " wakeLock.release() error", e);
                }
            }
            // Clears an interrupt set by stop() so it does not carry over to whatever this thread
            // runs next.
            Thread.interrupted();
            monitor.releaseTask();
        }
    }

    public abstract void doWork();

    public abstract FrozenTaskRequest createMonitor();
}

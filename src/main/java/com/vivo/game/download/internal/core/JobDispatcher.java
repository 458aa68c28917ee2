/*
 * A single background thread decides which download and install jobs should run. Each update
 * request wakes it, and it re-reads every job from the database. Each job is routed by status to
 * one of two fixed-size executors. A job that already has a running worker is stopped or left
 * running, a cancelled job is deleted, and an eligible job is queued again. The executors'
 * before/after hooks register running workers with the shared state manager and re-run the idle
 * check. That check stops the services on the main thread 30 seconds after no job can still
 * proceed.
 */
package com.vivo.game.download.internal.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.vivo.game.download.DebugFlags;
import com.vivo.game.download.GameDownloader;
import com.vivo.game.download.internal.db.DownloadDatabase;
import com.vivo.game.download.internal.util.DownloadHelper;
import com.vivo.game.download.internal.util.FileUtils;
import com.vivo.game.download.internal.util.NamedThreadFactory;

import app.download.predownload.BaseWorker;
import app.download.predownload.DownloadWorker;
import app.download.predownload.InstallWorker2;
import app.download.predownload.JobData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.vivo.ic.VLog;

/**
 * Worker scheduler of all download jobs.
 */
public class JobDispatcher extends Thread {

    /**
     * Holds at most one signal, so repeated update requests that arrive before the loop takes one
     * merge into a single dispatch pass.
     */
    public final ArrayBlockingQueue<Integer> pendingSignals = new ArrayBlockingQueue<>(1);
    public final ThreadPoolExecutor downloadExecutor;
    public final ThreadPoolExecutor installExecutor;
    public final JobStateManager stateManager = JobStateManager.INSTANCE;
    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    public JobDispatcher(Context context) {
        super("JobDispatcher");
        this.context = context;
        downloadExecutor = new DownloadExecutor();
        installExecutor = new InstallExecutor();
        // Stops the patch and download services; scheduleCheck posts this to the main thread after
        // an idle delay.
        this.updateCheckTask = new Runnable() {
            @Override
            public void run() {
                ServiceBindingManager scheduler = GameDownloader.INSTANCE.getScheduler();
                scheduler.stopPatchService();
                scheduler.stopDownloadService();
            }
        };
    }

    /**
     * A job is downloadable when its status is below 40, its control is 0 and its status is not
     * 30; for example, status 20 with control 0 gives true, and status 30 gives false.
     */
    public final boolean shouldDownload(JobData job) {
        int status = job.getStatus();
        if (status >= 40) {
            return false;
        }
        if (job.getControl() == 0) {
            return status != 30;
        }
        return false;
    }

    /**
     * A job is installable only when 40 <= status < 200, control is 0 and status is not 110; for
     * example, status 40 qualifies and status 200 does not.
     */
    public final boolean shouldInstall(JobData job) {
        int status = job.getStatus();
        return status >= 40
                && status < 200
                && job.getControl() == 0
                && status != 110;
    }

    /**
     * Removes every not-yet-started runnable from the executor's queue and keys it by package
     * name, so dispatchTasks can reuse it or drop it. The cast assumes the queue holds only T, and
     * a later duplicate package replaces an earlier one.
     */
    public final <T extends BaseWorker> Map<String, T> drainQueuedTasks(ThreadPoolExecutor executor){

        List<Runnable> all = new ArrayList<>();
        executor.getQueue().drainTo(all);
        Map<String, T> queuedTasks = new HashMap<>(all.size());

        for (Runnable task : all) {
            T worker = (T) task;
            queuedTasks.put(worker.getJobData().getPkgName(), worker);
        }
        return queuedTasks;
    }

    /**
     * Control 2 means the job is removed outright: its database row and the file at its zstd path
     * are deleted, and the caller skips any further handling.
     */
    public final boolean collectCancelled(JobData job, List<JobData> shouldRemove){
        if (job.getControl() == 2) {
            shouldRemove.add(job);
            DownloadDatabase.getInstance().getDownloadDao().deleteJob(job.getPkgName());
            FileUtils.deleteFileByPath(job.getJob().getZstdUrl());
            return true;
        }
        return false;
    }

    /**
     * Clearing and offering under the same lock as requestUpdate makes -1 replace any pending
     * update, so the loop exits on its next take.
     */
    public void quit(){
        try {
            synchronized (pendingSignals) {
                pendingSignals.clear();
                pendingSignals.offer(-1);
            }
            if (downloadExecutor.getQueue().size() > 0) {
                VLog.w("gameDownloader", "stop JobDispatcher when there are download tasks!");
            }
            if (installExecutor.getQueue().size() > 0) {
                VLog.w("gameDownloader", "stop JobDispatcher when there are install tasks!");
            }
            // Queued work is discarded before shutdown, so only tasks already running finish.
            // Later execute calls are skipped by the isShutdown checks.
            downloadExecutor.getQueue().clear();
            downloadExecutor.shutdown();
            installExecutor.getQueue().clear();
            installExecutor.shutdown();
            // Cancels any pending idle check so the services are not stopped after quitting.
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            VLog.e("gameDownloader", "stop JobDispatcher failed!", e);
        }
    }

    public void requestUpdate() {
        synchronized (pendingSignals) {
            // Fails when an update is already pending; that is harmless because the pending
            // dispatch will read the latest database state anyway.
            boolean success = pendingSignals.offer(1);
            if (!success) {
                if (DebugFlags.enabled) {
                    VLog.i("gameDownloader", "set pending update failed");
                }
            }
        }
    }

    public final Runnable updateCheckTask;

    // Stops the services after an idle delay unless some job can still run.
    public final void scheduleCheck(){
        // Any earlier pending check is cancelled first, so only the latest call's 30 second delay
        // counts.
        mainHandler.removeCallbacks(updateCheckTask);
        List<JobData> allTasks = stateManager.getJobs();
        for (JobData task: allTasks) {
            // One retryable job is enough to keep the services alive, and then no check is posted.
            if (DownloadHelper.isRetryable(task.getControl(), task.getStatus())) {
                return;
            }
        }
        mainHandler.postDelayed(updateCheckTask, 30 * 1000L);
    }

    /**
     * Running workers take precedence over queueing: the worker is given the job's work dir and
     * told the current control value. Control 2 also marks the job for removal, and any non-zero
     * control is reported as a state change. Returning true stops the caller from handling the
     * same job twice.
     */
    public final boolean attachRunning(Map<String, ? extends BaseWorker> runningWorkers,
                                  JobData job,
                                  List<JobData> shouldRemove){
        BaseWorker worker = runningWorkers.get(job.getPkgName());
        if (worker != null) {
            worker.setErrorMessage(job.getJob().getWorkDir());
            worker.stop(job.getControl());
            if (job.getControl() == 2) {
                shouldRemove.add(job);
            }
            if (job.getControl() !=0) {
                stateManager.onStateChanged(job);
            }
            return true;
        }
        return false;
    }


    public final void dispatchTasks() {

        // Queued tasks are drained first; any drained task that is not re-executed below is
        // dropped, which is how jobs that stopped qualifying leave the queue.
        Map<String, DownloadWorker> downloadTasks = drainQueuedTasks(downloadExecutor);
        Map<String, DownloadWorker> runningDownloadTasks = stateManager.getWorkers();
        Map<String, InstallWorker2> installTasks = drainQueuedTasks(installExecutor);
        Map<String, InstallWorker2> runningInstallTasks = stateManager.getSecondaryWorkers();
        List<JobData> allJobs = DownloadDatabase.getInstance().getDownloadDao().getAllJobData();
        List<JobData> shouldRemove = new ArrayList<>();

        for (JobData job : allJobs) {
            String pkgName = job.getPkgName();
            // Status below 40 is the download phase and anything higher is the install phase,
            // matching the ranges in shouldDownload and shouldInstall.
            if (job.getStatus() < 40) {
                /*------------------------DOWNLOAD----------------------------*/
                if (attachRunning(runningDownloadTasks, job, shouldRemove)) {
                    continue;
                }
                if (collectCancelled(job, shouldRemove)) {
                    continue;
                }
                if (shouldDownload(job)) {
                    // A job whose state was reset is reported so observers see the new state
                    // before the worker starts.
                    if (DownloadHelper.resetJobState(job)) {
                        stateManager.onStateChanged(job);
                    }
                    DownloadWorker downloadTask = downloadTasks.get(pkgName);
                    if (downloadTask == null) {
                        downloadTask = new DownloadWorker(context, job);
                    } else {
                        downloadTask.setDownloadInfo(job);
                    }
                    // Without this check, execute on a shut-down executor would throw
                    // RejectedExecutionException under the default rejection policy.
                    if (!downloadExecutor.isShutdown()) {
                        downloadExecutor.execute(downloadTask);
                    }
                    if (DebugFlags.enabled) {
                        VLog.i("gameDownloader", "add download task ->" + pkgName);
                    }
                }
            } else {
                /*-------------------INSTALL-------------------------*/
                if (attachRunning(runningInstallTasks, job, shouldRemove)) {
                    continue;
                }
                if (collectCancelled(job, shouldRemove)) {
                    continue;
                }
                if (shouldInstall(job)) {
                    if (DownloadHelper.resetJobState(job)) {
                        stateManager.onStateChanged(job);
                    }
                    InstallWorker2 installTask = installTasks.get(pkgName);
                    if (installTask == null) {
                        installTask = new InstallWorker2(context, job);
                    } else {
                        installTask.setDownloadInfo(job);
                    }
                    if (!installExecutor.isShutdown()) {
                        installExecutor.execute(installTask);
                    }
                    if (DebugFlags.enabled) {
                        VLog.i("gameDownloader", "add install task ->" + pkgName);
                    }
                }
            }

        }
        // Cancelled and removed jobs are excluded before the state manager's job list is replaced,
        // so it mirrors the database minus deletions.
        allJobs.removeAll(shouldRemove);
        stateManager.replaceJobs(allJobs);
        scheduleCheck();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        FileUtils.purgeFileSystemDownloads(context);
        // Blocks on take until a signal arrives: 1 runs a dispatch pass, -1 ends the thread, and
        // other values are ignored. An exception is logged and the loop keeps waiting, so one
        // failed pass does not stop later ones.
        while (true) {
            try {
                int sig = pendingSignals.take();
                switch (sig) {
                    case 1:
                        dispatchTasks();
                        break;
                    case -1:
                        return;
                }
            } catch (Exception e) {
                VLog.e("gameDownloader", "JobDispatcher run with exception", e);
            }
        }
    }

    public class DownloadExecutor extends ThreadPoolExecutor{

        public DownloadExecutor() {
            // Two threads with an unbounded queue, so excess downloads wait instead of being
            // rejected.
            super(2,
                    2,
                    30000L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(),
                    new NamedThreadFactory("download-task-thread-"));
            // Lets both core threads exit after 30 seconds idle; the install executor does not set
            // this, so its threads stay alive.
            allowCoreThreadTimeOut(true);
        }

        @Override
        public void afterExecute(Runnable worker, Throwable t) {
            super.afterExecute(worker, t);
            DownloadWorker downloadTask = (DownloadWorker) worker;
            downloadTask.setThread(null);
            stateManager.removeWorker(downloadTask);
            JobData job = downloadTask.getJobData();
            // A download that reached the install range with control 0 goes straight to the
            // install executor without waiting for the next dispatch pass.
            if (job.getStatus() >= 40
                    && job.getStatus() < 200
                    && job.getControl() == 0
                    && !installExecutor.isShutdown()) {
                installExecutor.execute(new InstallWorker2(context, job));
            }
            // Each finished worker re-runs the idle check, so the services stop after the last job
            // ends.
            scheduleCheck();
        }

        @Override
        public void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
            DownloadWorker downloadTask = (DownloadWorker) r;
            downloadTask.setThread(t);
            // Registering here makes the worker visible to attachRunning for as long as it runs,
            // until afterExecute removes it.
            stateManager.addWorker(downloadTask);
        }
    }

    public class InstallExecutor extends ThreadPoolExecutor{

        public InstallExecutor() {
            super(2,
                    2,
                    30000L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(),
                    new NamedThreadFactory("install-thread-"));
        }

        @Override
        public void afterExecute(Runnable worker, Throwable t) {
            super.afterExecute(worker, t);
            InstallWorker2 installTask = (InstallWorker2) worker;
            installTask.setThread(null);
            stateManager.removeSecondaryWorker(installTask);
            // Re-runs the idle check after the worker leaves the running map, so a finished
            // install counts as idle.
            scheduleCheck();
        }

        @Override
        public void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
            InstallWorker2 installTask = (InstallWorker2) r;
            installTask.setThread(t);
            // Registration in the secondary map lets the install branch of dispatchTasks find this
            // running worker.
            stateManager.addSecondaryWorker(installTask);
        }
    }
}

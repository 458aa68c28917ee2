/*
 * A bound Android service that installs game packages into the local cache for clients that talk
 * to it through a Messenger. Incoming messages are handled on the handler thread. That thread
 * keeps one PackageTask per package name in mTasks and submits it to a priority pool for
 * foreground requests or to a single-worker background pool. A task first tries an archive already
 * in the cache, then fetches the package (game cards as a stream or file, other packages through
 * fetchFileBySdk) and installs it through CacheStorage. Status changes are saved in
 * mAppInstallStatus and sent back on the handler thread to the client registered for that package,
 * which is also where finished tasks leave mTasks. A per-task atomic flag lets a delay request
 * claim the install step before a worker does, and whichever side claims it first wins.
 */
package com.vivo.hybrid.game.runtime.distribution;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.analytics.GameLauncherReportHelper;
import com.vivo.hybrid.game.runtime.common.GameHybridPerformance;
import com.vivo.hybrid.game.runtime.common.GameHybridPerformanceManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheException;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.cache.FilePackageInstaller;
import com.vivo.hybrid.game.runtime.hapjs.cache.GameCardInstaller;
import com.vivo.hybrid.game.runtime.hapjs.cache.PackageInstaller;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.PackageUtils;
import com.vivo.hybrid.game.runtime.hapjs.runtime.GameProviderManager;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.model.PreviewInfo;
import com.vivo.hybrid.game.runtime.platform.cache.PackageInstallerFactory;
import com.vivo.hybrid.game.runtime.platform.cache.StreamPackageInstaller;

import util.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Workers never touch mTasks or mClientMessengers directly; they change them only through
 * runnables run on the handler thread, while mAppInstallStatus and mPreviewInfos are concurrent
 * maps written from both sides.
 */
public class GameDistributionService extends Service {
    public static final String TAG = "GameDistributionService";

    /**
     * Values of Message.what that handleMessage accepts; each message also carries a Bundle in obj
     * holding the package name under EXTRA_APP.
     */
    public static final int MSG_SET_LISTENER = 1;
    public static final int MSG_SCHEDULE_INSTALL = 2;
    public static final int MSG_CANCEL_INSTALL = 3;
    public static final int MSG_DELAY_APPLY_UPDATE = 4;
    public static final int MSG_APPLY_UPDATE = 5;

    /**
     * Bundle keys read from incoming messages; EXTRA_APP is also written into every outgoing
     * preview and result bundle.
     */
    public static final String EXTRA_APP = "app";
    public static final String EXTRA_IS_BACKGROUND = "isBackground";

    /**
     * The foreground pool keeps three core threads, while the background pool starts from zero and
     * lets its idle worker end after 30 seconds.
     */
    public static final int CORE_POOL_SIZE = 3;
    public static final int MAXIMUM_POOL_SIZE = 10;
    public static final long KEEP_ALIVE_MILLISECONDS = 30 * 1000;

    /**
     * One install or update job for a package; scheduleInstall may resubmit the same instance to
     * another pool, and isRunning makes its body execute at most once.
     */
    private class PackageTask implements Runnable {
        public final String pkg;
        public final boolean applyUpdateOnly;
        /**
         * Set by the first run and never cleared.
         */
        public AtomicBoolean isRunning = new AtomicBoolean();
        /**
         * A claim flag: whoever flips it from false to true (a worker about to install, or
         * delayApplyUpdate) owns the install step until it is released.
         */
        public AtomicBoolean semaphore = new AtomicBoolean();

        /**
         * Handle from the pool the task was last submitted to, used for cancelling; priority is
         * set only by the four-argument constructor, so update-only tasks keep 0.
         */
        public Future<?> future;
        public boolean isBackground;
        public int priority;

        public PackageTask(String pkg, boolean applyUpdateOnly, boolean isBackground) {
            this.pkg = pkg;
            this.applyUpdateOnly = applyUpdateOnly;
            this.isBackground = isBackground;
        }

        public PackageTask(String pkg, boolean applyUpdateOnly, boolean isBackground, int priority) {
            this.pkg = pkg;
            this.applyUpdateOnly = applyUpdateOnly;
            this.isBackground = isBackground;
            this.priority = priority;
        }

        /**
         * Interrupts the worker if the task hasn't finished; CANCELED is reported only when
         * Future.cancel succeeds, so a task that already completed or was cancelled before sends
         * nothing.
         */
        public void cancel() {
            if (future != null && future.cancel(true)) {
                saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_CANCELED));
            }
        }

        public void releaseDelayInstallUpdateSemaphore() {
            semaphore.compareAndSet(true, false);
        }

        /**
         * Returns false when the flag is already held, for example after delayApplyUpdate claimed
         * it, and callers then skip installing.
         */
        public boolean acquireDelayInstallUpdateSemaphore() {
            return semaphore.compareAndSet(false, true);
        }

        @Override
        public void run() {
            // The compare-and-set keeps a task that was resubmitted while already running from
            // installing twice.
            if (isRunning.compareAndSet(false, true)) {
                // Records the current task for this worker thread so notifyLoadResult can tag each
                // status with its sender and avoid removing a newer task for the same package.
                mRunningTask.set(this);
                Logger.debug(TAG, "run task for: " + pkg + " ( update only: " + applyUpdateOnly + " )");
                // Update-only tasks just install the cached archive and report its outcome here;
                // full tasks report from inside installOrUpdate.
                if (applyUpdateOnly) {
                    InstallStatus status = applyUpdate(this);
                    saveAndNotifyLoadResult(pkg, status);
                } else {
                    installOrUpdate(this);
                }
                mRunningTask.remove();
            } else {
                Logger.verbose(TAG, "run task for: " + pkg + " (do nothing cause is running )");
            }
        }
    }

    /**
     * Snapshot of a package's install state as sent to clients: errorCode is -1 unless a failure
     * code was supplied, and time is the elapsedRealtime at creation.
     */
    private static class InstallStatus {
        /**
         * These codes travel to clients as statusCode, so their numeric values are part of the
         * reply format.
         */
        static final int STATUS_NOT_FOUND = 1;
        static final int STATUS_SUCCESSFUL = 0;
        static final int STATUS_FAILED = 2;
        static final int STATUS_CANCELED = 5;
        static final int STATUS_SUCCESSFUL_DELAY = 6;
        static final int COMPATIBLE_MODE = 7;

        /**
         * Saved statuses older than two minutes (120000 ms) are discarded by getInstallStatus.
         */
        public static final long KEEP_CACHE_STATUS_MILLISECONDS = 2L * 60 * 1000;

        public int statusCode;
        public int errorCode;
        public long time;

        private InstallStatus(int statusCode) {
            this(statusCode, -1);
        }

        private InstallStatus(int statusCode, int errorCode) {
            this.statusCode = statusCode;
            this.errorCode = errorCode;
            this.time = SystemClock.elapsedRealtime();
        }

        /**
         * Uses elapsedRealtime, so wall-clock changes don't affect the age; a status created at
         * 10000 ms is still valid at 130000 ms and stale at 130001 ms.
         */
        private boolean validate() {
            return (SystemClock.elapsedRealtime() - time) <= KEEP_CACHE_STATUS_MILLISECONDS;
        }

        @Override
        public String toString() {
            return "InstallStatus(statusCode=" + statusCode + ", errorCode=" + errorCode + ", time=" + time + ")";
        }

        /**
         * Maps a failure code to a status: 305 always becomes CANCELED, 300 becomes CANCELED only
         * when the package already has an installed cache, and every other code becomes FAILED,
         * with the code kept in errorCode in each case.
         */
        public static InstallStatus getStatus(String pkg, int errorCode) {
            InstallStatus installStatus = new InstallStatus(STATUS_FAILED, errorCode);
            if (errorCode == 305) {
                installStatus = new InstallStatus(STATUS_CANCELED, errorCode);
            } else if (errorCode == 300) {
                // The cache lookup runs only for code 300, so no other code touches CacheStorage.
                CacheStorage cacheStorage = CacheStorage.getInstance(RuntimeApplicationDelegate.getInstance().getContext());
                if (cacheStorage.hasCache(pkg)
                        && errorCode != 111
                        && errorCode != 109) {
                    installStatus = new InstallStatus(STATUS_CANCELED, errorCode);
                }
            }

            return installStatus;
        }
    }

    public ReentrantLock mCardlock = new ReentrantLock();
    public final BlockingQueue<Runnable> mBackgroundWorkQueue = new LinkedBlockingQueue<>(Integer.MAX_VALUE);
    /**
     * Shared by both pools, so the worker numbers in thread names keep counting across foreground
     * and background threads.
     */
    public final ThreadFactory mThreadFactory = new ThreadFactory() {
        public final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "PackageServiceWorker #" + count.getAndIncrement());
        }
    };
    /**
     * The capacity given to PriorityBlockingQueue is only its starting size, as the queue grows
     * without limit; its current length is what scheduleInstall uses to derive a new task's
     * priority.
     */
    public final BlockingQueue<Runnable>  mWorkQueue = new PriorityBlockingQueue<>(100);
    public final PriorityExecutor mExecutorService = new PriorityExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_MILLISECONDS, TimeUnit.MILLISECONDS,
            mWorkQueue, mThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());


    /**
     * With zero core threads and a queue that never fills, ThreadPoolExecutor runs background
     * tasks one at a time on a single worker, so MAXIMUM_POOL_SIZE is never reached here.
     */
    public final ExecutorService mBackgroundExecutorService = new ThreadPoolExecutor(0, MAXIMUM_POOL_SIZE, KEEP_ALIVE_MILLISECONDS, TimeUnit.MILLISECONDS,
                    mBackgroundWorkQueue, mThreadFactory);
    /**
     * One entry per package with an unfinished task; entries are added and removed on the handler
     * thread: when a finished status is sent, on cancel, or on the provider's not-found code.
     */
    public final Map<String, PackageTask> mTasks = new ConcurrentHashMap<>();
    /**
     * Set only while PackageTask.run executes on a worker thread; empty on the handler thread.
     */
    private final ThreadLocal<PackageTask> mRunningTask = new ThreadLocal<>();
    /**
     * Plain HashMap, read and written only on the handler thread (in handleMessage and in
     * runnables passed to runOnUiThread); one listener per package, and a new registration
     * replaces the old one.
     */
    public final Map<String, Messenger> mClientMessengers = new HashMap<>();
    /**
     * Last status per package, kept for listeners that register after it was sent.
     */
    public final Map<String, InstallStatus> mAppInstallStatus = new ConcurrentHashMap<>();
    /**
     * Last non-null preview per package, replayed to a listener as soon as it registers; entries
     * are never removed here.
     */
    public final Map<String, PreviewInfo> mPreviewInfos = new ConcurrentHashMap<>();

    /**
     * Handler() binds to the looper of the thread that constructs the service, and runOnUiThread
     * treats that looper as the handler thread.
     */
    public final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message must carry a Bundle in obj; without one, the cast or the getString
            // call throws.
            Bundle data = (Bundle) msg.obj;
            String pkg = data.getString(EXTRA_APP);

            switch (msg.what) {
                case MSG_SET_LISTENER:
                    // A null replyTo unregisters; on registration the client gets the stored
                    // preview first and then the current status, so a late listener catches up
                    // without waiting for the next change.
                    if (msg.replyTo == null) {
                        mClientMessengers.remove(pkg);
                    } else {
                        mClientMessengers.put(pkg, msg.replyTo);
                        PreviewInfo previewInfo = mPreviewInfos.get(pkg);
                        if (previewInfo != null) {
                            notifyPreviewInfo(pkg, previewInfo);
                        }
                        notifyLoadResult(pkg, getInstallStatus(pkg));
                    }
                    break;
                case MSG_SCHEDULE_INSTALL:
                    boolean isBackground = data.getBoolean(EXTRA_IS_BACKGROUND);
                    scheduleInstall(pkg, isBackground);
                    break;
                case MSG_CANCEL_INSTALL:
                    // The listener is dropped before cancelling, so the CANCELED notice that
                    // cancel may send finds no receiver and only the saved status records it.
                    mClientMessengers.remove(pkg);
                    cancelInstall(pkg);
                    break;
                case MSG_DELAY_APPLY_UPDATE:
                    // replyTo is optional here; without it, the SUCCESSFUL_DELAY notice goes to
                    // whatever listener is already registered, if any.
                    if (msg.replyTo != null) {
                        mClientMessengers.put(pkg, msg.replyTo);
                    }

                    delayApplyUpdate(pkg);
                    break;
                case MSG_APPLY_UPDATE:
                    applyUpdate(pkg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clients bind to get this messenger's binder and send the MSG_ codes to it; replies go to the
     * messengers they pass in replyTo.
     */
    public final Messenger mMessenger = new Messenger(mHandler);
    public GameDistributionManager mDistributionManager;
    /**
     * Looked up and cast once when the service object is created; every fetch except the game-card
     * stream goes through it.
     */
    public GameVivoDistributionProvider mDistributionProvider = (GameVivoDistributionProvider) GameProviderManager.getDefault()
            .getProvider("gamePackage");

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        Logger.info(TAG, "Service start");
        // Must be set before any task runs, since installOrUpdate and getInstallStatus use
        // mDistributionManager.
        mDistributionManager = GameDistributionManager.getInstance();
        super.onCreate();
    }

    /**
     * Installs an archive already present in the cache directory. It returns SUCCESSFUL only after
     * a real install and sends that success itself; other outcomes are only returned, and the
     * caller decides whether to report them or go on to fetch.
     */
    private InstallStatus applyUpdate(PackageTask task) {
        String pkg = task.pkg;

        File file = Cache.getArchiveFile(this, pkg);

        // A missing install source falls back to an empty Source so the report calls below never
        // receive null.
        Source source = GameDistributionManager.getInstance().getInstallSource(pkg);
        if (source == null) {
            source = new Source();
        }
        if (file.exists()) {
            // False means the flag is held elsewhere, such as by delayApplyUpdate; the archive is
            // then left on disk and NOT_FOUND is returned, which is not a finished status.
            if (!task.acquireDelayInstallUpdateSemaphore()) {
                Logger.debug(TAG, "skip local archive.");
                return new InstallStatus(InstallStatus.STATUS_NOT_FOUND, -1);
            }
            Logger.debug(TAG, "archive exists. just install.");
            try {
                CacheStorage cacheStorage = CacheStorage.getInstance(this);
                Logger.info(TAG, "cacheStorage install start time: " + System.currentTimeMillis());
                GameHybridPerformance performance = GameHybridPerformanceManager.getDefault().getPerformanceByPkgName(pkg);
                performance.fsRPKInstallTimeStart = System.nanoTime();
                // Success is judged by hasCache afterwards rather than by this call returning.
                cacheStorage.install(pkg, file.getAbsolutePath());
                Logger.info(TAG, "cacheStorage install end time: " + System.currentTimeMillis());
                if (cacheStorage.hasCache(pkg)) {
                    saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_SUCCESSFUL, -1));
                    performance.fsRPKInstallTimeEnd = System.nanoTime();
                    performance.saveInstallTime();
                    GameLauncherReportHelper.reportInstallResult(this, pkg, source.getPackageName(), source.getType(),
                            "2", true, 0);
                } else {
                    // The finally block still runs on this path, so the archive is deleted and the
                    // flag released.
                    return new InstallStatus(InstallStatus.STATUS_CANCELED, -1);
                }
            } catch (CacheException e) {
                Logger.error(TAG, "Fail to applyUpdate: pkg=" + pkg, e);
                GameLauncherReportHelper.reportInstallResult(this, pkg, source.getPackageName(), source.getType(),
                        "2", false, e.getErrorCode());
                return InstallStatus.getStatus(pkg, e.getErrorCode());
            } finally {
                // Runs on every path past the claim, whether the install succeeded, found no cache
                // or threw.
                task.releaseDelayInstallUpdateSemaphore();
                file.delete();
            }
            return new InstallStatus(InstallStatus.STATUS_SUCCESSFUL, -1);
        } else {
            Logger.debug(TAG, "local archive not found. skip.");
            // 305 always maps to CANCELED, so installOrUpdate sees a non-success and moves on to
            // fetching.
            return InstallStatus.getStatus(pkg, 305);
        }
    }

    /**
     * The order matters: an app that is already ready is reported at once, then a cached archive
     * is tried, and only if that doesn't succeed is the package fetched.
     */
    private void installOrUpdate(PackageTask task) {
        String pkg = task.pkg;
        boolean ready = mDistributionManager.isAppReady(pkg);
        if (ready) {
            saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_SUCCESSFUL, -1));
            return;
        }

        // Any non-success here, including NOT_FOUND when the flag is held, leads on to a fetch,
        // and this returned status is not sent.
        InstallStatus status = applyUpdate(task);
        if (status.statusCode == InstallStatus.STATUS_SUCCESSFUL) {
            return;
        }

        try {
            if (GameCardUtils.isGameCard(pkg)) {
                InputStream inputStream = fetchStream(pkg);
                if (inputStream != null) {
                    try {
                        installByStream(task, inputStream,
                                mDistributionProvider.getRpkDownloadListener());
                    } catch (CacheException e) {
                        // Stream install errors are reported here, and the method returns without
                        // trying the file fallback.
                        saveAndNotifyLoadResult(pkg, InstallStatus.getStatus(pkg, e.getErrorCode()));
                    } finally {
                        FileUtils.closeQuietly(inputStream);
                    }
                    return;
                }
                // Fail to fetch stream, fallback to file
                File file = fetchFile(pkg);
                installByFile(task, file);
            } else {
                fetchFileBySdk(pkg, task);
            }
        } catch (CacheException e) {
            Logger.error(TAG, "Fail to install package: " + pkg, e);
            saveAndNotifyLoadResult(pkg, InstallStatus.getStatus(pkg, e.getErrorCode()));
        } catch (Exception e) {
            Logger.error(TAG, "error to install package: " + pkg, e);
            // Unexpected exceptions are reported as FAILED with errorCode 1, distinct from the
            // default -1.
            saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_FAILED, 1));
        }
    }

    /**
     * Stream installers are prepared and announced with COMPATIBLE_MODE before the install itself;
     * that interim status keeps the task in mTasks until SUCCESSFUL or a failure follows. If the
     * flag can't be claimed, CANCELED is sent and a stream installer is cancelled. Installer types
     * other than the three checked send nothing.
     */
    private void install(PackageTask task, PackageInstaller installer, RpkDownloadListener rpkDownloadListener) throws CacheException {
        String pkg = task.pkg;
        if (installer instanceof StreamPackageInstaller) {
            StreamPackageInstaller streamInstaller = (StreamPackageInstaller) installer;
            if (!task.acquireDelayInstallUpdateSemaphore()) {
                saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_CANCELED));
                streamInstaller.cancel();
                return;
            }
            Logger.info(TAG, "start to install by stream.");
            streamInstaller.prepare();
            saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.COMPATIBLE_MODE));

            CacheStorage cacheStorage = CacheStorage.getInstance(this);
            // A CacheException here propagates to the caller, which maps it to a status, and the
            // SUCCESSFUL line is not reached.
            cacheStorage.install(pkg, installer);
            saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_SUCCESSFUL));
        } else if (installer instanceof FilePackageInstaller
                || installer instanceof GameCardInstaller) {
            if (!task.acquireDelayInstallUpdateSemaphore()) {
                saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_CANCELED));
                return;
            }
            CacheStorage cacheStorage = CacheStorage.getInstance(this);
            cacheStorage.install(pkg, installer);
            saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_SUCCESSFUL));
        }
    }

    /**
     * Same flow as the three-argument overload, except that any other installer type raises
     * CacheException with code 2, which installOrUpdate maps through getStatus to FAILED.
     */
    private void install(PackageTask task, PackageInstaller installer) throws CacheException {
        String pkg = task.pkg;
        if (installer instanceof StreamPackageInstaller) {
            StreamPackageInstaller streamInstaller = (StreamPackageInstaller) installer;
            if (!task.acquireDelayInstallUpdateSemaphore()) {
                saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_CANCELED));
                streamInstaller.cancel();
                return;
            }

            streamInstaller.prepare();
            saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.COMPATIBLE_MODE));

            CacheStorage cacheStorage = CacheStorage.getInstance(this);
            cacheStorage.install(pkg, installer);
            saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_SUCCESSFUL));
        } else if (installer instanceof FilePackageInstaller
                || installer instanceof GameCardInstaller) {
            if (!task.acquireDelayInstallUpdateSemaphore()) {
                saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_CANCELED));
                return;
            }
            CacheStorage cacheStorage = CacheStorage.getInstance(this);
            cacheStorage.install(pkg, installer);
            saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_SUCCESSFUL));

        } else {
            throw new CacheException(2, "unavailable installer");
        }
    }

    /**
     * Downloads the archive through the provider and installs it; fetchType is "1" for foreground
     * and "2" for background tasks, and it is passed both to the fetch and to the analytics
     * report.
     */
    private void fetchFileBySdk(String pkg, PackageTask task) {
        Logger.info(TAG, "fetchFileBySdk start time: " + System.currentTimeMillis());
        CacheStorage cacheStorage = CacheStorage.getInstance(this);
        File file = Cache.getArchiveFile(GameDistributionService.this, pkg);
        String fetchType = "1";
        if (task.isBackground) {
            fetchType = "2";
        }
        // Blocks this worker until the provider returns, with 0 treated as success; preview info
        // arriving meanwhile is forwarded to the client.
        int errorCode = mDistributionProvider.fetch(pkg, fetchType,
                file.getAbsolutePath(), new PreviewInfoListener() {
                    @Override
                    public void onPreviewInfo(String pkg, PreviewInfo previewInfo) {
                        notifyPreviewInfo(pkg, previewInfo);
                    }
                });
        // If the provider reports its own destination and nothing appeared at the expected path,
        // the provider's path is installed instead.
        if (!TextUtils.isEmpty(mDistributionProvider.getDestFilePath())
                && !file.exists()) {
            file = new File(mDistributionProvider.getDestFilePath());
        }
        Source source = GameDistributionManager.getInstance().getInstallSource(pkg);
        if (source == null) {
            source = new Source();
        }
        if (errorCode == 0) {
            // Claimed only after the download, so a delay request that arrived during the fetch
            // makes this task report CANCELED and leave the file in place.
            if (!task.acquireDelayInstallUpdateSemaphore()) {
                saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_CANCELED));
                return;
            }
            try {
                Logger.info(TAG, "cacheStorage install start time: " + System.currentTimeMillis());
                GameHybridPerformance performance = GameHybridPerformanceManager.getDefault().getPerformanceByPkgName(pkg);
                performance.fsRPKInstallTimeStart = System.nanoTime();
                cacheStorage.install(pkg, file.getAbsolutePath());
                Logger.info(TAG, "cacheStorage install end time: " + System.currentTimeMillis());
                if (cacheStorage.hasCache(pkg)) {
                    saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_SUCCESSFUL));
                    performance.fsRPKInstallTimeEnd = System.nanoTime();
                    performance.saveInstallTime();
                    GameLauncherReportHelper.reportInstallResult(this, pkg, source.getPackageName(), source.getType(),
                            fetchType, true, 0);
                } else {
                    saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_CANCELED));
                }
            } catch (CacheException e) {
                Logger.error(TAG, "Fail to install package: " + pkg, e);
                saveAndNotifyLoadResult(pkg, InstallStatus.getStatus(pkg, e.getErrorCode()));
                GameLauncherReportHelper.reportInstallResult(this, pkg, source.getPackageName(), source.getType(),
                        fetchType, false, e.getErrorCode());
            } finally {
                task.releaseDelayInstallUpdateSemaphore();
                // clear cache after install completed.
                file.delete();
            }
        } else if (errorCode == 100000015) {
            // This code is reported as NOT_FOUND, and the task's entry is then freed on the
            // handler thread.
            saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_NOT_FOUND));
            // Removes the entry only if it still belongs to this task, so a newer task for the
            // same package is kept; NOT_FOUND alone would not remove it, because
            // isPackageTaskFinished treats it as interim.
            final PackageTask endedTask = task;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTasks.get(endedTask.pkg) == endedTask) {
                        mTasks.remove(endedTask.pkg);
                    }
                }
            });
        } else {
            // Other provider codes go through getStatus, so 305 becomes CANCELED and 42 becomes
            // FAILED with errorCode 42, and any partial download is removed.
            saveAndNotifyLoadResult(pkg, InstallStatus.getStatus(pkg, errorCode));
            file.delete();
        }
    }

    /**
     * Returns a stream for the package, or null when the game-card provider fails, which makes
     * installOrUpdate fall back to a file download; errors from the default provider's stream
     * fetch are not caught here.
     */
    private InputStream fetchStream(String pkg) throws CacheException {
        if (GameCardUtils.isGameCard(pkg)) {
            Logger.info(TAG, "fetchStream isGameCard " + pkg);
            try {
                GameCardDistributionProvider gameCardProvider = ((GameCardDistributionProvider) GameProviderManager.getDefault().getProvider("game_card_provider"));
                return gameCardProvider.fetch(pkg, new PreviewInfoListener() {
                    @Override
                    public void onPreviewInfo(String pkg, PreviewInfo previewInfo) {
                        notifyPreviewInfo(pkg, previewInfo);
                    }
                });
            } catch (Exception e) {
                Logger.warn(TAG, "fetchStream exception ", e);
                return null;
            }
        }
        return mDistributionProvider.fetch(pkg, new PreviewInfoListener() {
            @Override
            public void onPreviewInfo(String pkg, PreviewInfo previewInfo) {
                notifyPreviewInfo(pkg, previewInfo);
            }
        });
    }

    /**
     * Downloads the package to a cache archive and returns it; a nonzero provider code deletes the
     * file and becomes a CacheException carrying that code.
     */
    private File fetchFile(String pkg) throws CacheException {
        File file = Cache.getArchiveFile(this, pkg);
        if (PackageUtils.isCardPackage(pkg)) {
            // A card package gets a temporary archive name made of the part before the first ':'
            // plus a random number from 0 to 99, so "a.b:c" may become "a.b42".
            String tempPkg = pkg.split(":")[0] + new Random().nextInt(100);
            file = Cache.getArchiveFile(this, tempPkg);
        }

        int errorCode = mDistributionProvider.fetch(pkg, "", file.getAbsolutePath());
        if (errorCode != 0) {
            file.delete();
            throw new CacheException(errorCode, "Fail to install package");
        }
        return file;
    }

    /**
     * Picks GameCardInstaller for game cards and FilePackageInstaller otherwise; the two-argument
     * install accepts both.
     */
    private void installByFile(PackageTask task, File file) throws CacheException {
        install(task, GameCardUtils.isGameCard(task.pkg)
                ? new GameCardInstaller(this, task.pkg, file)
                : new FilePackageInstaller(this, task.pkg, file));
    }

    /**
     * The factory decides the installer type for the stream; only a StreamPackageInstaller,
     * FilePackageInstaller or GameCardInstaller leads to an install.
     */
    private void installByStream(PackageTask task, InputStream inputStream,
                                 RpkDownloadListener rpkDownloadListener) throws CacheException {
        install(task, PackageInstallerFactory.createInstaller(this, task.pkg, inputStream), rpkDownloadListener);
    }

    /**
     * Starts a task for a package or moves a queued background task to the foreground pool; in any
     * other case a repeat request only logs.
     */
    private void scheduleInstall(String pkg, boolean isBackground) {
        Logger.info(TAG, "scheduleInstall start time: " + System.currentTimeMillis());
        PackageTask currentTask = mTasks.get(pkg);
        if (currentTask == null) {
            // Resets the saved status so a listener registering now sees NOT_FOUND rather than a
            // result from an earlier run.
            mAppInstallStatus.put(pkg, new InstallStatus(InstallStatus.STATUS_NOT_FOUND));

            // The priority is one more than the current foreground queue length, so with two tasks
            // waiting the new task gets 3; the foreground queue is used even when the task goes to
            // the background pool.
            PackageTask task = new PackageTask(pkg, false, isBackground, mWorkQueue.size() + 1);
            mTasks.put(pkg, task);
            if (isBackground) {
                task.future = mBackgroundExecutorService.submit(task);
            } else {
                task.future = mExecutorService.submit(task, task.priority);
            }
            return;
        }

        if (currentTask.isBackground && !isBackground) {
            // Promotion needs both a successful non-interrupting cancel and a task that hasn't
            // started; otherwise nothing is resubmitted. The same instance is resubmitted with its
            // original priority.
            if (currentTask.future != null && currentTask.future.cancel(false) && !currentTask.isRunning.get()) {
                currentTask.isBackground = false;
                currentTask.future = mExecutorService.submit(currentTask, currentTask.priority);
            }
        } else {
            Logger.info(TAG, "cancelInstall");
        }
    }

    /**
     * Drops the entry first, so a later schedule for the package starts a fresh task; CANCELED is
     * saved even when Future.cancel fails and no notice goes out.
     */
    private void cancelInstall(String pkg) {
        PackageTask task = mTasks.remove(pkg);
        if (task != null) {
            mAppInstallStatus.put(pkg, new InstallStatus(InstallStatus.STATUS_CANCELED));
            task.cancel();
        }
    }

    /**
     * Claims the task's flag so the worker skips its install step, and reports this as
     * SUCCESSFUL_DELAY, an interim status that leaves the task in mTasks. It fails when no task
     * exists or a worker already holds the flag.
     */
    private void delayApplyUpdate(String pkg) {
        PackageTask task = mTasks.get(pkg);
        boolean success = false;
        if (task != null) {
            success = task.acquireDelayInstallUpdateSemaphore();
        }

        if (success) {
            saveAndNotifyLoadResult(pkg, new InstallStatus(InstallStatus.STATUS_SUCCESSFUL_DELAY));
            Logger.info(TAG, "delayApplyUpdate success");
        } else {
            Logger.info(TAG, "delayApplyUpdate failed");
        }
    }

    /**
     * Queues an update-only background task that installs a cached archive; does nothing if any
     * task for the package already exists.
     */
    private void applyUpdate(String pkg) {
        PackageTask task = mTasks.get(pkg);
        if (task == null) {
            mAppInstallStatus.put(pkg, new InstallStatus(InstallStatus.STATUS_NOT_FOUND));

            task = new PackageTask(pkg, true, true);
            mTasks.put(pkg, task);
            task.future = mBackgroundExecutorService.submit(task);
        }
    }

    /**
     * Stores non-null previews for replay and forwards every preview, null included, to the
     * package's listener as message what 2, with the Bundle set as the message data.
     */
    private void notifyPreviewInfo(final String pkg, PreviewInfo previewInfo) {
        Logger.info(TAG, "notifyPreviewInfo: pkg=" + pkg + ", previewInfo=" + previewInfo);

        if (previewInfo != null) {
            mPreviewInfos.put(pkg, previewInfo);
        }

        final Bundle bundle = new Bundle();
        bundle.putString(EXTRA_APP, pkg);
        bundle.putParcelable("previewInfo", previewInfo);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Messenger remote = mClientMessengers.get(pkg);
                if (remote != null) {
                    try {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.setData(bundle);
                        remote.send(message);
                    } catch (RemoteException e) {
                        Logger.info(TAG, "send previewInfo", e);
                    }
                }
            }
        });
    }

    /**
     * Builds the reply on the calling thread but sends it on the handler thread; owner is the
     * worker's running task, or null when called from the handler thread, as from cancel or on
     * listener registration.
     */
    private void notifyLoadResult(final String pkg, final InstallStatus status) {
        Logger.info(TAG, "notifyLoadResult: pkg=" + pkg + ", status: " + status);
        final PackageTask owner = mRunningTask.get();
        final Bundle bundle = new Bundle();
        bundle.putString(EXTRA_APP, pkg);
        bundle.putInt("statusCode", status.statusCode);
        bundle.putInt("errorCode", status.errorCode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Messenger remote = mClientMessengers.get(pkg);
                if (remote != null) {
                    try {
                        Message message = Message.obtain();
                        // Results use what 1 with the Bundle in obj, unlike previews, so receivers
                        // must read the two from different places.
                        message.what = 1;
                        message.obj = bundle;
                        remote.send(message);
                    } catch (RemoteException e) {
                        Logger.info(TAG, "send result", e);
                    }
                }
                // This runs on the handler thread after sending, so the entry is removed only once
                // the final status has gone out, and only while it still belongs to the sender.
                if (isPackageTaskFinished(status.statusCode)
                        && (owner == null || mTasks.get(pkg) == owner)) {
                    mTasks.remove(pkg);
                }
            }
        });
    }

    /**
     * Every status that passes through here is both sent to the listener and kept for
     * getInstallStatus.
     */
    private void saveAndNotifyLoadResult(String pkg, InstallStatus status) {
        notifyLoadResult(pkg, status);
        mAppInstallStatus.put(pkg, status);
    }

    /**
     * SUCCESSFUL, FAILED and CANCELED end a task; NOT_FOUND, SUCCESSFUL_DELAY and COMPATIBLE_MODE
     * are interim and keep its mTasks entry.
     */
    private boolean isPackageTaskFinished(int statusCode) {
        return statusCode != InstallStatus.STATUS_NOT_FOUND
                && statusCode != InstallStatus.STATUS_SUCCESSFUL_DELAY
                && statusCode != InstallStatus.COMPATIBLE_MODE;
    }

    /**
     * Readiness wins over any saved status; a saved status counts only while it validates, and a
     * stale or missing one is cleared and reported as NOT_FOUND.
     */
    private InstallStatus getInstallStatus(String pkg) {
        if (mDistributionManager.isAppReady(pkg)) {
            return new InstallStatus(InstallStatus.STATUS_SUCCESSFUL);
        }

        InstallStatus status = mAppInstallStatus.get(pkg);
        if (status != null && status.validate()) {
            return status;
        }

        mAppInstallStatus.remove(pkg);
        return new InstallStatus(InstallStatus.STATUS_NOT_FOUND);
    }

    /**
     * Runs inline when already on the handler's looper, so both posted work and direct calls end
     * up on the handler thread; posted runnables run in posting order.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() != mHandler.getLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Download callbacks; an instance comes from the distribution provider and is passed into the
     * stream install path.
     */
    public interface RpkDownloadListener {
        void onDownloadFailed(String pkg, int errorCode, String errorMessage);

        void onDownloadPaused(String pkg, int reason);

        void onDownloadSucceed(String pkg);
    }

    /**
     * Callback for preview information during a fetch; each implementation here forwards to
     * notifyPreviewInfo.
     */
    public interface PreviewInfoListener {
        void onPreviewInfo(String pkg, PreviewInfo previewInfo);
    }
}

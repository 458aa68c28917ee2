/*
 * Provides a singleton front end for game download jobs keyed by package name. Callers run init
 * first, then add, pause, continue, retry or delete jobs. Each operation runs on Dispatchers.IO
 * and writes the change through the download DAO. It then mirrors the result into JobStateManager
 * with onStateChanged, may report a numeric event, and calls refreshScheduler so the
 * ServiceBindingManager starts the download service. Observers read state back through flows from
 * JobStateManager and the database.
 */
package com.vivo.game.download

import android.annotation.SuppressLint
import android.content.Context
import com.vivo.game.download.internal.core.JobStateManager
import com.vivo.game.download.internal.core.ServiceBindingManager
import com.vivo.game.download.internal.db.DownloadDatabase
import com.vivo.game.download.internal.util.DownloadHelper
import com.vivo.game.download.internal.util.NetworkUtils
import app.download.predownload.JobData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import com.vivo.ic.VLog

/**
 * The stored context is always the application context taken in init, not the Context object
 * passed in.
 */
@SuppressLint("StaticFieldLeak")
object GameDownloader {

    /**
     * Reading context before init throws, because it is lateinit.
     */
    lateinit var context: Context
    lateinit var config: DownloadDelegate
    /**
     * Only context is checked, since init sets context and config together.
     */
    val isInitialized: Boolean
        get() = this::context.isInitialized

    /**
     * A second call is ignored, even if it passes a different delegate.
     */
    fun init(ctx: Context, config: DownloadDelegate = OkHttpDownloadDelegate()) {
        if (isInitialized) {
            return
        }
        context = ctx.applicationContext
        this.config = config
    }

    /**
     * Created when the object is first used, independent of init.
     */
    val scheduler: ServiceBindingManager = ServiceBindingManager()

    fun refreshScheduler() {
        scheduler.startDownloadService()
    }

    /**
     * The package name is added to JobStateManager before the service start is requested.
     */
    fun addPending(pkgName: String) {
        JobStateManager.packageNames.add(pkgName)
        refreshScheduler()
    }

    val pkgStateFlow: Flow<DownloadInfo> = JobStateManager.downloadInfoFlow
    val jobCountFlow: Flow<Int> = JobStateManager.jobCountFlow
    /**
     * These getter properties fetch the database instance on every read, so each access returns a
     * new flow from the DAO.
     */
    val dbCountFlow: Flow<Int> get() = DownloadDatabase.getInstance().downloadDao.getStatusFlow()
    val activePkgStates: Flow<List<DownloadInfo>>
        get() = DownloadDatabase.getInstance().downloadDao.runningJobInfo()

    val completedPkgStates: Flow<List<DownloadInfo>>
        get() = DownloadDatabase.getInstance().downloadDao.runningJobInfo2()

    val progressFlow: Flow<JobEvent> = JobStateManager.eventFlow

    /**
     * The scheduler is refreshed whether or not a job was created. For example, an existing row
     * with status 150 and control 1 is only logged as a duplicate.
     */
    suspend fun addJob(request: DownloadRequest) = withContext(Dispatchers.IO) {
        val pkgName = request.packageName
        val dao = DownloadDatabase.getInstance().downloadDao
        val exsit = dao.getTask(pkgName)
        // A job that is neither deleted (control 2) nor finished (status >= 200) is still running
        if (exsit == null || exsit.control == 2 || exsit.status >= 200) {
            val jobEntity = DownloadHelper.createJob(request)
            val jobTasks = DownloadHelper.buildTaskList(request)
            val jobData = JobData(jobEntity, jobTasks)
            // Sizes are updated before saving, so the stored row and the state handed to
            // JobStateManager carry the same values.
            jobData.updateSizeWithPatch()
            dao.saveJobData(jobData)
            JobStateManager.onStateChanged(jobData)
            JobStateManager.reportEvent(0, pkgName)
        } else {
            VLog.e("gameDownloader", "下载任务进行中，重复添加任务->$pkgName")
        }

        refreshScheduler()
    }

    suspend fun activateGame(pkgName: String): Boolean = withContext(Dispatchers.IO) {
        // Returns true when updateState changed at least one row.
        val job = DownloadDatabase.getInstance().downloadDao.updateState(pkgName, 2)
        job > 0
    }


    suspend fun continueJob(pkgName: String): Boolean = withContext(Dispatchers.IO)  {
        val dao = DownloadDatabase.getInstance().downloadDao
        // The affected row count decides the path. If a row changed, the in-memory job, if any,
        // gets control 0, a state reset and event 3, and the scheduler is refreshed. If no row
        // changed, the stored job is pushed to JobStateManager again so observers resync, and the
        // service is not started.
        val count = dao.updateDownloadStatus(pkgName, 0)
        if (count > 0) {
            val mgr = JobStateManager
            val job = mgr.getJob(pkgName)
            job?.apply {
                control = 0
                DownloadHelper.resetJobState(this)
                mgr.onStateChanged(this)
                mgr.reportEvent(3, pkgName)
            }
            refreshScheduler()
        } else {
            dao.queryJobData(pkgName)?.apply {
                JobStateManager.onStateChanged(this)
            }
        }
        count > 0
    }

    suspend fun pauseJob(pkgName: String) = withContext(Dispatchers.IO) {
        val dao = DownloadDatabase.getInstance().downloadDao
        // Same shape as continueJob, but with control 1 and event 2 and without resetting job
        // state.
        val count = dao.updateDownloadStatus(pkgName, 1)
        if (count > 0) {
            val mgr = JobStateManager
            val cjob =  mgr.getJob(pkgName)
            cjob?.apply {
                control = 1
                mgr.onStateChanged(this)
                mgr.reportEvent(2, pkgName)
            }
            refreshScheduler()
        }

        else {
            dao.queryJobData(pkgName)?.apply {
                JobStateManager.onStateChanged(this)
            }
        }
        count > 0
    }


    suspend fun retryJob(pkgName: String, doOnPatch2Apk: (() -> Unit)? = null): Boolean = withContext(Dispatchers.IO)  {
        val dao = DownloadDatabase.getInstance().downloadDao
        val job = dao.queryJobData(pkgName)
        var count = 0
        job?.apply {
            // Only status 30 or 110 is retried, mapping to action 13 or 33. Any other status just
            // resyncs observers from the database and returns false. A missing row returns false
            // with no state push.
            if (status == 30 || status == 110) {
                val action =
                    if (status == 30) 13 else 33
                // The callback runs only when handleJobStatus returns true and a callback was
                // given.
                if (DownloadHelper.handleJobStatus(job) && doOnPatch2Apk != null) {
                    doOnPatch2Apk.invoke()
                }
                JobStateManager.onStateChanged(job)
                refreshScheduler()
                JobStateManager.reportEvent(action, pkgName)
                count = 1
            } else {
                dao.queryJobData(pkgName)?.let {
                    JobStateManager.onStateChanged(it)
                }
            }
        }

        count > 0
    }

    suspend fun deleteJob(pkgName: String): Boolean = withContext(Dispatchers.IO)  {
        val dao = DownloadDatabase.getInstance().downloadDao
        val job = dao.queryJobData(pkgName)
        var count = 0
        // A missing job or one already at control 2 returns false. A missing job only refreshes
        // the job count.
        if (job == null) {
            JobStateManager.notifyJobCount()
        } else if (job.control != 2) {
            val st = job.status
            // A finished job (status 200) has its row deleted right after its in-memory state is
            // marked control 2 with totals recomputed. Any other job is only marked control 2,
            // reports event 1 and wakes the scheduler.
            if (st == 200) {
                job.run {
                    control = 2
                    computeTotals()
                    JobStateManager.onStateChanged(this)
                }
                dao.deleteJob(pkgName)
                JobStateManager.notifyJobCount()
                VLog.i("gameDownloader", "delete finished job $pkgName")
            } else {
                dao.updateDownloadStatus(pkgName, 2)
                job.control = 2
                JobStateManager.onStateChanged(job)
                JobStateManager.reportEvent(1, pkgName)
                refreshScheduler()
                VLog.i("gameDownloader", "delete job $pkgName")
            }
            count = 1
        }

        count > 0
    }
    /**
     * Runs on the caller's dispatcher and forwards to DownloadHelper.
     */
    suspend fun finishDownload(pkgName: String)  {
        DownloadHelper.onPackageUnInstalled(pkgName)
    }

    suspend fun prepareDownload(pkgName: String)  {
        DownloadHelper.onPackageInstalled(pkgName)
    }

    /**
     * Initializes with the given context if needed and refreshes network info. Before jobs are
     * loaded it only starts the service. With no jobs it stops. Otherwise it cancels every
     * worker's active task and starts the service only if at least one job passes
     * isNetworkAllowed. For example, two jobs that are both disallowed get cancelled with no
     * restart.
     */
    suspend fun notifyNetworkChanged(context: Context) = withContext(Dispatchers.IO) {
        if (!isInitialized) init(context)
        NetworkUtils.refreshNetworkInfo()

        val mgr = JobStateManager
        if (!mgr.isLoaded()) {
            refreshScheduler()
            return@withContext
        }

        val jobList = mgr.getJobs()
        if (jobList.isEmpty()) return@withContext
        mgr.getWorkers().values.forEach { w ->
            w.cancelActiveTask()
        }
        val hasTodo = jobList.firstOrNull { DownloadHelper.isNetworkAllowed(it) }
        if (hasTodo != null) refreshScheduler()
    }

    suspend fun clearInstalledJobs() = withContext(Dispatchers.IO) {
        DownloadDatabase.getInstance().downloadDao.clearInstalledJobs()
        JobStateManager.notifyJobCount()
    }

    suspend fun getPkgDownloadState(pkgName: String): DownloadInfo? =
        withContext(Dispatchers.IO)  {
            val initJobs = JobStateManager
            // When jobs are loaded, the answer comes from memory. An unknown package yields null,
            // and so does a job at control 2.
            if (initJobs.isLoaded()) {
                val jobInfo = initJobs.getDownloadInfo(pkgName)
                return@withContext if (jobInfo?.control != 2) {
                    jobInfo
                } else {
                    null
                }
            }

            // The service start is requested first; the result is then built from the stored row
            // as is.
            refreshScheduler()

            val j: JobData? = DownloadDatabase.getInstance().downloadDao.queryJobData(pkgName)
            j?.let { DownloadInfo(pkgName).apply { load(it) } }
        }

}

/*
 * Runs a job's download tasks one after another on the calling thread and saves job and task state
 * to the download database as it goes. doWork checks the status and shouldAbort, writes status 10,
 * saves it and hands off to runDownloadLoop. runDownloadLoop walks mJobData.currentTask, runs each
 * unfinished DownloadTaskEntity through PreDownloadTask or DownloadTask, and advances until no
 * DownloadTaskEntity remains. shouldAbort is checked before each task, so an interrupt, a control
 * change or lost network permission stops the job between tasks. However the loop ends, its
 * finally block saves state and reports an event chosen from the final status.
 */
package app.download.predownload

import android.content.Context
import com.vivo.game.download.DebugFlags
import com.vivo.game.download.internal.core.JobStateManager
import com.vivo.game.download.internal.db.BaseEntity
import com.vivo.game.download.internal.db.DownloadDatabase
import com.vivo.game.download.internal.db.DownloadTaskEntity
import com.vivo.game.download.internal.exceptions.CanceledException
import com.vivo.game.download.internal.exceptions.HttpRequestException
import com.vivo.game.download.internal.exceptions.StopRequestException
import com.vivo.game.download.internal.util.DownloadHelper
import com.vivo.game.download.internal.util.FileUtils
import com.vivo.minigamecenter.core.util.FrozenTaskRequest
import com.vivo.ic.VLog

class DownloadWorker(context: Context, data: JobData) : BaseWorker(context, data) {
    val appContext: Context = context

    var activeTask: DownloadTask? = null

    override fun doWork() {
        if (DebugFlags.enabled) {
            VLog.i("gameDownloader", "Download work start. pkg=" + mJobData.pkgName)
        }
        // Status 40 is the value markFinished writes, so a job at 40 or above is not run again.
        if (mJobData.status >= 40) {
            return
        }
        if (shouldAbort()) {
            return
        }
        val pkg = packageName
        // The start event is reported and status 10 is saved before any task runs, so observers
        // see the job start even if the first task fails.
        JobStateManager.reportEvent(10, pkg)
        mJobData.status = 10
        saveTaskRecord()
        saveJobState()
        runDownloadLoop()
    }

    override fun createMonitor(): FrozenTaskRequest {
        return FrozenTaskRequest("min_gc_download")
    }

    /**
     * Stops when the thread is interrupted, when control is 1 or 2, or when control is 0 and
     * checkDownloadConditions fails. Control 2 deletes the job row and its work directory on every
     * call. Any other control value throws, and from inside the loop body that ends in the
     * Throwable catch.
     */
    fun shouldAbort(): Boolean {
        if (Thread.currentThread().isInterrupted) {
            return true
        }
        val control = mJobData.control
        when (control) {
            0 -> return !checkDownloadConditions()
            1 -> return true
            2 -> {
                DownloadDatabase.getInstance().downloadDao.deleteJob(mJobData.pkgName)
                FileUtils.deleteFileByPath(mJobData.getWorkDir())
                return true
            }
            else -> throw RuntimeException("Unknown control value!->" + control)
        }
    }

    /**
     * Status 20 is written and JobStateManager is notified only on the first failed check, so
     * repeated checks don't send repeated callbacks.
     */
    fun checkDownloadConditions(): Boolean {
        if (!DownloadHelper.isNetworkAllowed(mJobData)) {
            if (mJobData.status != 20) {
                mJobData.status = 20
                JobStateManager.onStateChanged(mJobData)
            }
            return false
        }
        return true
    }

    fun getContext(): Context {
        return appContext
    }

    fun runDownloadLoop() {
        var task: BaseEntity?
        var entity: DownloadTaskEntity? = null
        try {
            while (true) {
                if (shouldAbort()) {
                    return
                }

                task = mJobData.currentTask
                // A current task that is not a DownloadTaskEntity, null included, is treated as
                // the end of the list and marks the job finished.
                if (task !is DownloadTaskEntity) {
                    markFinished()
                    return
                }

                // Tasks already at status 20 or higher are skipped, so a restarted job resumes at
                // its first task below 20.
                if (task.status >= 20) {
                    mJobData.advanceTask()
                    continue
                }

                entity = task
                // Type 0 runs through PreDownloadTask and every other type through DownloadTask.
                // Only the DownloadTask is kept in activeTask, where cancelActiveTask can stop it.
                if (task.taskType == 0) {
                    PreDownloadTask(task, this).run()
                } else {
                    val newTask = DownloadTask(task, this)
                    activeTask = newTask
                    newTask.startDownload()
                }
                // On success the error fields are cleared. After a failure, errorType holds an
                // error code and errorMsg an error message.
                task.status = 20
                task.errorType = -1
                task.errorMsg = null
                // The task row is saved before advancing, so a later failure doesn't undo its
                // completed status.
                updateTaskEntity(task)
                mJobData.advanceTask()
            }
        } catch (e: CanceledException) {
            if (DebugFlags.enabled) {
                VLog.i("gameDownloader", "Download task canceled! pkg=" + packageName)
            }
        } catch (e: StopRequestException) {
            setStatusByInterrupt()
            entity?.incrementFailedCount()
            entity?.errorType = e.errorType
            entity?.errorMsg = e.errorMsg
            if (DebugFlags.enabled) {
                VLog.e("gameDownloader", "Download failed!->$mJobData", e)
            }
        } catch (e: HttpRequestException) {
            setStatusByInterrupt()
            saveTaskRecord()
        } catch (e: Throwable) {
            setStatusByInterrupt()
            entity?.incrementFailedCount()
            entity?.errorType = 50
            entity?.errorMsg = e.message
            if (DebugFlags.enabled) {
                VLog.e("gameDownloader", "Download failed with unknown exception!->$mJobData", e)
            }
        } finally {
            if (DebugFlags.enabled) {
                VLog.i("gameDownloader", "Download task end. pkg=" + mJobData.pkgName + "; status=" + mJobData.status)
            }
            saveTaskRecord()
            if (entity != null) {
                updateTaskEntity(entity)
            }
            saveJobState()
            notifyFinalState()
        }
    }

    /**
     * After a failure the status comes from a fresh shouldAbort check: 20 when the worker should
     * stop, 30 otherwise. With control 2 this check also deletes the job and its files.
     */
    fun setStatusByInterrupt() {
        if (shouldAbort()) {
            mJobData.status = 20
        } else {
            mJobData.status = 30
        }
    }

    fun markFinished() {
        mJobData.status = 40
        saveTaskRecord()
    }

    fun cancelActiveTask() {
        activeTask?.setStopped(true)
    }

    /**
     * Status 20 reports event 14, 30 reports 12 and 40 reports 11; any other status reports
     * nothing.
     */
    fun notifyFinalState() {
        when (mJobData.status) {
            20 -> JobStateManager.reportEvent(
                14,
                packageName
            )
            30 -> JobStateManager.reportEvent(
                12,
                packageName
            )
            40 -> JobStateManager.reportEvent(
                11,
                packageName
            )
            else -> {}
        }
    }

    fun saveJobState() {
        jobStateManager.onStateChanged(mJobData)
    }

    fun saveTaskRecord() {
        DownloadDatabase.getInstance().downloadDao.insertTaskForce(mJobData.job)
    }

    fun updateTaskEntity(c: DownloadTaskEntity) {
        DownloadDatabase.getInstance().downloadDao.updateApkTask(c)
    }

}

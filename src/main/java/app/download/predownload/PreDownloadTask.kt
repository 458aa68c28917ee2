/*
 * Runs the pre-download step for one download task. It asks the configured downloader for a
 * pre-download request for the task's URL. If one comes back, the job's task list is rebuilt with
 * this task first, saved to the database, and then read back into the worker's in-memory list.
 * Index and totals are recomputed after that. Failures are recorded on the task and saved, then
 * surface as StopRequestException, or as CanceledException when the worker should abort.
 */
package app.download.predownload

import com.vivo.game.download.DownloadRequest
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.internal.core.JobStateManager
import com.vivo.game.download.internal.db.BaseEntity
import com.vivo.game.download.internal.db.DownloadDatabase
import com.vivo.game.download.internal.db.DownloadTaskEntity
import com.vivo.game.download.internal.exceptions.CanceledException
import com.vivo.game.download.internal.exceptions.StopRequestException
import com.vivo.game.download.internal.util.DownloadHelper

class PreDownloadTask(
    val task: DownloadTaskEntity,
    val worker: DownloadWorker
) {

    fun syncTaskList(downloadRequest: DownloadRequest) {
        val currentJob = worker.jobData.job
        val newTaskList = DownloadHelper.buildTaskList(downloadRequest, false)
        // 新的加载数据需要插入到task之前
        newTaskList.add(0, task)

        // 更新job
        val newJobData = JobData(currentJob, newTaskList)
        // Fills the current job from the request.
        DownloadHelper.fillJobFromRequest(downloadRequest, currentJob)

        // 更新数据库
        val downloadDatabase = DownloadDatabase.getInstance()
        val downloadDao = downloadDatabase.downloadDao
        downloadDao.saveJobData(newJobData)

        // 更新数据源
        val newList = mutableListOf<BaseEntity>()
        // The in-memory list is refilled from the database for this package, apk tasks first and
        // then patch tasks. A null query adds nothing.
        downloadDao.getApkTasks(task.pkgName)?.let {
            newList.addAll(it)
        }
        downloadDao.getPatchTasks(task.pkgName)?.let {
            newList.addAll(it)
        }
        val taskList = worker.jobData.tasks
        // The worker's existing list object is cleared and refilled rather than replaced.
        taskList.clear()
        taskList.addAll(newList)

        // 更新下载信息
        val downloadInfo = worker.jobData
        // These run only after the list has been refilled, so they read the new tasks.
        downloadInfo.initCurrentIndex()
        downloadInfo.computeTotals()
        downloadInfo.updateSizeWithPatch()
    }

    fun run() {
        try {
            // The `!!` throws when the package has no download info. The Throwable branch turns
            // that into error 134, or into CanceledException when the worker should abort.
            val packager = JobStateManager.getDownloadInfo(task.pkgName)!!
            val downloadRequest = GameDownloader.config.preDownload(task.downloadUrl, packager)
            if (downloadRequest != null) {
                syncTaskList(downloadRequest)
            } else if (worker.jobData.tasks.size == 1) {
                throw StopRequestException(135, "pre download with empty task list")
            }
        } catch (e: StopRequestException) {
            // Error type and message are kept in errorType and errorMsg, saved, then rethrown
            // unchanged.
            task.incrementFailedCount()
            task.errorType = e.errorType
            task.errorMsg = e.errorMsg
            DownloadHelper.saveTask(task)
            throw e
        } catch (e: Throwable) {
            // Checked first, so an abort throws CanceledException without counting a failure or
            // saving the task.
            if (worker.shouldAbort()) {
                throw CanceledException()
            }
            task.incrementFailedCount()
            task.errorType = 134
            task.errorMsg = e.message
            DownloadHelper.saveTask(task)
            throw StopRequestException(134, e.message)
        }
    }
}

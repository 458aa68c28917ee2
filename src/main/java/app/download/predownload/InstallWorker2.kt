/*
 * Runs the install phase of a job. It walks the job's tasks in order and hands each pending
 * install task to an installer, patch applier or OBB installer, then marks the task done and
 * advances. The job status becomes 100 once work starts, then 200 on completion, or 110, 40 or 50
 * depending on the exception. The finally block saves the job and the last task touched and
 * notifies the state manager. On success it moves the first download or patch file to the
 * package's APK path.
 */
package app.download.predownload

import android.content.Context
import android.text.TextUtils
import com.vivo.game.download.internal.core.JobStateManager
import com.vivo.game.download.internal.db.BaseEntity
import com.vivo.game.download.internal.db.DownloadDatabase
import com.vivo.game.download.internal.db.DownloadTaskEntity
import com.vivo.game.download.internal.db.InstallTaskEntity
import com.vivo.game.download.internal.exceptions.StopInstallException
import com.vivo.game.download.internal.exceptions.StopRequestException
import com.vivo.game.download.internal.util.FileUtils
import com.vivo.minigamecenter.core.util.FrozenTaskRequest
import java.io.File
import com.vivo.ic.VLog

/**
 * 安装 Worker
 */
class InstallWorker2(context: Context, info: JobData) : BaseWorker(context, info) {

    override fun createMonitor() = FrozenTaskRequest("min_gc_install")

    /** 更新 JobEntity（非 CANCEL 状态时） */
    private fun updateJobEntity() {
        // Skipping the insert for control 2 keeps a job that isInstallCancelled already deleted
        // from being written back.
        if (mJobData.control != 2) {
            DownloadDatabase.getInstance().downloadDao.insertTaskForce(mJobData.job)
        }
    }

    override fun doWork() {
        // An already completed job (200) is left untouched, so a repeated call does not reinstall.
        if (mJobData.status == 200) return
        VLog.i("gameDownloader", "Install task start. pkg=" + mJobData.pkgName)
        var currentTaskEntity: BaseEntity? = null
        var setInstalling = false
        try {
            while (true) {
                if (isInstallCancelled()) return
                // The loop stops when no current task remains or the current task is not an
                // install task, and both cases fall through to completion.
                val task: BaseEntity? = mJobData.currentTask ?: break
                if (task !is InstallTaskEntity) break
                // Tasks at status 20 or above finished in an earlier run, so they are skipped
                // rather than rerun.
                if (task.status >= 20) {
                    mJobData.advanceTask()
                    continue
                }
                // Status 100 is reported once, and only if at least one task actually runs.
                if (!setInstalling) {
                    mJobData.status = 100
                    jobStateManager.onStateChanged(mJobData)
                    setInstalling = true
                }
                currentTaskEntity = task
                when (task.getTaskType()) {
                    70 -> InstallWorker(task, this).install()
                    60 -> PatchApplier(task, this).applyPatch()
                    80 -> ObbInstaller(task, this).installAllObbs()
                }
                // This point is reached only if the installer returned without throwing.
                task.status = 20
                task.setErrorType(-1)
                task.setErrorMsg(null)
                saveTaskEntity(task)
                mJobData.advanceTask()
            }
            // 没有待安装的任务，安装流程完成
            mJobData.status = 200
            JobStateManager.reportEvent(31, packageName)
        } catch (e: StopRequestException) {
            mJobData.status = 110
            if (currentTaskEntity != null) {
                currentTaskEntity.setErrorType(e.errorType)
                currentTaskEntity.setErrorMsg(e.errorMsg)
            }
            VLog.e("gameDownloader", "Install failed!->errorType=" + e.errorType
                + "; errorMsg=" + e.errorMsg, e)
        } catch (e: StopInstallException) {
            mJobData.status = 40
        } catch (e: Throwable) {
            mJobData.status = 50
            if (currentTaskEntity != null) {
                currentTaskEntity.setErrorType(50)
                currentTaskEntity.setErrorMsg(e.message)
            }
            VLog.e("gameDownloader", "Install run with unknown exception", e)
        } finally {
            // Only the success path sets 200, so the APK move never happens after a failure or a
            // stop.
            if (mJobData.status >= 200) {
                try {
                    mJobData.job.setActivateStatus(1)
                    mJobData.job.setUpdateTime(System.currentTimeMillis())
                    val destFile = FileUtils.getApkFile(context, packageName)
                    if (destFile.exists()) destFile.delete()
                    val workPath = getFirstFilePath()
                    if (!TextUtils.isEmpty(workPath)) {
                        val sdFile = File(workPath)
                        // The rename result is only logged; a failed move does not change the job
                        // status.
                        val renameResult = sdFile.renameTo(destFile)
                        VLog.i("gameDownloader", "destApkFile renameTo result $renameResult")
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            updateJobEntity()
            // This saves the task that was running when an exception hit, including the error type
            // and message set in the catch blocks.
            if (currentTaskEntity != null) saveTaskEntity(currentTaskEntity)
            jobStateManager.onStateChanged(mJobData)
            if (mJobData.status == 110) {
                reportInstallState(currentTaskEntity)
            }
            VLog.i("gameDownloader", "Install task end. pkg=" + mJobData.pkgName
                + "; status=" + mJobData.status)
        }
    }

    /**
     * A status below 40 throws StopRequestException 201, which doWork records as status 110.
     * Control 2 deletes the job row and work directory, and any other nonzero control also stops
     * the loop.
     */
    fun isInstallCancelled(): Boolean {
        if (mJobData.status < 40) {
            throw StopRequestException(
                201,
                "Install with invalid status->" + mJobData.status
            )
        }
        if (mJobData.control == 2) {
            DownloadDatabase.getInstance().downloadDao.deleteJob(mJobData.pkgName)
            FileUtils.deleteFileByPath(mJobData.getWorkDir())
            return true
        }
        return mJobData.control != 0
    }

    /**
     * The first task in list order with type 10 or 15 (download) or 60 (patch) wins. The empty
     * result makes doWork skip the rename.
     */
    fun getFirstFilePath(): String {
        for (task in mJobData.tasks) {
            if (task.getTaskType() == 10 || task.getTaskType() == 15) {
                return (task as DownloadTaskEntity).getFilePath()
            }
            if (task.getTaskType() == 60) {
                return (task as InstallTaskEntity).getFilePath()
            }
        }
        return ""
    }

    fun reportInstallState(task: BaseEntity?) {
        // Type 60 reports event 22. Every other case, including a null task, reports 32.
        if (task?.getTaskType() == 60) {
            JobStateManager.reportEvent(22, mJobData.pkgName)
        } else {
            JobStateManager.reportEvent(32, mJobData.pkgName)
        }
    }

    fun saveTaskEntity(task: BaseEntity?) {
        // Entities of any other class are not persisted here.
        if (task is DownloadTaskEntity) {
            DownloadDatabase.getInstance().downloadDao.updateApkTask(task)
        } else if (task is InstallTaskEntity) {
            DownloadDatabase.getInstance().downloadDao.updatePatchTask(task)
        }
    }

}

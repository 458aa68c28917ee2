/*
 * Shared helpers for the download engine: they build a job and its ordered task list from a
 * DownloadRequest, recover a failed job by resetting or replacing tasks, and check files, MD5
 * digests and network rules. Recovery starts in handleJobStatus, which picks prepareUpdateJob,
 * prepareSplitUpdateJob, restoreTasks or resetTask from the current task's errorType. Those paths
 * then persist through saveTask and saveJobState. Every database write here goes through
 * DownloadDatabase's downloadDao. Job and task state is changed in place on the JobData passed in,
 * so the caller's object reflects each change.
 */
package com.vivo.game.download.internal.util

import android.text.TextUtils
import android.util.Base64
import app.download.predownload.JobData
import com.vivo.game.download.DownloadRequest
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.internal.core.JobStateManager
import com.vivo.game.download.internal.db.BaseEntity
import com.vivo.game.download.internal.db.DownloadTaskEntity
import com.vivo.game.download.internal.db.InstallTaskEntity
import com.vivo.game.download.internal.db.JobEntity
import com.vivo.game.download.internal.db.DownloadDatabase
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.vivo.ic.VLog

internal object DownloadHelper {
    /**
     * Ten fixed threads with an unbounded queue, so extra work waits instead of being rejected;
     * allowCoreThreadTimeOut lets all ten threads exit after 30 seconds idle.
     */
    val threadPool: ThreadPoolExecutor =
        ThreadPoolExecutor(10, 10, 30 * 1000L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), 
            NamedThreadFactory("download-task-thread-"))
            .apply {
            allowCoreThreadTimeOut(true)
        }

    @JvmStatic
    fun resetJobState(info: JobData): Boolean {
        var status = info.status
        val originalNeedDownload = when (status) {
            10, 20 -> {
                status = 0
                true
            }
            100 -> {
                status = 40
                false
            }
            else -> false
        }
        info.status = status
        return originalNeedDownload
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }

    @JvmStatic
    fun isRetryable(retCode: Int, curTaskStatus: Int): Boolean {
        return retCode == 0 && when (curTaskStatus) {
            20, 30, 110, 200 -> false
            else -> true
        }
    }

    /**
     * Any status outside 30, 40, 100, 110 and 200 counts as pending, including unknown values.
     */
    fun isPendingStatus(status: Int): Boolean {
        return when (status) {
            30, 40, 100, 110, 200 -> false
            else -> true
        }
    }

    /**
     * If the installed version equals the job's versionCode, the job is marked 200 and
     * JobStateManager is notified with tasks untouched. Otherwise a new type-10 task built from
     * the job's trace, apkSize and gameName replaces the type-20 task and its file, any type-60
     * task is dropped, installType becomes 3 and totals are recomputed.
     */
    fun prepareUpdateJob(jobData: JobData) {
        val localVersionCode = GameDownloader.config.getInstalledVersionCode(GameDownloader.context, jobData.pkgName)
        val needUpdateVersionCode: Long = jobData.job.versionCode
        if (localVersionCode == needUpdateVersionCode) {
            jobData.status = 200
            JobStateManager.onStateChanged(jobData)
            return
        }
        val job = jobData.job
        val install = DownloadTaskEntity(jobData.pkgName, 10)
        val tasks = jobData.tasks
        val latestInstall = findTaskByState(tasks, 20)
        install.fileMd5 = job.trace
        install.fileSize = job.apkSize
        install.downloadUrl = job.gameName
        if (latestInstall != null) {
            // The old type-20 path gets .apk appended, e.g. /d/g.patch becomes /d/g.patch.apk, so
            // the file deleted below is a different one.
            install.filePath = "${latestInstall.filePath}.apk"
        }
        // Only the new task is written to the database here; the tasks removed below leave the
        // in-memory list but this method issues no delete for their rows.
        DownloadDatabase.getInstance().downloadDao.saveApkTask(install)
        jobData.status = 0
        // Index 0 places the new task ahead of every remaining task in the list.
        tasks.add(0, install)
        if (latestInstall != null && latestInstall.filePath != null) {
            File(latestInstall.filePath!!).delete()
        }
        if (latestInstall != null) {
            tasks.remove(latestInstall)
        }
        val confirmCheck = findTaskByState(tasks, 60)
        if (confirmCheck != null) {
            tasks.remove(confirmCheck)
        }
        jobData.job.installType = 3
        jobData.computeTotals()
    }

    /**
     * Same flow as prepareUpdateJob, but the replaced task is type 15 and any type-60 task is
     * kept.
     */
    fun prepareSplitUpdateJob(jobData: JobData) {
        val localVersionCode = GameDownloader.config.getInstalledVersionCode(GameDownloader.context, jobData.pkgName)
        val needUpdateVersionCode: Long = jobData.job.versionCode
        if (localVersionCode == needUpdateVersionCode) {
            jobData.status = 200
            JobStateManager.onStateChanged(jobData)
            return
        }
        val job = jobData.job
        val install = DownloadTaskEntity(jobData.pkgName, 10)
        val tasks = jobData.tasks
        val latestInstall = findTaskByState(tasks, 15)
        install.fileMd5 = job.trace
        install.fileSize = job.apkSize
        install.downloadUrl = job.gameName
        if (latestInstall != null) {
            // The path comes from swapping .vzstd for .apk, e.g. g.vzstd becomes g.apk; a path
            // without .vzstd stays unchanged.
            install.filePath = latestInstall.filePath.replace(".vzstd", ".apk")
        }
        DownloadDatabase.getInstance().downloadDao.saveApkTask(install)
        jobData.status = 0
        tasks.add(0, install)
        if (latestInstall != null && latestInstall.filePath != null) {
            File(latestInstall.filePath!!).delete()
        }
        if (latestInstall != null) {
            tasks.remove(latestInstall)
        }
        jobData.job.installType = 3
        jobData.computeTotals()
    }

    /**
     * Null or empty input returns null; otherwise the Base64 text is decoded without line wrapping
     * and the bytes are formatted as lowercase hex padded to at least 32 digits.
     */
    fun decodeBase64ToHex(data: String?): String? {
        if (TextUtils.isEmpty(data)) {
            return null
        }
        val md5bytes = Base64.decode(data, Base64.NO_WRAP)
        return toHexString(md5bytes)
    }

    /**
     * Returns true when the task's local file is missing, unreadable or has an unexpected length.
     */
    fun isTaskFileValid(entity: BaseEntity?): Boolean {
        // Null entities and install tasks return false, so no caller ever resets them on this
        // check; any other entity is cast to DownloadTaskEntity.
        if (entity == null || entity is InstallTaskEntity) return false
        val task = entity as DownloadTaskEntity
        val path = task.filePath
        val fileSize = task.fileSize
        if (TextUtils.isEmpty(path)) {
            return true
        }
        val file = File(path)
        if (!file.exists() || !file.canRead() || !file.isFile()) {
            return true
        }
        // A fileSize of 0 or less skips the length check, so an existing readable file then
        // returns false; with fileSize 1000 and a 900-byte file the result is true.
        return fileSize > 0 && file.length() != fileSize
    }

    /**
     * Linear scan that returns the first entity with this taskType, or null; later duplicates are
     * ignored.
     */
    fun findTaskByState(list: List<BaseEntity>, taskType: Int): BaseEntity? {
        for (e in list) {
            if (e.taskType == taskType) {
                return e
            }
        }
        return null
    }

    /**
     * Acts only on job status 30 or 110 and otherwise returns false. Error types of 1000000 and
     * above only normalise and save the job state. The result is true only on the prepareUpdateJob
     * branch, even when that call finds the version already installed.
     */
    fun handleJobStatus(info: JobData): Boolean {
        val errorCode = info.status
        if (errorCode == 30 || info.status == 110) {
            // The index is initialised before currentTask is read; when there is no current task,
            // the method returns false without saving anything.
            info.initCurrentIndex()
            val task = info.currentTask ?: return false;
            val el = task.errorType
            if (isErrorCode(el)) {
                saveJobState(info)
                return false
            }
            var buildPm = false
            // the error code of the current task decides how the job is recovered
            if (el == 112 || el == 113 || el == 115 || el == 136) {
                resetTask(info, task)
                info.status = 0
            } else if (el == 116 || el == 204 || el == 207 || el == 208 || el == 209 || el == 210
                    || el == 213 || el == 216 || el == 217 || el == 218 || el == 226 || el == 227) {
                prepareUpdateJob(info)
                buildPm = true
            } else if (el == 138) {
                prepareSplitUpdateJob(info)
            } else if (el == 120 || el == 220 || el == 221) {
                restoreTasks(info, 30)
            } else if (el == 121 || el == 223 || el == 224) {
                restoreTasks(info, 40)
            } else if (el == 202 || el == 203) {
                restoreTasks(info, 10)
            } else if (el == 206) {
                restoreTasks(info, 20)
            } else if (el == 201) {
                info.status = 0
            } else if (el == 122 || el == 133) {
                // Only tasks with a type below 60 are reset, e.g. a type-10 or type-50 task;
                // install tasks of type 60, 70 or 80 keep their state.
                if (task.taskType < 60) {
                    resetTask(info, task)
                }
            }
            // saveJobState turns a remaining 30 into 0 and 110 into 40, so branches that set no
            // status, such as an unmatched error type, still leave the job outside 30 and 110.
            saveJobState(info)
            return buildPm
        }
        return false
    }

    /**
     * Only the job row is written; task rows are saved separately through saveTask.
     */
    fun saveJobState(jobData: JobData) {
        if (jobData.status == 30) {
            jobData.status = 0
        } else if (jobData.status == 110) {
            jobData.status = 40
        }
        DownloadDatabase.getInstance().downloadDao.insertTaskForce(jobData.job)
    }

    /**
     * For status 10, every task in the list is examined. A type-10 task whose file check returns
     * true is reset. Any other task triggers a reset of the type-20 task when that task's check
     * returns true, and always resets the type-60 task. For any other status, only the first task
     * of that type is reset. The job status ends as 0 in all cases.
     */
    fun restoreTasks(jobData: JobData, status: Int) {
        if (status == 10) {
            val tasks = jobData.tasks
            for (task in tasks) {
                val obtain = if (task.taskType == status && isTaskFileValid(task)) task else null
                if (obtain == null) {
                    val installTask = findTaskByState(jobData.tasks, 20)
                    if (isTaskFileValid(installTask)) {
                        resetTask(jobData, installTask)
                    }
                    resetTask(jobData, findTaskByState(jobData.tasks, 60))
                    continue
                }
                resetTask(jobData, obtain)
            }
        } else {
            resetTask(jobData, findTaskByState(jobData.tasks, status))
        }
        jobData.status = 0
    }

    /**
     * Each call draws a new random UUID, so two jobs for the same package get different ids.
     */
    fun createJob(req: DownloadRequest): JobEntity {
        val job = JobEntity(req.packageName, UUID.randomUUID().toString())
        fillJobFromRequest(req, job)
        return job
    }

    /**
     * Result order: an optional type-0 task (from the first request item only, when isVerifyPkg),
     * one network package, type 30/40 deploy tasks, type-50 tasks, a type-60 task when a patch
     * matched, then 80 and 70 install tasks.
     */
    fun buildTaskList(req: DownloadRequest, isVerifyPkg: Boolean = true): MutableList<BaseEntity> {
        val pkgName = req.packageName
        val tasks = ArrayList<BaseEntity>()

        if (isVerifyPkg) {
            val basicItem = req.downloadItems.firstOrNull()
            if (basicItem != null && basicItem.type == 0) {
                val downloadTask = DownloadTaskEntity.fromTaskInfo(pkgName, basicItem)
                tasks += downloadTask
            }
        }

        // a patch item only applies to the locally installed version
        val localVersionCode = GameDownloader.config.getInstalledVersionCode(GameDownloader.context, pkgName)
        val patchItem = req.downloadItems.firstOrNull {
            // An installed version of -1 never matches; with version 5 installed, only a type-20
            // item whose patchVersion is 5 matches.
            it.type == 20 && localVersionCode != -1L && localVersionCode == it.patchVersion
        }

        var hasNetworkTask = false
        var hasDeployTask = false
        // A matched patch with patchType above 2 is not downloaded; the code falls back to type 15
        // and then type 10, yet the type-60 task below is still added for that patch.
        if (patchItem != null && patchItem.patchType <= 2) {
            val incPkg = DownloadTaskEntity.fromTaskInfo(pkgName, patchItem)
            incPkg.setPatchVersion(patchItem.patchVersion)
            incPkg.setPatchType(patchItem.patchType)
            tasks.add(incPkg)
            hasNetworkTask = true
        } else {
            // A type-15 item takes precedence over a type-10 full package when both exist.
            val zstdDiff = req.downloadItems.firstOrNull { it.type == 15 }
            if (zstdDiff == null) {
                val fullPkg = req.downloadItems.firstOrNull { it.type == 10 }
                if (fullPkg != null) {
                    tasks += DownloadTaskEntity.fromTaskInfo(pkgName, fullPkg)
                    hasNetworkTask = true
                }
            } else {
                tasks += DownloadTaskEntity.fromTaskInfo(pkgName, zstdDiff)
                hasNetworkTask = true
            }
        }

        val deployPackages = req.downloadItems.filter {
            it.type == 30 || it.type == 40
        }
        for (deployDownload in deployPackages) {
            val deployTask = DownloadTaskEntity.fromTaskInfo(pkgName, deployDownload)
            // an existing readable local file marks the task as already finished
            val currentPath = deployDownload.filePath
            if (currentPath != null) {
                val f = File(currentPath)
                if (f.exists() && f.isFile && f.canRead()) {
                    deployTask.filePath = deployDownload.filePath
                    // currentBytes equals fileSize, so this task has no bytes left to fetch.
                    deployTask.currentBytes = deployTask.fileSize
                    deployTask.status = 100
                    deployTask.setObbFileUpdateTime(f.lastModified())
                }
            }
            tasks += deployTask
            hasDeployTask = true
        }

        val soItems = req.downloadItems.filter { it.type == 50 }
        for (soItem in soItems) {
            // Built directly rather than through fromTaskInfo, copying only md5, size, url and
            // filePath.
            val soTask = DownloadTaskEntity(pkgName, soItem.type)
            soTask.fileMd5 = soItem.md5
            soTask.fileSize = soItem.size
            soTask.downloadUrl = soItem.url
            soTask.filePath = soItem.filePath
            tasks += soTask
        }

        if (patchItem != null) {
            val taskMerge = InstallTaskEntity(pkgName, 60)
            taskMerge.setPatchType(patchItem.patchType)
            tasks += taskMerge
        }

        // Type 80 is only ever added together with 70, and it is placed before it.
        if (req.checkVersionCode && hasNetworkTask) {
            if (hasDeployTask) {
                tasks += InstallTaskEntity(pkgName, 80)
            }
            tasks += InstallTaskEntity(pkgName, 70)
        }
        return tasks
    }

    /**
     * Reads in 2 KB chunks and returns null for a non-file, a missing MD5 provider or any
     * IOException; otherwise it returns 32 lowercase hex digits. The stream is closed by use.
     */
    fun calculateFileMd5(updateFile: File): String? {
        if (!updateFile.isFile) {
            return null
        }
        val digest: MessageDigest
        try {
            digest = MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            return null
        }
        return try {
            FileInputStream(updateFile).use { input ->
                val buffer = ByteArray(2048)
                var len: Int
                // read returns -1 at end of stream; the > 0 test also stops on a zero-length read.
                while (input.read(buffer).also { len = it } > 0) {
                    digest.update(buffer, 0, len)
                }
                toHexString(digest.digest())
            }
        } catch (e: IOException) {
            null
        }
    }

    private fun toHexString(b: ByteArray): String {
        // Signum 1 makes BigInteger treat the bytes as unsigned, and %032x restores leading zeros,
        // so a digest starting with byte 0x0a keeps its leading 0.
        return String.format("%032x", BigInteger(1, b))
    }

    /**
     * Packages in JobStateManager.packageNames only need some connection. Otherwise, type 0
     * refuses mobile data when totalTime exceeds the configured mobile limit, type 1 accepts any
     * connection, type 2 requires Wi-Fi, and any other value denies.
     */
    fun isNetworkAllowed(jobData: JobData): Boolean {
        if (JobStateManager.packageNames.contains(jobData.pkgName)) {
            return NetworkUtils.isNetworkConnected()
        }
        when (jobData.job.allowedNetworkType) {
            0 -> {
                if (NetworkUtils.isMobileConnected() && jobData.job.totalTime > GameDownloader.config.getMobileLimit()) {
                    return false
                }
                return NetworkUtils.isNetworkConnected()
            }
            1 -> return NetworkUtils.isNetworkConnected()
            2 -> return NetworkUtils.isWifiConnected()
            else -> {
            }
        }
        return false
    }

    /**
     * 999999 gives false; 1000000 and above give true.
     */
    fun isErrorCode(errorCode: Int): Boolean {
        return errorCode >= 1000000
    }

    /**
     * A reported version of 0 or less is ignored. Otherwise the package's latch is removed before
     * countDown, so each latch is released only once, and the scheduler is then refreshed.
     */
    suspend fun onPackageInstalled(pkgName: String) = withContext(Dispatchers.IO) {
        VLog.i("gameDownloader", "onPackageInstalled $pkgName")
        val localVersionCode = GameDownloader.config.getInstalledVersionCode(GameDownloader.context, pkgName)
        if (localVersionCode <= 0) {
            return@withContext;
        }
        val latch = JobStateManager.latches.remove(pkgName) as CountDownLatch?
        latch?.countDown()
        GameDownloader.refreshScheduler()
    }

    /**
     * The job count is announced only when the delete removed at least one row.
     */
    suspend fun onPackageUnInstalled(pkgName: String) {
        withContext(Dispatchers.IO) {
            VLog.i("gameDownloader", "onPackageUnInstalled $pkgName")
            val count = DownloadDatabase.getInstance().downloadDao.deleteByPackageName(pkgName)
            if (count > 0) {
                JobStateManager.notifyJobCount()
            }
        }
    }

    /**
     * Null is a no-op; otherwise the file is deleted, the path cleared, the status set to 0 and
     * the entity persisted, with updateBlockCount(-1) applied only to download tasks.
     */
    fun resetTask(jobData: JobData?, entity: BaseEntity?) {
        if (entity == null) {
            return
        }
        val path = entity.filePath
        if (!TextUtils.isEmpty(path)) {
            File(path).delete()
        }
        entity.filePath = null
        if (entity is DownloadTaskEntity) {
            entity.updateBlockCount(-1)
        }
        entity.status = 0
        saveTask(entity)
    }

    /**
     * Entities of any other BaseEntity subclass are not persisted here.
     */
    fun saveTask(task: BaseEntity) {
        if (task is DownloadTaskEntity) {
            DownloadDatabase.getInstance().downloadDao.updateApkTask(task)
        } else if (task is InstallTaskEntity) {
            DownloadDatabase.getInstance().downloadDao.updatePatchTask(task)
        }
    }

    /**
     * Request fields are copied as named; versionCode fills both totalBytes and versionCode.
     */
    fun fillJobFromRequest(req: DownloadRequest, job: JobEntity) {
        job.pkgName = req.packageName
        job.apkUrl = req.gameName
        job.icon = req.icon
        job.workDir = req.traceString
        job.totalBytes = req.versionCode
        job.versionCode = req.versionCode
        job.status = req.maxRetries

        job.allowedNetworkType = req.priority
        job.tag = req.extraData
        job.updateTime = System.currentTimeMillis()

        // The first type-10 item supplies gameName, apkSize and trace; a type-20 item sets
        // installType 2, and a type-15 item's url goes into apkMd5. Missing items leave those
        // fields unchanged.
        val basicPkg = req.downloadItems.firstOrNull() { it.type == 10 };
        if (basicPkg != null) {
            job.gameName = basicPkg.url
            job.apkSize = basicPkg.size
            job.trace = basicPkg.md5
        }

        if (req.downloadItems.firstOrNull { it.type == 20 } != null) {
            job.installType = 2
        }

        val zstdPatch = req.downloadItems.firstOrNull { it.type == 15 };
        if (zstdPatch != null) {
            job.apkMd5 = zstdPatch.url
        }
    }
}

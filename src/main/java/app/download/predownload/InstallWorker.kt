/*
 * Installs a job's downloaded package file. install returns early when the installed version code
 * is already at least job.totalBytes, then finds the file among the job's tasks and passes it to
 * GameDownloader.config.isApkValid. When that returns true, the installed version is checked again
 * and the call ends. Otherwise installNormally opens the system installer through an ACTION_VIEW
 * intent and blocks until something counts down the latch stored in JobStateManager.latches under
 * the package name, or until ten minutes pass. Failures reach the caller as StopRequestException
 * carrying a numeric code.
 */
package app.download.predownload

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.vivo.game.download.DebugFlags
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.internal.core.JobStateManager
import com.vivo.game.download.internal.db.DownloadTaskEntity
import com.vivo.game.download.internal.db.InstallTaskEntity
import com.vivo.game.download.internal.exceptions.StopInstallException
import com.vivo.game.download.internal.exceptions.StopRequestException
import com.vivo.ic.VLog
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class InstallWorker(val task: InstallTaskEntity, worker: InstallWorker2) {
    val context: Context = worker.context

    val jobData: JobData = worker.mJobData

    /**
     * Throws code 202 when the path is null or empty, or when nothing exists at that path.
     */
    fun checkFileExists(path: String?, size: Long) {
        if (TextUtils.isEmpty(path)) {
            throw StopRequestException(202, "Install but file not found!")
        }
        if (!File(path).exists()) {
            throw StopRequestException(202, "Install but file not exist!")
        }
    }

    fun install() {
        val pkg = task.pkgName
        JobStateManager.reportEvent(30, pkg)
        if (DebugFlags.enabled) {
            VLog.d("gameDownloader", "Installing " + jobData.pkgName)
        }
        // pre check
        if (GameDownloader.config.getInstalledVersionCode(context, jobData.pkgName) >= jobData.job.totalBytes) {
            return
        }
        // This is null when no task has type 10, 15 or 60, and the calls below then receive a null
        // path.
        task.filePath = findInstallFilePath()
        try {
            // The !! throws when JobStateManager has no info for the package, and the Throwable
            // catch turns that into code 230.
            val info = JobStateManager.getDownloadInfo(task.pkgName)!!
            val res = GameDownloader.config.isApkValid(context, info, task.filePath)
            if (res) {
                // check end, success
                if (GameDownloader.config.getInstalledVersionCode(context, jobData.pkgName) < jobData.job.totalBytes) {
                    throw StopRequestException(229, "custom install, version not match!")
                }
                return
            }
        } catch (e: StopInstallException) {
            throw e
        } catch (e: StopRequestException) {
            throw e
        } catch (throwable: Throwable) {
            throw StopRequestException(230, "custom install with unexpected exception", throwable)
        }
        // check failed, do normal install
        installNormally()
    }

    /**
     * Returns the first type 10, 15 or 60 task in list order once its file is confirmed to exist.
     * A missing file throws 202 rather than moving on to a later match.
     */
    fun findInstallFilePath(): String? {
        for (entry in jobData.tasks) {
            if (entry.taskType == 10 || entry.taskType == 15) {
                val dc = entry as DownloadTaskEntity
                checkFileExists(dc.filePath, dc.fileSize)
                return dc.filePath
            } else if (entry.taskType == 60) {
                val ic = entry as InstallTaskEntity
                checkFileExists(ic.filePath, jobData.job.apkSize)
                return ic.filePath
            }
        }
        return null
    }

    fun installNormally() {
        VLog.i("gameDownloader", "Install silent normal for " + task.pkgName)
        val context: Context = GameDownloader.context
        val intent = Intent("android.intent.action.VIEW")
        val file = File(task.filePath)
        val startTime: Long
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            try {
                val apkUri = FileProvider.getUriForFile(
                    context,"${context.packageName}.downloadSdk.fileProvider", file)
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            } catch (e: Exception) {
                throw e
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // startTime is taken before startActivity, so the 600000 ms (ten minute) window also
        // covers the time it takes to launch the installer.
        startTime = SystemClock.elapsedRealtime()
        context.startActivity(intent)
        val latch = CountDownLatch(1)
        JobStateManager.latches[task.pkgName] = latch
        try {
            while (true) {
                try {
                    val endTime = startTime + 600000L
                    // Each wait uses only the time left before the fixed deadline, so interrupts
                    // don't extend it. For example, after an interrupt at 4 minutes the next await
                    // gets about 6 minutes. A false result means the deadline passed and throws
                    // code 228.
                    if (!latch.await(endTime - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS)) {
                        VLog.i("gameDownloader", "Install silent normal for " + task.pkgName + " timeout")
                        throw StopRequestException(228, "install timeout!")
                    } else {
                        VLog.i("gameDownloader", "Install silent normal for " + task.pkgName + " success")
                        break
                    }
                } catch (e: InterruptedException) {
                    // loop until timeout or finish
                    Thread.interrupted()
                }
            }
        } finally {
            // The latch entry is removed on success, on timeout and on any exception alike.
            JobStateManager.latches.remove(task.pkgName)
        }
    }
}

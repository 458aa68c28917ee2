/*
 * Copies a job's OBB files into Android/obb/<package> on external storage. installAllObbs first
 * verifies every type 30 and 40 task with verifyExistingFile, then copies each one into that
 * folder with installObbFile and writes the new path and status 100 on the task entity. Status 100
 * marks a file already copied: verification then checks that the copy still matches, and
 * installObbFile returns the stored path without copying again. Type 30 is the main file and 40
 * the patch file, which decides both the error codes and the file name. The only database write
 * here is removeTask's deletion.
 */
package app.download.predownload

import android.os.Environment
import android.text.TextUtils
import com.vivo.game.download.DebugFlags
import com.vivo.game.download.internal.db.BaseEntity
import com.vivo.game.download.internal.db.DownloadDatabase
import com.vivo.game.download.internal.db.DownloadTaskEntity
import com.vivo.game.download.internal.db.InstallTaskEntity
import com.vivo.game.download.internal.db.JobEntity
import com.vivo.game.download.internal.exceptions.StopRequestException
import com.vivo.game.download.internal.util.DownloadHelper
import com.vivo.game.download.internal.util.FileUtils
import com.vivo.ic.VLog
import java.io.File

class ObbInstaller(val task: InstallTaskEntity, worker: InstallWorker2) {
    val jobData: JobData = worker.mJobData

    /**
     * A task not yet at status 100 must point to a readable regular file whose length equals
     * fileSize whenever fileSize is positive. Failures throw 220/221 for main and 223/224 for
     * patch.
     */
    fun verifyExistingFile(c: DownloadTaskEntity) {
        val isMain = c.taskType == 30
        val file = File(c.filePath)
        if (c.status != 100) {
            if (!file.exists() || !file.canRead() || !file.isFile) {
                if (isMain) {
                    throw StopRequestException(
                        220,
                        "Install but exist main obb file not found!"
                    )
                }
                throw StopRequestException(
                    223,
                    "Install but exist patch obb file not found!"
                )
            }
            if (c.fileSize > 0 && file.length() != c.fileSize) {
                if (isMain) {
                    throw StopRequestException(
                        221,
                        "Install but main obb file length not match!"
                    )
                }
                throw StopRequestException(
                    224,
                    "Install but patch obb file length not match!"
                )
            }
        } else {
            // For a file already copied, a missing file or a changed timestamp with a different
            // MD5 sets errorType 120 (main) or 121 (patch), deletes the install task's row and
            // throws. The MD5 is computed only when the timestamp differs, so an unchanged file is
            // never hashed.
            if (!file.exists() || !file.isFile) {
                if (isMain) {
                    c.errorType = 120
                } else {
                    c.errorType = 121
                }
                c.errorMsg = "Exist patch obb file gone!"
                // The row deleted is the one for this installer's own task (its package and type),
                // not the row for the OBB entity c.
                removeTask()
                throw StopRequestException(c.errorType, c.errorMsg)
            }
            if (file.lastModified() != c.obbFileUpdateTime) {
                if (!TextUtils.equals(
                        DownloadHelper.calculateFileMd5(file),
                        c.fileMd5
                    )
                ) {
                    if (isMain) {
                        c.errorType = 120
                    } else {
                        c.errorType = 121
                    }
                    c.errorMsg = "Exist patch obb file info changed!"
                    removeTask()
                    throw StopRequestException(c.errorType, c.errorMsg)
                }
            }
        }
    }

    fun installObbFile(entry: BaseEntity, folder: File, isMain: Boolean): String {
        // The folder check comes before the status-100 shortcut, so files already copied still
        // fail with 219 when the directory can't be created.
        if (!folder.isDirectory && !folder.mkdirs()) {
            throw StopRequestException(
                219,
                "Can't create obb dir! leak WRITE_EXTERNAL_STORAGE permission?"
            )
        }
        val job: JobEntity = jobData.job
        if (entry.status == 100) {
            return entry.filePath
        }
        if (DebugFlags.enabled) {
            VLog.i("gameDownloader", "Start Install " + (if (isMain) "main" else "patch") + " obb file")
        }
        // For example, a main file with totalBytes 12 and package a.b becomes "main.12.a.b.obb".
        val fileName =
            (if (isMain) "main" else "patch") + "." + job.totalBytes + "." + job.pkgName + ".obb"
        val file = File(folder, fileName)
        try {
            // Any copy error becomes code 219, with the original exception kept as its cause.
            FileUtils.copyFile(File(entry.filePath), file)
        } catch (e: Exception) {
            throw StopRequestException(219, "install obb file failed!", e)
        }
        if (DebugFlags.enabled) {
            VLog.i("gameDownloader", "Install " + (if (isMain) "main" else "patch") + " obb file success")
        }
        return file.absolutePath
    }

    fun installAllObbs() {
        VLog.i("gameDownloader", "Install obb start. pkg=" + jobData.pkgName)
        val entries = jobData.tasks
        // Every file is verified before any copy starts, so a bad patch file stops the install
        // before the main file is copied.
        for (entry in entries) {
            if (entry.taskType == 30 || entry.taskType == 40) {
                verifyExistingFile(entry as DownloadTaskEntity)
            }
        }

        val job: JobEntity = jobData.job
        val folder = File(
            Environment.getExternalStorageDirectory(),
            "/Android/obb/" + job.pkgName
        )
        // Path and status change only after each copy succeeds. If the patch copy throws, the main
        // entity already holds status 100, so a rerun skips copying it again.
        for (entry in jobData.tasks) {
            if (entry.taskType == 30) {
                entry.filePath = installObbFile(entry, folder, true)
                entry.status = 100
            } else if (entry.taskType == 40) {
                entry.filePath = installObbFile(entry, folder, false)
                entry.status = 100
            }
        }
    }

    fun removeTask() {
        DownloadDatabase.getInstance().downloadDao.deleteApkTask(task.pkgName, task.taskType)
    }
}

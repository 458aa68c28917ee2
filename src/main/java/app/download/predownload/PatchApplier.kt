/*
 * Turns a downloaded patch into a new apk for the given install task. applyPatch reads the patch
 * path from the job's first type-20 task, validates the patch and finds the installed apk, has
 * GameDownloader.scheduler write the patched apk next to the patch, and then verifies the result.
 * Each failed check throws StopRequestException with its own code, which InstallWorker2 records on
 * the task and turns into job status 110. On success the install task points at the new apk and is
 * saved as status 20, and the patch file is deleted; when any step fails, the patch file stays.
 * Events 20 and 21 mark the start and the success.
 */
package app.download.predownload

import android.text.TextUtils
import com.vivo.game.download.DebugFlags
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.internal.core.JobStateManager
import com.vivo.game.download.internal.db.BaseEntity
import com.vivo.game.download.internal.db.DownloadDatabase
import com.vivo.game.download.internal.db.DownloadTaskEntity
import com.vivo.game.download.internal.db.InstallTaskEntity
import com.vivo.game.download.internal.exceptions.StopRequestException
import com.vivo.game.download.internal.util.DownloadHelper
import com.vivo.game.download.internal.util.FileUtils
import androidx.core.content.pm.PackageInfoCompat
import java.io.File
import com.vivo.ic.VLog

/**
 * 补丁应用器：按序执行「取补丁 → 校验并取旧包 → 应用补丁 → 校验结果」，
 * 每步前置校验，失败则抛 [StopRequestException] 并携带错误码。
 */
class PatchApplier(private val task: InstallTaskEntity, worker: InstallWorker2) 
{
    private val jobData: JobData = worker.mJobData
    private val context = worker.context
    
    fun applyPatch() {
        JobStateManager.reportEvent(20, jobData.pkgName);

        val patchPath = getPatchFilePath()
        val oldApk = validatePatchAndGetOldApk(patchPath)
        if (DebugFlags.enabled) VLog.i("gameDownloader", "apply patch start->" + jobData.pkgName)
        // A patch at "p" yields "p_patched.apk" in the same directory.
        val newApkPath = "${patchPath}_patched.apk"
        // 由旧包与补丁生成新包
        GameDownloader.scheduler.applyPatch(task.patchType, newApkPath, oldApk, patchPath
        )
        verifyPatchResult(newApkPath)
        // Setting filePath makes InstallWorker2's getFirstFilePath return the patched apk for the
        // final rename.
        task.filePath = newApkPath
        task.errorType = -1
        task.errorMsg = null
        task.status = 20
        saveTaskEntity(task)
        File(patchPath).delete()
        VLog.i("gameDownloader", "Apply patch success->" + jobData.pkgName)
        JobStateManager.reportEvent(21, jobData.pkgName)
    }
    
    /**
     * 前置校验 + 取旧包：补丁大小、磁盘空间、本地版本与 patchVersion 一致性、旧包路径。
     * 返回旧包绝对路径。
     */
    fun validatePatchAndGetOldApk(patchPath: String): String {
        // The checks run in a fixed order and the first one to fail throws: missing or empty patch
        // 206, length mismatch 210, no space 212, package not installed 207, version mismatch 209,
        // old apk missing 208.
        val patchFile = File(patchPath)
        if (!patchFile.exists() || patchFile.length() == 0L) {
            throw StopRequestException(
                206,
                "Apply patch failed!, patch file not found!"
            )
        }
        val patchTask = jobData.tasks.firstOrNull { it.taskType == 20 } as DownloadTaskEntity?
        val expectPatchSize = patchTask?.fileSize ?: 0L
        // An expected size of 0, or having no type-20 task, skips the length check.
        if (expectPatchSize > 0L && patchFile.length() != expectPatchSize) {
            throw StopRequestException(
                210,
                "Apply patch failed!, patch file length verify failed! expected=$expectPatchSize; got=${patchFile.length()}"
            )
        }
        val requiredSize = jobData.job.apkSize
        if (requiredSize > 0) {
            // When space is short, the file system is purged once and space is checked again
            // before failing; an apkSize of 0 or less skips both steps.
            if (!FileUtils.hasEnoughSpace(requiredSize, patchFile)) {
                FileUtils.purgeFileSystem(context)
            }
            if (!FileUtils.hasEnoughSpace(requiredSize, patchFile)) {
                throw StopRequestException(
                    212,
                    "Apply patch failed!, no enough space!"
                )
            }
        }
        val downloader: GameDownloader = GameDownloader
        val installedVersion = downloader.config.getInstalledVersionCode(context, jobData.pkgName)
        if (installedVersion == -1L) {
            throw StopRequestException(
                207,
                "Apply patch failed!, old apk uninstalled!"
            )
        }
        val patchVersion = if (patchTask != null) (patchTask as DownloadTaskEntity).getPatchVersion() else 0L
        // A patchVersion of 0 turns this check off; otherwise the installed version must match it,
        // so installed 105 against patch version 104 throws 209.
        if (patchVersion != 0L && (patchTask == null || installedVersion != patchTask.patchVersion)) {
            throw StopRequestException(
                209,
                "Installed apk version not match the patch version!"
            )
        }
        val oldApkPath = downloader.config.getInstalledPath(context, jobData.pkgName)
        if (oldApkPath == null || !File(oldApkPath).exists()) {
            throw StopRequestException(
                208,
                "Apply patch failed!, can't get old apk!"
            )
        }
        return oldApkPath
    }
    
    /**
     * 补丁生成后校验：存在、长度、可解析为 APK、versionCode、包名、可选 md5。
     * @param newApkPath 补丁应用后新 APK 路径
     */
    fun verifyPatchResult(newApkPath: String) {
        val newFile = File(newApkPath)
        if (!newFile.exists()) {
            throw StopRequestException(
                213,
                "Apply patch failed!, patch result ok but new apk not found!"
            )
        }
        val newApkSize = jobData.job.apkSize
        // An apkSize of 0 or less skips the length check.
        if (newApkSize > 0 && newFile.length() != newApkSize) {
            throw StopRequestException(
                216,
                "Patch result apk length not match!, expected=$newApkSize, current=${newFile.length()}"
            )
        }
        val pm = context.packageManager
        // Without a PackageManager, the parse, versionCode and package name checks are all
        // skipped, and only the md5 check is left.
        if (pm != null) {
            val info = pm.getPackageArchiveInfo(newApkPath, 0)
            if (info == null) {
                throw StopRequestException(
                    218,
                    "Patch result not apk file!"
                )
            }
            // The expected versionCode is read from job.totalBytes and is compared only when it is
            // above 0.
            if (jobData.job.totalBytes > 0 && PackageInfoCompat.getLongVersionCode(info) != jobData.job.totalBytes) {
                throw StopRequestException(
                    214,
                    "Patch result apk versionCode not match!!!, expected=" + jobData.job.totalBytes +
                        ", got=" + PackageInfoCompat.getLongVersionCode(info)
                )
            }
            if (!TextUtils.equals(info.packageName, jobData.pkgName)) {
                throw StopRequestException(
                    215,
                    "Patch result apk packageName not match!!!, expected=" + jobData.pkgName +
                        ", got=" + info.packageName
                )
            }
        }
        // When job.trace is not empty it is compared with the md5 of the whole new file; an empty
        // value skips hashing.
        if (!TextUtils.isEmpty(jobData.job.trace)) {
            val resultMd5 = DownloadHelper.calculateFileMd5(newFile)
            if (!TextUtils.equals(jobData.job.trace, resultMd5)) {
                throw StopRequestException(
                    217,
                    "Patch result apk md5 verify failed!"
                )
            }
        }
    }
    
    /**
     * Throws with code 50 when there is no type-20 task or its path is null.
     */
    fun getPatchFilePath(): String {
        val entity = jobData.tasks.firstOrNull { it.taskType == 20 }
        val path = entity?.filePath
        return path ?: throw StopRequestException(
            50,
            "work flow error!!!"
        )
    }
    
    fun saveTaskEntity(task: BaseEntity?) {
        if (task is DownloadTaskEntity) {
            DownloadDatabase.getInstance().downloadDao.updateApkTask(task)
        } else if (task is InstallTaskEntity) {
            DownloadDatabase.getInstance().downloadDao.updatePatchTask(task)
        }
    }
    
}

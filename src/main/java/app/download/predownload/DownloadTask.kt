/*
 * Downloads one file of a job: it probes the server once, fetches the file in parallel byte ranges
 * on a shared thread pool, and then checks the result. startDownload is the entry point.
 * shouldStartDownload decides from the task's status, fetchFileInfo probes headers and fixes the
 * block layout, and runDownload submits one PartDownloadTask per block and polls a latch every 300
 * ms, saving progress, speed and elapsed time until all blocks finish, one fails or the worker
 * aborts. Block threads report through a shared callback that records the first error and
 * interrupts the waiting thread. Afterwards the file is checked by length, MD5 and, for type 10,
 * APK package info; type 15 files are instead zstd-decoded and their compressed source checked. A
 * RetryDownloadException that reaches startDownload restarts it recursively up to a failure limit,
 * and other failures surface as StopRequestException, HttpRequestException or CanceledException.
 */
package app.download.predownload

import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import androidx.core.content.pm.PackageInfoCompat
import com.vivo.game.download.DebugFlags
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.internal.core.JobStateManager
import com.vivo.game.download.internal.db.DownloadDatabase
import com.vivo.game.download.internal.db.DownloadTaskEntity
import com.vivo.game.download.internal.exceptions.CanceledException
import com.vivo.game.download.internal.exceptions.HttpRequestException
import com.vivo.game.download.internal.exceptions.RetryDownloadException
import com.vivo.game.download.internal.exceptions.StopRequestException
import com.vivo.game.download.internal.util.DownloadHelper
import com.vivo.game.download.internal.util.FileUtils
import com.vivo.vzstd.ZstdExtUtils
import okhttp3.Request
import com.vivo.ic.VLog
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * 文件级下载器：支持分片
 */
class DownloadTask(
    private val task: DownloadTaskEntity,
    private val worker: DownloadWorker
) {

    private val context = worker.context
    private var stopped = false
    private val jobData: JobData = worker.mJobData
    /**
     * Elapsed milliseconds for the whole job, seeded from jobData.job.totalElapsed by resetTimer
     * and advanced by updateElapsedTime.
     */
    private var totalElapsed: Long = 0
    /**
     * Futures of the blocks submitted by the latest runDownload; cancelSubTasks cancels and
     * empties the list.
     */
    private val subTasks = mutableListOf<Future<*>>()
    /**
     * Clock reading of the last elapsed-time sample; each delta from it is added to totalElapsed
     * and task.totalTime.
     */
    private var lastSampleTime: Long = 0
    /**
     * Clock reading of the last speed sample; 0 means no sample yet, so the next updateProgress
     * only seeds the samples.
     */
    private var lastSpeedTime: Long = 0
    private var lastSampleBytes: Long = 0
    /**
     * Smoothed download speed in bytes per second; 0 means there is no earlier value to blend
     * with.
     */
    private var averageSpeed: Long = 0

    /* ------------------------------------------------------------ */
    /* -------- 片级下载实现 (PartDownloadTask) ------------------- */

    private fun runDownload() {
        // Downloads every block into dstFile, then verifies or decompresses it; it throws on
        // cancel or on a block failure. The speed samples are reset, so the first progress update
        // after a restart only seeds them.
        if (worker.shouldAbort()) throw CanceledException()
        lastSpeedTime = 0
        lastSampleBytes = 0
        averageSpeed = 0
        // 清理历史 subTasks
        cancelSubTasks()
        // A blockCount of 0 (no range support) still runs one block covering the whole file.
        val blockCount = task.blockCount.coerceAtLeast(1)
        val blockSize = task.blockSize

        // One count per block; onComplete counts down, so await returns true only after every
        // block has reported completion.
        val latch = CountDownLatch(blockCount)
        // 记录首个失败的异常
        val errorRef = AtomicReference<Throwable?>()
        // 保存当前线程，失败后用于中断等待
        val mainThread = Thread.currentThread()

        // Shared by all block threads; isCanceled lets each block stop as soon as any block has
        // failed or the worker aborts.
        val cb: DownloadCallback = object : DownloadCallback {
            override fun onComplete() {
                latch.countDown()
            }

            override fun isCanceled(): Boolean {
                return errorRef.get() != null || worker.shouldAbort()
            }

            override fun onError(t: Throwable) {
                // 情景 A：control == 2 时直接忽略
                if (jobData.job.control == 2) return
                // 情景 B：已经有线程报错，不重复处理
                if (errorRef.compareAndSet(null, t)) {
                    // 情景 C：第一次失败，中断主线程以便 await 抛 InterruptedException
                    mainThread.interrupt()
                }
            }
        }

        // Without a stored path, the file goes into the directory held in jobData.job.zstdUrl,
        // which startDownload fills when both are missing. The resulting path is written back to
        // the task.
        val dstFile: File = if (!TextUtils.isEmpty(task.filePath)) {
            File(task.filePath)
        } else {
            File(jobData.job.zstdUrl, FileUtils.getDownloadFileName(task)).also {
                task.filePath = it.absolutePath
            }
        }

        val pool = DownloadHelper.threadPool
        var start = 0L
        for (idx in 0 until blockCount) {
            // The last block ends at fileSize - 1, so the remainder from integer division is not
            // lost: fileSize 1003 with blockSize 200 gives 0-199, 200-399, 400-599, 600-799 and
            // 800-1002.
            val end =
                if (idx == blockCount - 1) task.fileSize - 1 else start +
                        blockSize - 1
            val sub = PartDownloadTask(
                task, dstFile, start, end, idx, cb
            )
            subTasks += pool.submit(sub)
            start = end + 1
        }

        // 所有片下载完 or 出错 -> 继续
        resetTimer()

        // Each pass waits up to 300 ms and then saves progress. A recorded block error is handled
        // before the finished flag, and an abort is checked before leaving on success.
        while (true) {
            try {
                val finished = latch.await(300, TimeUnit.MILLISECONDS)
                updateProgress()
                val threadError = errorRef.get()
                // 情景 C：片线程记录了异常
                if (threadError != null) {
                    // rethrowError cancels the remaining blocks and throws, mapping a retryable
                    // block error to a final one.
                    rethrowError(threadError)
                    break
                }
                // 情景 D：整体被用户取消
                if (worker.shouldAbort()) throw CanceledException()
                if (finished) break
            } catch (e: InterruptedException) {
                val threadError = errorRef.get()
                VLog.i(
                    "gameDownloader", "Download task interrupted. " +
                            "Thread is interrupt=${
                                Thread.currentThread().isInterrupted
                            }; " +
                            "isSubTask error=${threadError != null}; " +
                            "control=${jobData.control}"
                )
                // 可能被 (cb.onError) 中断，但也可能来自外部取消
                if (threadError != null) {
                    rethrowError(threadError)
                    break
                }
                // 若无异常则继续循环，重新 await
            }
        }

        // Type 15 files arrive zstd-compressed. The source is decoded to the same path with .vzstd
        // replaced by .apk, the compressed source is then checked against the task's size and MD5
        // and deleted, and finally the task is pointed at the decoded file.
        if (task.taskType == 15) {
            // 处理zstd的解压
            val srcPath = task.filePath
            val dstPath = task.filePath.replace(".vzstd", ".apk")
            decodeZstd(srcPath, dstPath)
            // zstd解压完成后删除源文件
            checkFinalFile(srcPath)
            task.filePath = dstPath
        } else {
            verifyDownloadedFile()
        }
    }

    /* ------------------------------------------------------------ */
    /* -------------------------- 公共检查 ------------------------ */

    private fun verifyApkPackage(file: File) {
        // Runs for type 10 tasks only, and is skipped without a PackageManager. The archive must
        // parse (117), its version code must be at least jobData.job.versionCode when that is
        // positive (118; a higher version passes), and its package name must equal jobData.pkgName
        // (119).
        if (task.taskType != 10) return
        val pm = context.packageManager ?: return

        val pkgInfo = pm.getPackageArchiveInfo(file.absolutePath, 0)
            ?: throw StopRequestException(
                117,
                "Download result file is not a valid " + "apk file!"
            )

        if (jobData.job.versionCode > 0 && PackageInfoCompat.getLongVersionCode(pkgInfo) < jobData.job.versionCode) {
            throw StopRequestException(
                118,
                "Download result apk versionCode not match!!!  current=" +
                        "${PackageInfoCompat.getLongVersionCode(pkgInfo)}, expected=" + "${jobData.job.versionCode}"
            )
        }
        if (!TextUtils.equals(
                pkgInfo.packageName,
                jobData.pkgName
            )
        ) {
            throw StopRequestException(
                119,
                "Download result apk packageName not match!!! current=" +
                        "${pkgInfo.packageName}, expected=" + "${jobData.pkgName}"
            )
        }
    }

    private fun verifyLength(
        file: File,
        allowRetry: Boolean = false
    ) {
        // On a size mismatch, validators and progress are cleared and the file is deleted, so the
        // next attempt starts from byte 0. allowRetry only picks the error code: 138 instead of
        // 112.
        val fileLen = file.length()
        val expectedLen = task.fileSize
        if (expectedLen != fileLen) {
            task.clearValidators()
            task.currentBytes = 0
            file.delete()
            if (allowRetry)
                throw StopRequestException(
                    138, "expectedLen=" +
                            "$expectedLen; currentLen=$fileLen"
                )
            throw StopRequestException(
                112,
                "expectedLen=" + "$expectedLen; currentLen=$fileLen"
            )
        }
    }

    private fun needsRedownload(): Boolean {
        // True when the file is missing, is not a regular file, or has both a modification time
        // different from task.obbFileUpdateTime and an MD5 different from task.fileMd5. The MD5 is
        // computed only when the time differs, so a touched but identical file is kept.
        val obb = File(task.filePath)
        return !obb.exists() ||
                !obb.isFile ||
                (
                        obb.lastModified() != task.obbFileUpdateTime &&
                                !TextUtils.equals(
                                    DownloadHelper.calculateFileMd5(obb),
                                    task.fileMd5
                                )
                        )
    }

    private fun verifyMd5(
        file: File, allowRetry: Boolean = false
    ) {
        // An empty task.fileMd5 skips the check. A mismatch resets the task as verifyLength does
        // and throws 138 with allowRetry, otherwise 113.
        if (!TextUtils.isEmpty(task.fileMd5)) {
            val hash = DownloadHelper.calculateFileMd5(file)
            if (!TextUtils.equals(task.fileMd5, hash)) {
                task.clearValidators()
                task.currentBytes = 0
                file.delete()
                if (allowRetry)
                    throw StopRequestException(
                        138,
                        "expectedMD5=" + "${task.fileMd5}; currentMD5=$hash"
                    )
                throw StopRequestException(
                    113,
                    "expectedMD5=" + "${task.fileMd5}; currentMD5=$hash"
                )
            }
        }
    }

    private fun verifyDownloadedFile() {
        // Length is checked before MD5, so a short file fails with 112 without being hashed; the
        // package check runs only below API level 30.
        val file = File(task.filePath)
        verifyLength(file)
        verifyMd5(file)
        if (Build.VERSION.SDK_INT >= 30) return
        verifyApkPackage(file)
    }


    private fun checkFinalFile(finalFilePath: String) {
        // zstd 模式：解压后，对下载的源文件做完整性校验并删除
        val apkFile = File(finalFilePath)
        verifyLength(apkFile, true)
        verifyMd5(apkFile, true)
        deleteFileIfExists(apkFile)
    }

    private fun cancelSubTasks() {
        // cancel(true) interrupts running blocks. get is then called on each, and whatever it
        // throws, cancellation included, is swallowed. The list is cleared so the next runDownload
        // starts empty.
        if (subTasks.size > 0) {
            for (sub in subTasks) {
                if (sub.isDone.not()) {
                    sub.cancel(true)
                    try {
                        sub.get()
                    } catch (_: Throwable) {
                    }
                }
            }
            subTasks.clear()
        }
    }


    private fun decodeZstd(srcPath: String, dstPath: String) {
        // Any decode failure becomes 138, the same code the compressed-source checks in
        // checkFinalFile use.
        try {
            ZstdExtUtils.zstdDecodeSimple(srcPath, dstPath)
        } catch (e: Exception) {
            throw StopRequestException(138, "zstd decode error")
        }
    }

    private fun deleteFileIfExists(file: File) {
        if (file.exists()) {
            file.delete()
        }
    }

    /* ------------------------------------------------------------ */
    /* ------------------------- 主流程入口 ----------------------- */

    fun startDownload() {
        // The finally below cancels block futures on every exit, including each nested retry.
        try {
            if (shouldStartDownload()) {
                if (DebugFlags.enabled) {
                    VLog.i(
                        "gameDownloader", "Download task start. " +
                                "task type=${task.taskType}; " +
                                "task url=${task.downloadUrl}"
                    )
                }

                // blockCount -1 marks a task that has never been probed; fetchFileInfo then sets
                // its size and block layout.
                if (task.blockCount == -1) {
                    /* 第一次下载，探测文件大小 */
                    fetchFileInfo()
                } else {
                    task.filePath?.let {
                        val d = File(it)
                        // A blockCount 0 download cannot resume from a partial file, and a missing
                        // file has nothing to resume. Progress is therefore reset with
                        // resetProgress(false) and pushed out once through updateProgress.
                        if (task.blockCount == 0 || !d.exists() || !d.isFile) {
                            task.resetProgress(false)
                            resetTimer()
                            updateProgress()
                        }
                    }
                }

                // The chosen directory is stored in jobData.job.zstdUrl and saved with the job,
                // and runDownload builds the file path under it; no directory stops with 101.
                if (task.filePath == null && jobData.job.zstdUrl == null) {
                    val dir = FileUtils.obtainDownloadDir(context, jobData)
                    if (dir == null) {
                        throw StopRequestException(
                            101, "No space to download"
                        )
                    } else {
                        jobData.job.zstdUrl = dir.absolutePath
                        saveJobData()
                    }
                }
                runDownload()
            }
        } catch (e: RetryDownloadException) {
            // An abort takes precedence over any retry.
            if (worker.shouldAbort()) {
                throw CanceledException()
            }
            when {
                // errorType -1 retries without limit, while other types retry only while
                // failedCount is below 6. The count is raised and saved before recursing, so after
                // six failures the nested call falls to the branches below. Block errors never
                // arrive here as RetryDownloadException, because rethrowError converts them first.
                e.errorType == -1 || task.failedCount < 6 -> {
                    VLog.e(
                        "gameDownloader", "DownloadTask retry -> " +
                                "errMsg=${e.errorMsg}, pkg=${task.pkgName}"
                    )
                    task.incrementFailedCount()
                    task.errorType = e.errorType
                    task.errorMsg = e.errorMsg
                    saveTask()
                    cancelSubTasks()
                    startDownload()
                }

                // 103 and 111 are reported as HTTP errors; anything else becomes a stop.
                e.errorType == 103 || e.errorType == 111 -> {
                    throw HttpRequestException(e.errorType, e.errorMsg)
                }

                else -> {
                    throw StopRequestException(e.errorType, e.errorMsg)
                }
            }
        } finally {
            cancelSubTasks()
        }
    }

    private fun shouldStartDownload(): Boolean {
        // With status 100, a false result from needsRedownload skips the download. A true result
        // throws 120 for type 30 and 121 otherwise.
        if (task.status == 100) {
            // 最终文件已经下载,需要校验文件的md5
            if (!needsRedownload()) return false
            if (task.taskType == 30) {
                throw StopRequestException(
                    120,
                    "Exist main obb file info changed!"
                )
            }
            throw StopRequestException(
                121,
                "Exist patch obb file info changed!"
            )
        } else if (task.status == 20) {
            // 最终文件已经安装, 不需要下载
            return false
        }

        // A type 20 task with a positive patchVersion needs exactly that version installed; any
        // other installed version code stops with 116.
        if (task.taskType == 20 && task.patchVersion > 0) {
            val instVer = GameDownloader.config.getInstalledVersionCode(
                context, jobData.pkgName
            )
            if (instVer != task.patchVersion) {
                throw StopRequestException(
                    116,
                    "Installed apk[$instVer] not match patch" + "[${task.patchVersion}]!"
                )
            }
        }

        return true
    }

    /* ------------------------------------------------------------ */
    /* ------------------------- 辅助方法 ------------------------- */

    private fun resetTimer() {
        // Seeding from the saved job total lets elapsed time accumulate across runs; the sample
        // time starts a new interval.
        totalElapsed = jobData.job.totalElapsed
        lastSampleTime = SystemClock.elapsedRealtime()
    }

    private fun rethrowError(e: Throwable) {
        // Always throws. RetryDownloadException is not retried here but mapped to
        // HttpRequestException for 103 and 111, or to StopRequestException otherwise. The three
        // final exception types pass through, and anything else is wrapped in RuntimeException.
        cancelSubTasks()
        when (e) {
            is RetryDownloadException -> when (e.errorType) {
                103,
                111
                    -> throw HttpRequestException(e.errorType, e.errorMsg)

                else -> throw StopRequestException(e.errorType, e.errorMsg)
            }

            is StopRequestException -> throw e
            is HttpRequestException -> throw e
            is CanceledException -> throw e
            else -> throw RuntimeException(e)
        }
    }

    private fun parseTotalLength(contentRange: String): Long {
        // Reads the total after the slash: "bytes 0-1/12345" gives 12345, while a "*" total, no
        // slash or a trailing slash gives -1. A non-numeric total throws NumberFormatException.
        var result: Long = -1
        val dividerIndex = contentRange.indexOf('/')
        if (dividerIndex >= 0 &&
            dividerIndex != contentRange.length - 1
        ) {
            val lengthStr = contentRange.substring(dividerIndex + 1)
            if ("*" != lengthStr) {
                result = lengthStr.toLong()
            }
        }
        return result
    }

    private fun updateProgress() {
        // Each call pulls block progress into the task, recomputes job totals, advances elapsed
        // time and saves the task; runDownload makes such a call about every 300 ms.
        task.updateProgressFromBlocks()
        jobData.computeTotals()
        updateElapsedTime()
        saveTask()
        val curTime = SystemClock.elapsedRealtime()
        val diff = curTime - lastSpeedTime
        // With no earlier sample there is no interval to divide by, so this only records the
        // sample and reports progress.
        if (lastSpeedTime == 0L) {
            lastSpeedTime = curTime
            lastSampleBytes = task.currentBytes
            JobStateManager.onProgressChanged(jobData)
            return
        }
        // Speed in bytes per second since the last sample (at least 1 ms), e.g. 2,000,000 bytes over 500 ms gives
        // 4,000,000.
        var averSpeed = (task.currentBytes - lastSampleBytes) * 1000 / diff.coerceAtLeast(1)
        // The new value counts for one quarter: a previous 4,000,000 and a raw 2,000,000 give
        // (12,000,000 + 2,000,000) / 4 = 3,500,000.
        if (averageSpeed != 0.toLong()) {
            averSpeed = (averageSpeed * 3 + averSpeed) / 4
        }
        averageSpeed = averSpeed
        jobData.totalTime = averageSpeed
        JobStateManager.onProgressChanged(jobData)
        lastSpeedTime = curTime
        lastSampleBytes = task.currentBytes
    }


    /**
     * Sends one GET for bytes 0-1 to learn the size, validators and range support, and returns
     * true only for a 206. The response is closed at once; only its code and headers are used.
     */
    private fun probeRemoteHeaders(): Boolean {

        // 请求 bytes=0-1 判断是否支持range
        val httpRequest =
            Request.Builder().url(task.downloadUrl).get()
                .header("Range", "bytes=0-1").build()
        val call = GameDownloader.config.client.newCall(httpRequest)

        return try {
            val headResponse = call.execute()
            headResponse.close()

            val code = headResponse.code
            // 416 is accepted alongside 200 and 206; any other code is a retryable 103.
            if (code !in arrayOf(HttpURLConnection.HTTP_OK,
                    HttpURLConnection.HTTP_PARTIAL,
                    416)) {
                throw RetryDownloadException(
                    103,
                    "code=" + headResponse.code + "; msg=" + headResponse.message
                )
            }
            val headers = headResponse.headers
            task.etag = headers["ETag"]
            task.lastModified = headers["Last-Modified"]


            val contentLength: Long
            val transEnc = headers["Transfer-Encoding"]
            // With Transfer-Encoding present, no length is taken. Otherwise the Content-Range
            // total is preferred, because for a 206 to bytes=0-1 Content-Length is only the 2-byte
            // part; a total of -1 counts as 0, meaning unknown.
            if (transEnc == null) {
                val rangeStr = headers["Content-Range"]
                contentLength =
                    if (!TextUtils.isEmpty(rangeStr)) {
                        val total = parseTotalLength(rangeStr!!)
                        if (total > 0) total else 0L
                    } else {
                        val lenStr =
                            headers["Content-Length"]
                        lenStr?.toLong() ?: 0L
                    }
            } else {
                contentLength = 0
                /* What else can we do? */
                if (DebugFlags.enabled) {
                    VLog.v(
                        "gameDownloader", "ReadResponseHeaders, ignoring " + "content-length because of xfer-encoding"
                    )
                }
            }

            val fileSize = task.fileSize
            // Neither the header nor the task gives a size, so the download stops with 108.
            if (contentLength == 0L && fileSize == 0L) {
                throw StopRequestException(
                    108, ""
                )
            }
            // A known header length is adopted when the task has no size. When both exist,
            // auto-install mode demands equality (109); otherwise the header length replaces the
            // stored size, and job totals are recomputed.
            if (contentLength != 0L) {
                if (fileSize == 0L) {
                    task.fileSize = contentLength
                    jobData.computeTotals()
                    jobData.updateSizeWithPatch()
                } else {
                    if (GameDownloader.config.isAutoInstall()) {
                        // 自启动安装不允许此项更新
                        if (fileSize != contentLength) {
                            throw StopRequestException(
                                109,
                                "Request result" + " header Content-Length not match. expected=" +
                                        "$fileSize; header length=$contentLength"
                            )
                        }
                    } else {
                        // 检查服务器文件没变化，手动更新
                        task.fileSize = contentLength
                        jobData.computeTotals()
                        jobData.updateSizeWithPatch()
                    }
                }
            }

            val requestMd5 = headers["Content-MD5"]
            // Content-MD5 is Base64, so it is converted to hex before comparing with task.fileMd5;
            // the check runs only when both values are present.
            if (!TextUtils.isEmpty(requestMd5) &&
                !TextUtils.isEmpty(task.fileMd5)
            ) {
                val expectedMD5 =
                    DownloadHelper.decodeBase64ToHex(requestMd5!!)
                val fileMD5 = task.fileMd5
                if (!TextUtils.equals(
                        expectedMD5,
                        fileMD5
                    )
                ) {
                    throw StopRequestException(
                        110,
                        "Request result" + " header Content-MD5 not match! expected=" + "${fileMD5}; " + "header md5=$expectedMD5; header Content-MD5 value=$requestMd5"
                    )
                }
            }
            code == HttpURLConnection.HTTP_PARTIAL
        } catch (e: IOException) {
            // A network failure becomes CanceledException during an abort; otherwise it becomes a
            // retryable 103, which startDownload retries.
            if (worker.shouldAbort()) {
                throw CanceledException()
            }
            throw RetryDownloadException(
                103, e.message, e
            )
        }
    }

    // an update of the job's row, as the workers' own saves: saveTask replaces the row, and the
    // replace deletes the job's task rows (their foreign key cascades), so a paused job came back
    // from the database without its tasks
    private fun saveJobData() =
        DownloadDatabase.getInstance().downloadDao.insertTaskForce(
            jobData.job
        )

    private fun saveTask() =
        DownloadDatabase.getInstance().downloadDao.updateApkTask(task)

    fun setStopped(state: Boolean) {
        stopped = state
    }

    private fun fetchFileInfo() {
        // With range support, the file is split into 5 blocks when config.shouldDownload agrees
        // and 1 otherwise, each fileSize / count bytes. Without range support, blockCount is 0 and
        // blockSize is the whole size.
        val hasBlocks = probeRemoteHeaders()
        val fullLen = task.fileSize
        if (hasBlocks) {
            // 分片下载
            val dbJob =
                JobStateManager.getJob(task.pkgName)!!
            val partCnt =
                if (GameDownloader.config.shouldDownload(
                        task.downloadUrl, JobStateManager.getOrCreateDownloadInfo(dbJob.pkgName)
                    )
                ) 5 else 1
            task.blockCount = partCnt
            task.blockSize = fullLen / partCnt
        } else {
            // 不支持断点，直接整段
            task.blockCount = 0
            task.blockSize = fullLen
        }
        // Job and task are saved with the new layout, and any file at task.filePath is deleted, so
        // bytes laid out for an earlier probe are not kept.
        saveJobData()
        saveTask()
        if (task.filePath != null) File(task.filePath).delete()
    }

    private fun updateElapsedTime() {
        // Adds the time since the last sample to both the job total and task.totalTime and saves
        // the job: samples 300 ms apart add 300 to each.
        val curTime = SystemClock.elapsedRealtime()
        val deltaMs = curTime - lastSampleTime
        totalElapsed += deltaMs
        lastSampleTime = curTime
        jobData.job.totalElapsed = totalElapsed
        task.totalTime = task.totalTime + deltaMs
        saveJobData()
    }
}

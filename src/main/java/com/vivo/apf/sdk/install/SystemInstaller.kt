/*
 * Installs the engine through the platform DownloadManager. handle enqueues the download via
 * ApfDownloader and then polls that download id every 2000 ms on the worker thread until it leaves
 * the running, pending or paused states. On success, the id is saved to DownloadPrefs, where the
 * companion's start method reads it back into the extra_download_id field of an explicit broadcast
 * to ApfEngineDownloadReceiver. launchSystemInstaller opens the platform package installer for an
 * APK URI, but only when some activity resolves the intent.
 */
package com.vivo.apf.sdk.install

import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.vivo.apf.sdk.ApfSdkStringRes
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.apf.sdk.receiver.ApfEngineDownloadReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import predownload.ApfDownloader
import app.preferences.DownloadPrefs
import app.util4.WorkerThreadUtils
import com.vivo.ic.VLog

class SystemInstaller : EngineInstaller {

    override suspend fun handle(context: Context): Boolean {
        val downloadId = ApfDownloader.enqueueApfDownload(context)
        scheduleStatusCheck(context, downloadId)
        // The result is always true, since only the enqueue is awaited here and never the outcome
        // of the download.
        return true
    }

    fun scheduleStatusCheck(context: Context, downloadId: Long) {
        // Each check that needs to continue calls back into this method, so polling repeats in
        // 2000 ms steps on the worker thread.
        WorkerThreadUtils.postDelayed({
            checkDownloadStatus(downloadId, context)
        }, 2000)
    }

    private fun checkDownloadStatus(downloadId: Long, context: Context) {
        val query = DownloadManager.Query().setFilterById(downloadId)
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // A null cursor, or an empty one (no row for this id, for example after removal), ends
        // polling silently. The use block closes the cursor on every path, including the early
        // return.
        dm.query(query)?.use { cursor ->
            if (!cursor.moveToFirst()) return

            val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            VLog.d("SystemInstaller", "checkApfEngineDownloadStatus status $status")
            // Running, pending and paused states keep polling and the successful state acts. Failed
            // states end polling with no further step.
            when (status) {
                DownloadManager.STATUS_RUNNING,
                DownloadManager.STATUS_PENDING,
                DownloadManager.STATUS_PAUSED -> scheduleStatusCheck(context, downloadId)
                DownloadManager.STATUS_SUCCESSFUL -> {
                    // Recording the finished id is posted to the worker thread, while pauseAllJob runs
                    // right away on the current thread.
                    WorkerThreadUtils.post { cleanupDownload(downloadId) }
                    PackageStatusManager.pauseAllJob()
                }
            }
        }
    }

    private fun cleanupDownload(downloadId: Long) {
        DownloadPrefs.saveApfEngineDownloadId(downloadId)
    }

    companion object {
        // 检查是否启动前台系统安装界面
        fun launchSystemInstaller(context: Context?, uri: Uri) {
            // FLAG_ACTIVITY_NEW_TASK is added so the intent can start from a non-Activity context.
            // The read grant lets the installer open the content URI.
            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            if (context != null) {
                try {
                    // The resolve check guards startActivity from an ActivityNotFoundException
                    // when no installer handles the intent. A null context does nothing.
                    if (context.packageManager.resolveActivity(installIntent, 0) != null) {
                        context.startActivity(installIntent)
                    } else {
                        com.vivo.ic.VLog.d("SystemInstaller", "start system installer activity failed")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        suspend fun start(context: Context) {
            withContext(Dispatchers.Main) {
                try {
                    Toast.makeText(context, ApfSdkStringRes.apf_sdk_need_install_apf_engine, Toast.LENGTH_SHORT).show()

                    // The component is set explicitly, so only ApfEngineDownloadReceiver gets the
                    // broadcast. It carries whatever id DownloadPrefs last saved, such as the one
                    // stored after a successful poll.
                    val broadcastIntent = Intent("com.vivo.apf.sdk.action.INSTALL_APF_ENGINE").apply {
                        component = ComponentName(
                            context,
                            ApfEngineDownloadReceiver::class.java
                        )
                        putExtra("extra_download_id", DownloadPrefs.getApfEngineDownloadId())
                    }
                    context.sendBroadcast(broadcastIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

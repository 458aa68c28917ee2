/*
 * Reacts to a finished download, or to an explicit install action, by recording the download id,
 * pausing all package jobs and handing the downloaded file to the system installer. onReceive
 * filters on the action and the id, then posts trackDownload to a worker thread. It resolves the
 * file URI through DownloadManager and lets shouldInstall check the file's display name before
 * launching the installer. A missing context, service or URI ends the flow with no error.
 */
package com.vivo.apf.sdk.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import com.vivo.apf.sdk.install.SystemInstaller
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.ic.VLog
import app.preferences.DownloadPrefs
import app.util4.WorkerThreadUtils

/**
 * 监听ApfEngine下载完成，并安装
 */
class ApfEngineDownloadReceiver : BroadcastReceiver() {
    companion object {
        @JvmStatic
        fun trackDownload(downloadId: Long) {
            DownloadPrefs.saveApfEngineDownloadId(downloadId)
        }
    }

    @Override
    override fun onReceive(context: Context?, intent: Intent?) {
        VLog.d("ApfEngineDownloadReceiver", "action ${intent?.action}")
        if (intent == null || (intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE
            && intent.action != "com.vivo.apf.sdk.action.INSTALL_APF_ENGINE")
        ) return
        val downloadId = intent.getLongExtra("extra_download_id", -1L)
        VLog.d("ApfEngineDownloadReceiver", "downloadId $downloadId")
        // -1 is the default passed to getLongExtra, so it marks an intent that carries no download
        // id.
        if (downloadId == -1L) return
        WorkerThreadUtils.post {
            trackDownload(downloadId)
        }

        // 下载完成，暂停所有的job
        PackageStatusManager.pauseAllJob()
        val appContext = context ?: return

        // A missing DownloadManager, a thrown exception or a null URI each return without
        // installing.
        val uri: Uri = try {
            val downloadManager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
                ?: return
            downloadManager.getUriForDownloadedFile(downloadId)
        } catch (e: Exception) {
            return
        } ?: return

        if (!shouldInstall(appContext, uri)) return
        SystemInstaller.launchSystemInstaller(appContext, uri)
    }


    /**
     * Returns false only when the first row's display name is empty or lacks the com.vivo.apf
     * prefix. A failed query, an empty cursor or an exception while reading each return true, so
     * installation goes ahead.
     */
    private fun shouldInstall(context: Context, uri: Uri): Boolean {
        val cursor: Cursor? = try {
            context.contentResolver?.query(uri, null, null, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
        try {
            if (cursor?.moveToFirst() == true) {
                val name: String? = cursor.getString(
                    cursor.getColumnIndex(
                        "_display_name"
                    )
                )

                if (name.isNullOrEmpty()) return false
                if (!name.startsWith("com.vivo.apf")) return false
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeCursor(cursor)
        }
        return true
    }


    private fun closeCursor(cursor: Cursor?) {
        try {
            cursor?.close()
        } catch (t: Throwable) {
            VLog.e("ApfEngineDownloadReceiver", "onReceive", t)
        }
    }
}

/*
 * Trampoline activity with no UI of its own: onCreate reads the intent's data URI, dispatches on
 * its path, then finishes right away. "/feedBackDialog" checks a preference gate and schedules the
 * feedback dialog. "/launchGame" may record the launch source on the SDK singleton and send a
 * report, then resumes the stored game through the click handler or a direct download. A null URI
 * or any other path does nothing.
 */
package com.vivo.apf.sdk.activity

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.feedback.FeedbackDialogActivity
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.apf.sdk.pm.PackageStatusManager
import app.report.DataReportUtils
import app.preferences.DownloadPrefs
import app.util4.FeedbackDialogPrefs
import app.util4.AppExecutors
import app.util5.WidgetClickReporter

class ApfHandlerActivity : Activity() {

    private fun handleLaunchUri(uri: Uri?) {
        if (uri == null) {
            return
        }
        when (uri.path) {
            "/feedBackDialog" -> handleFeedbackUri(uri)
            "/launchGame" ->{
                val pkgName = uri.getQueryParameter("pkgName")
                val sourcePkg = uri.getQueryParameter("sourcePkg")
                val sourceType = uri.getQueryParameter("sourceType")
                if (pkgName.isNullOrEmpty()) {
                    return
                }
                // sourceType is set on the singleton only for two exact source combinations. Our
                // own package with "notification" also reports the package name, and the launcher
                // package with its widget value reports the widget click. Any other pair leaves
                // sourceType unchanged.
                if (sourcePkg == packageName && sourceType == "notification") {
                    ApfSdk.getInstance().sourceType = sourceType

                    DataReportUtils.reportSingleDelay(
                        "00029|113", HashMap<String, String>().apply {
                            this.put(
                                "package",
                                pkgName
                            )
                        })
                }else if (sourcePkg == "com.evmerel.launcher2" && sourceType == "zhuomianzujian") {
                    ApfSdk.getInstance().sourceType = sourceType
                    WidgetClickReporter.reportWidgetClick(uri)
                }
                // Nothing happens unless a game bean is stored for pkgName. Exceptions from the
                // click or download path are caught and logged, so finish() still runs.
                DownloadPrefs.findHistoryGame(pkgName)?.also {
                   try {
                       // Only the "notification" source goes through the click handler. Any other
                       // source, including a missing one, starts the download directly.
                       if (sourceType == "notification") {
                           GameViewClickManager.handleDownloadClick(this, it, false, sourceType)
                       }else {
                           PackageStatusManager.prepareAndStartDownload(this, it)
                       }
                   } catch (e: Exception) {
                       Log.e("ApfHandlerActivity", "failed to start download for $pkgName", e)
                   }
                }
            }
        }
    }

    private fun handleFeedbackUri(uri: Uri) {
        // A missing pkgName, or a false result from the preference gate, ends handling silently.
        val pkgName = uri.getQueryParameter("pkgName") ?: return
        var checkNextSecond = FeedbackDialogPrefs.shouldShowFeedbackDialog(pkgName)
        if (!checkNextSecond) {
            return
        }
        val gameIcon = uri.getQueryParameter("gameIcon")
        val gameName = uri.getQueryParameter("gameName")
        // The post captures this, so FeedbackDialogActivity is started from an activity that
        // onCreate has already finished.
        AppExecutors.postDelayed({
            showFeedbackDialog(this, pkgName, gameIcon, gameName)
        }, 300)
    }

    companion object {
        private fun showFeedbackDialog(
            activity: ApfHandlerActivity,
            pkgName: String,
            gameIcon: String?,
            gameName: String?
        ) {
            FeedbackDialogActivity.start(
                activity, pkgName, "2",
                gameIcon, gameName
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleLaunchUri(intent?.data)
        // finish() runs unconditionally, whether or not the URI matched anything.
        finish()
    }
}

/*
 * Receives game status broadcasts and, while the SDK app is in the foreground, turns download,
 * install and launch failures into a toast or a feedback dialog. onReceive reads the game details
 * from extras and switches on the action. Failure branches call handleError with an error type
 * code. handleError opens the feedback dialog only for code 2 when FeedbackDialogPrefs allows it,
 * and otherwise runs a fallback. Launch failures also keep a per-game crash timestamp in
 * MmkvStore, so the dialog is offered only for a repeat failure within five minutes. Success and
 * delete actions are only logged.
 */
package com.vivo.apf.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.ApfSdkStringRes
import com.vivo.apf.sdk.feedback.FeedbackDialogActivity
import com.vivo.ic.VLog
import app.preferences.MmkvStore
import app.util4.AppExecutors
import app.util4.FeedbackDialogPrefs
import app.util4.WorkerThreadUtils

class PluginGameStatusReceiver : BroadcastReceiver() {
    companion object {
        /**
         * 游戏启动失败
         */
        val gameLaunchFailedAction by lazy {
            ProtectedActionList.protectAction("com.vivo.apf.sdk.action.GAME_LAUNCH_FAILED") }

        @JvmStatic
        private fun showDownloadFailedToast(context: Context) {
            Toast.makeText(
                context, ApfSdkStringRes.apf_sdk_game_download_failed, Toast.LENGTH_SHORT
            ).show()
        }

        @JvmStatic
        private fun recordCrashTime(gameName: String?) {
            // The key uses gameName, so a null name is stored under runtime_crash_time_null and
            // games that share a name share one timestamp.
            MmkvStore.putLong("runtime_crash_time_$gameName", System.currentTimeMillis())
        }

        @JvmStatic
        fun openFeedback(
            context: Context,
            pkgName: String,
            errorType: String,
            gameIcon: String?,
            gameName: String?
        ) {
            FeedbackDialogActivity.start(
                context = context,
                pkgName = pkgName,
                errorType = errorType,
                gameIcon = gameIcon,
                gameName = gameName
            )
        }
    }

    fun handleError(
        context: Context?,
        pkgName: String?,
        errorType: String,
        gameIcon: String? = null,
        gameName: String? = null,
        onFallback: (() -> Unit)? = null
    ) {
        context ?: return
        pkgName ?: return
        // Codes are 0 for download failed, 1 for install failed and 2 for launch failed. Only code
        // 2 can open the dialog, posted after 300 ms. Install failures pass no fallback, so they
        // show nothing.
        if (errorType == "2" && FeedbackDialogPrefs.shouldShowFeedbackDialog(pkgName)) {
            AppExecutors.postDelayed({
                openFeedback(context, pkgName, errorType, gameIcon, gameName)
            }, 300)
        } else {
            onFallback?.invoke()
        }
    }

    @Override
    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        try {
            val action = intent.action ?: return
            val gameIcon = intent.getStringExtra("gameIcon")
            val gameName = intent.getStringExtra("gameName")
            val pkgName = intent.getStringExtra("pkgName")
            val gameVersionCode = intent.getStringExtra("gameVersionCode")
            val gameType = intent.getIntExtra("gameType", 3)

            val tag = "PluginGameStatusReceiver"
            when (action) {
                "com.vivo.apf.sdk.action.GAME_DOWNLOAD_FAILED" -> {
                    // Failures that arrive while the SDK app is not in the foreground are logged
                    // and dropped.
                    if (!ApfSdk.getInstance().isForeground()) {
                        VLog.d(tag, "main process not visible, abort landing $pkgName")
                        return
                    }
                    handleError(
                        context, pkgName, "0", gameIcon, gameName
                    ) {
                        // Download failures never reach the dialog, so this toast is what the user
                        // sees.
                        showDownloadFailedToast(context)
                    }
                }

                "com.vivo.apf.sdk.action.GAME_DELETE_SUCCESS" -> {
                    // 删除游戏成功的操作
                    VLog.d(tag, "GAME_DELETE_SUCCESS")
                }

                "com.vivo.apf.sdk.action.GAME_INSTALL_COMPLETED" -> {
                    VLog.d(tag, "GAME_INSTALL_COMPLETED pkgName $pkgName")
                }

                "com.vivo.apf.sdk.action.GAME_INSTALL_FAILED" -> {
                    if (!ApfSdk.getInstance().isForeground()) {
                        VLog.d(tag, "main process not visible, abort landing $pkgName")
                        return
                    }
                    handleError(context, pkgName, "1", gameIcon, gameName)
                    VLog.d(tag, "$pkgName install failed")
                }

                "com.vivo.apf.sdk.action.GAME_LAUNCH_SUCCESS" -> {
                    VLog.d(tag, "GAME_LAUNCH_SUCCESS pkgName $pkgName")
                }

                gameLaunchFailedAction -> {
                    if (!ApfSdk.getInstance().isForeground()) {
                        VLog.d(tag, "main process not visible, abort landing $pkgName")
                        return
                    }
                    // Example: a stored crash at time t and a new failure at t + 2 min give
                    // 120,000 < 300,000, so the dialog path runs. With no stored time, the default
                    // of 0 makes the difference large, and only the timestamp is written.
                    if (System.currentTimeMillis() - MmkvStore.getLong(
                            "runtime_crash_time_$gameName", 0
                        ) < 5 * 60 * 1000
                    ) {
                        handleError(context, pkgName, "2", gameIcon, gameName)
                        VLog.d(tag, "$pkgName launch failed")
                    }
                    // The timestamp is written on a worker thread after the check, so the current
                    // failure is compared only with the previous one.
                    WorkerThreadUtils.post {
                        recordCrashTime(gameName)
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

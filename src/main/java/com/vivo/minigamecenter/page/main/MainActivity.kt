package com.vivo.minigamecenter.page.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.KeyEvent
import androidx.activity.viewModels
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModel
import privacy.dialog.PrivacyDialogListener
import java.lang.ref.WeakReference
import permission.ResultCallback
import predownload.PackageStatusListener
import app.privacy2.ActivationReporter
import app.privacy2.AppInitializer
import app.privacy2.EventReporter
import request.RequestSender
import app.util5.TouristModeManager

class MainActivity : BaseTabActivity() {

    /**
     * Starts true; the granted and denied callbacks both set it false, so it means a request is
     * still pending.
     */
    private var permissionRequesting: Boolean = true

    /**
     * Weak, so this field does not keep the dialog alive; onDismiss clears it.
     */
    private var startupDialogRef: WeakReference<AlertDialog>? = null

    private val appViewModel: AppViewModel? by viewModels<AppViewModel>()

    /**
     * Only status changes update the activity; the other events are just logged.
     */
    class PackageStatusCallback(private val hostRef: MainActivity) :
        PackageStatusListener {
        override fun onPackageStatusChanged(info: String?) {
            VLog.d(hostRef.logTag, "onPackageStatusChanged info $info")
            hostRef.setLastPackageName(info)
        }

        override fun onDownloadProgress(info: String?) {
            VLog.d(hostRef.logTag, "onUpdateDownloadProgress info $info")
        }

        override fun onForbidNet(info: String?) {
            VLog.d(hostRef.logTag, "onForbidNet info $info")
        }

        override fun onQueryPackageStatus(info: String?) {
            VLog.d(hostRef.logTag, "onQueryPackageStatus info $info")
        }
    }

    class PermissionGrantedCallback(private val hostRef: MainActivity) :
        ResultCallback<List<String>> {
        override fun onResult(data: List<String>) {
            hostRef.permissionRequesting = false
            VLog.d(hostRef.logTag, "POST_NOTIFICATIONS onGranted")
        }
    }

    class PermissionDeniedCallback(private val hostRef: MainActivity) :
        ResultCallback<List<String>> {
        override fun onResult(data: List<String>) {
            hostRef.permissionRequesting = false
            VLog.d(hostRef.logTag, "POST_NOTIFICATIONS onDenied")
        }
    }

    class DialogCallback(
        private val confId: String,
        private val confName: String,
        private val confType: Int,
        private val triggerSource: Int,
        private val hostRef: MainActivity,
    ) : PrivacyDialogListener {
        override fun onShow() {
            EventReporter.reportPopTrigger(confId, confName, confType, triggerSource)
        }

        override fun onPositivePreClick() {
            // Tourist mode starts before the button report and before initialization begins.
            TouristModeManager.startup()
            EventReporter.reportPopButton(confId, confName, true, confType, triggerSource)
            AppInitializer.start(
                hostRef.application,
                hostRef.intent,
                self@ {
                    // Runs as the completion callback of AppInitializer.start, not right away.
                    proceedAndRefresh(hostRef, confType)
                })
            // Only this configuration id also reports an activation.
            if ("guanggaolianmenglahuo" == confId) {
                ActivationReporter.reportActivation()
            }
            // Any exception from reading or submitting dpTarget is caught and ignored, so the
            // agree path still finishes.
            try {
                val dpTarget = hostRef.intent?.getStringExtra("dpTarget")
                if (dpTarget != null) {
                    RequestSender.submitByContext(hostRef, dpTarget)
                }
            } catch (e: Exception) {
            }
        }

        override fun onNegativePreClick() {
            // Analytics are flushed before the refusal is reported.
            hostRef.flushAnalyticsOnTimer()
            EventReporter.reportPopButton(confId, confName, false, confType, triggerSource)
            AppInitializer.start(
                hostRef.application,
                hostRef.intent
            ) {
                skipAndRefresh(hostRef)
            }
        }

        override fun onDismiss() {
            hostRef.startupDialogRef?.clear()
        }

        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            when (keyCode) {
                // Only BACK starts the exit path; every key still returns the result of super.
                KeyEvent.KEYCODE_BACK -> {
                    hostRef.flushAnalyticsOnTimer()
                    EventReporter.reportPopShow(confId, confName, confType, triggerSource)
                    AppInitializer.start(
                        hostRef.application,
                        hostRef.intent
                    ) {
                        exitAndRefresh(hostRef)
                    }
                }
            }
            return super.onKey(dialog, keyCode, event)
        }

        companion object {
            /**
             * These helpers run only after AppInitializer.start completes.
             */
            private fun skipAndRefresh(hostRef: MainActivity) {
                hostRef.onPolicyDismissed()
                hostRef.showTouristTip()
            }

            private fun proceedAndRefresh(hostRef: MainActivity, confType: Int) {
                hostRef.onPolicyAgreed(confType)
            }

            private fun exitAndRefresh(hostRef: MainActivity) {
                hostRef.returnToTopTab()
                hostRef.showTouristTip()
            }
        }
    }

    private suspend fun observeBadgeCount() {
        // Without a view model nothing is collected; a null flow is skipped the same way.
        val appViewModelInner = appViewModel ?: return
        // collect suspends until the flow completes, and each emitted count updates the badge.
        appViewModelInner.getDownloadBadgeCount()?.collect {
            updateBadgeFromActivity(it)
        }
    }
}

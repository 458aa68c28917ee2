/*
 * Hands the engine download to another installed app through AidlBinderManager, then tracks it
 * through status strings of the form "package,code". Code 4 counts as downloading: a persisted
 * flag is posted to the worker thread and success is reported. Codes 5 or 6 report failure. The
 * latest status seen by startEngineDownload's listener is kept in the shared companion field
 * lastStatusInfo, which checkAndStartDownload later reads to decide whether to request the
 * download again. awaitDownloadResult registers its own listener and turns the first decisive
 * status into a suspended Boolean.
 */
package com.vivo.apf.sdk.install

import android.content.Context
import android.os.Handler
import android.util.Log
import analytics.GameEventReporter
import app.util5.AppPreferences
import predownload.AidlBinderManager
import predownload.PackageStatusListener
import app.preferences.DownloadPrefs
import app.privacy.PrivacyDataHelper2
import app.privacy.QueryParamManager
import app.util4.AppUtils
import app.util4.ListUtils
import app.util4.WorkerThreadUtils
import com.vivo.ic.VLog
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GameCenterInstaller : EngineInstaller {
    override suspend fun handle(context: Context): Boolean {
        // handle returns true as soon as the request is issued and does not wait for any status.
        // Callers needing the outcome use awaitDownloadResult.
        if (!isDownloadByGameCenter(context)) return false
        startEngineDownload(context)
        return true
    }

    private fun startEngineDownload(context: Context) {
        AidlBinderManager.getInstance(context.applicationContext).downloadApp(
            AppPreferences.getGlobalConfigBean().apfEngineDownloadInfo
        )
        AidlBinderManager.getInstance(context.applicationContext).addListener(
            object : PackageStatusListener {
                override fun onPackageStatusChanged(info: String?) {
                    VLog.d(TAG, "onPackageStatusChanged info $info")
                    // The raw status is stored before it is classified, so even unparseable
                    // strings overwrite the previous value.
                    lastStatusInfo = info
                    if (isDownloadingStatus(info)) {
                        WorkerThreadUtils.post {
                            DownloadPrefs.saveApfEngineInstalled(true)
                        }
                        GameEventReporter.reportInstallResultSimple(true)
                    } else if (isInstalledStatus(info))
                        GameEventReporter.reportInstallResultSimple(false)
                }

                override fun onDownloadProgress(info: String?) {
                    VLog.d(TAG, "onUpdateDownloadProgress info $info")
                }

                override fun onPackageEvent(info: String?) {
                    VLog.d(TAG, "onForbidNet info $info")
                }
                override fun onQueryPackageStatus(info: String?) {
                    VLog.d(TAG, "onQueryPackageStatus info $info")
                }
            }
        )
    }

    companion object {
        private const val TAG = "GameCenterInstaller"
        private var lastStatusInfo: String? = null

        fun checkAndStartDownload(context: Context) {
            try {
                // All three checks must pass. The package must not be installed, and the last
                // status must be 0 or installed. Because getEngineStatus returns 0 for null, the
                // second check also passes before any status has been seen. Finally, the saved
                // flag set on a code 4 status must be present.
                if (!AppUtils.isPackageInstalled(
                        "com.vivo.apf",
                        context.packageManager
                    ) &&
                        canDownloadEngine() &&
                        DownloadPrefs.hasApfEngineInstalled()
                ) {
                    AidlBinderManager.getInstance(context.applicationContext).bindService()
                    // The download request runs 500 ms later on the main looper, not straight
                    // after bindService returns.
                    Handler(context.mainLooper).postDelayed({
                        refreshDownloadInfo(context)
                    }, 500)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun canDownloadEngine(): Boolean {
            // Example: lastStatusInfo "com.vivo.apf,4" gives status 4, so a new download is not
            // requested. "com.vivo.apf,6" or null allows it.
            return getEngineStatus(lastStatusInfo) == 0 || isInstalledStatus(lastStatusInfo)
        }

        private fun isInstalledStatus(info: String?): Boolean {
            return getEngineStatus(info) == 5 || getEngineStatus(info) == 6
        }

        suspend fun awaitDownloadResult(context: Context): Boolean {
            return suspendCoroutine { continuation ->
                if (!isDownloadByGameCenter(context)) {
                    continuation.resume(false)
                    return@suspendCoroutine
                }
                AidlBinderManager.getInstance(context.applicationContext).addListener(
                    object : PackageStatusListener {
                        // The listener may report several decisive statuses, but a continuation
                        // can be resumed only once. compareAndSet lets only the first one resume.
                        // Statuses other than 4, 5 or 6 leave the coroutine suspended.
                        private val resumed = AtomicBoolean(false)

                        override fun onPackageStatusChanged(info: String?) {
                            VLog.d(TAG, "onPackageStatusChanged info $info")
                            if (isDownloadingStatus(info)) {
                                WorkerThreadUtils.post {
                                    DownloadPrefs.saveApfEngineInstalled(true)
                                }
                                GameEventReporter.reportInstallResultSimple(true)
                                if (resumed.compareAndSet(false, true)) continuation.resume(true)
                            } else if (isInstalledStatus(info)) {
                                GameEventReporter.reportInstallResultSimple(false)
                                if (resumed.compareAndSet(false, true)) continuation.resume(false)
                            }
                        }

                        override fun onDownloadProgress(info: String?) {
                            VLog.d(TAG, "onUpdateDownloadProgress info $info")
                        }

                        override fun onPackageEvent(info: String?) {
                            VLog.d(TAG, "onForbidNet info $info")
                        }
                        override fun onQueryPackageStatus(info: String?) {
                            VLog.d(TAG, "onQueryPackageStatus info $info")
                        }
                    }
                )
            }
        }

        fun isDownloadByGameCenter(context: Context): Boolean {
            // The result starts out true whenever the package is installed. If bindService fails,
            // that stays true. Only a successful bind combined with no privacy agreement turns it
            // false.
            var isApfEngineDownloadByGameCenter = AppUtils.isPackageInstalled(
                "com.vivo.game",
                context.packageManager
            )
            if (AppUtils.isPackageInstalled("com.vivo.game", context.packageManager)) {
                val isBind = AidlBinderManager.getInstance(context.applicationContext)
                    .bindService()
                VLog.d(TAG, "isBind $isBind")
                if (isBind) {
                    val hasAgreePrivacy = PrivacyDataHelper2.hasAgreedPrivacy(context)
                    // This permission value is only logged and does not affect the result.
                    val hasPhoneStatePermission = QueryParamManager.hasPhoneStatePermission(context)
                    VLog.d(
                        TAG,
                        "hasAgreePrivacy $hasAgreePrivacy, hasPhoneStatePermission $hasPhoneStatePermission"
                    )
                    if (!hasAgreePrivacy) {
                        isApfEngineDownloadByGameCenter = false
                    }
                }
            }
            VLog.d(TAG, "isApfEngineDownloadByGameCenter $isApfEngineDownloadByGameCenter")
            return isApfEngineDownloadByGameCenter
        }

        private fun getEngineStatus(info: String?): Int {
            try {
                val apfStatus = info?.split(",")
                // The string must split into exactly two parts, and the first must equal the
                // package name. "com.vivo.apf,4" gives 4, while "other,4", "com.vivo.apf,x" (the
                // toInt failure is caught) and null all give 0.
                if (!ListUtils.isNullOrEmpty(apfStatus) && apfStatus != null && apfStatus.size == 2 &&
                    apfStatus[0] == "com.vivo.apf") {
                    return apfStatus[1].toInt()
                }
            } catch (e: Exception) {
                VLog.d(TAG, "getEngineStatus failure: " + Log.getStackTraceString(e))
            }
            return 0
        }

        private fun isDownloadingStatus(info: String?): Boolean {
            // 4 is the only code treated as downloading. It is the same code that saves the
            // installed flag and reports a successful result.
            return getEngineStatus(info) == 4
        }

        private fun refreshDownloadInfo(context: Context) {
            AidlBinderManager.getInstance(context.applicationContext)
                .downloadApp(AppPreferences.getGlobalConfigBean().apfEngineDownloadInfo)
        }
    }
}

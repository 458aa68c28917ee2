/*
 * Connects a host application to an external game engine and a game downloader, and adapts their
 * callback APIs to coroutines and result callbacks. init must run first, because it fills the
 * lateinit fields that every other method reads. It stores the application, a main-thread handler
 * and the host package name, sets up the shared context, starts counting activities, and starts
 * the downloader and its receivers. Engine calls go through createRequest and sendRequest, so
 * every request carries sourceType and sourcePkg. Download job events are collected for the life
 * of the process, reported to analytics, and turned into failure broadcasts.
 */
package com.vivo.apf.sdk

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.vivo.apf.hybrid.common.data.InstallAppResult
import com.vivo.apf.hybrid.common.data.InstalledGame
import com.vivo.apf.hybrid.common.data.LaunchAppResult
import com.vivo.apf.sdk.hybrid.Hybrid
import com.vivo.apf.sdk.hybrid.Request
import com.vivo.apf.sdk.install.ApfInstaller
import com.vivo.apf.sdk.model.CommonHybridDataModel
import com.vivo.apf.sdk.pm.ActivateStatusManager
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.apf.sdk.pm.handler.ApfEngineHandler
import com.vivo.apf.sdk.receiver.ApfEngineDownloadReceiver
import com.vivo.apf.sdk.receiver.ApfEngineInstallAppReceiver
import com.vivo.apf.sdk.receiver.GameReceiver
import com.vivo.apf.sdk.receiver.PluginGameStatusReceiver
import com.vivo.game.download.DownloadDelegate
import com.vivo.game.download.DownloadInfo
import com.vivo.game.download.DownloadRequest
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.JobEvent
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ReceiverCompat
import util.json.JsonCodec
import predownload.PreDownloadManager
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.preferences.HistoryManager
import okhttp3.OkHttpClient
import org.json.JSONException
import analytics.GameEventReporter
import com.vivo.game.download.internal.util.FileUtils
import app.util4.AppExecutors
import app.util4.ListUtils
import app.util4.PackageCleaner
import com.vivo.minigamecenter.core.utils.PackageUtils
import app.util4.SystemInfoUtils
import minigame.account.TouristAccount
import com.vivo.ic.VLog
import app.util5.TouristModeManager

/**
 * Only one instance exists, because the constructor is private and getInstance returns
 * SingletonHolder.instance. Reading application, sourcePkg or mHandler before init has run throws
 * UninitializedPropertyAccessException.
 */
class ApfSdk private constructor() {
    /**
     * Set from the host application's package name in init and added to every request that
     * createRequest builds.
     */
    lateinit var sourcePkg: String
    lateinit var application: Application
    /**
     * Bound to the main looper in init, and used by installGameWithEngine to delay starting the
     * install service.
     */
    lateinit var mHandler: Handler
    /**
     * Passed unchanged to every engine, install and query call. It stays empty unless a caller
     * assigns it.
     */
    var sourceType: String = ""

    /**
     * The fields are assigned before ApfSdkContext.init and initDownloadSDK because both read
     * application and sourcePkg.
     */
    fun init(application: Application) {
        this.application = application
        mHandler = Handler(application.mainLooper)
        sourcePkg = application.packageName
        ApfSdkContext.init(application, MinGameSdkConfig(sourcePkg))
        registerActivityLifecycle(application)
        initDownloadSDK()
        // If MMKV fails to initialize, the error is only printed, so init still finishes.
        try {
            MMKV.initialize(application, MMKVLogLevel.LevelWarning)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns early in any process other than the main one, so secondary processes get no
     * downloader delegate, receivers or job-event collector.
     */
    fun initDownloadSDK() {
        // The downloader only runs in the main process
        if (SystemInfoUtils.getCurrentProcessName(application) != application.packageName) {
            return
        }
        GameDownloader.init(application, object : DownloadDelegate() {
            // Blocks the calling thread on the latch until the coroutine's custom install
            // finishes. On success the package is activated with status 1 and true is returned. A
            // false result becomes a plain Exception, and any thrown error is captured; both are
            // rethrown here to the downloader.
            override fun isApkValid(context: Context, info: DownloadInfo, apkPath: String): Boolean {
                val countDownLatch = CountDownLatch(1)
                var failedException: Throwable? = null
                GlobalScope.launch {
                    try {
                        val success = ApfInstaller.customInstall(info, context, apkPath)
                        if (!success) {
                            failedException = Exception()
                        } else {
                            ActivateStatusManager.activate(info.pkgName, 1)
                        }
                    } catch (e: Throwable) {
                        failedException = e
                    } finally {
                        // Counting down in finally releases the await even when customInstall
                        // throws.
                        countDownLatch.countDown()
                    }
                }
                countDownLatch.await()
                val error = failedException
                if (error != null) {
                    throw error
                }
                return true
            }

            // Uses the path from FileUtils when it is non-empty. Otherwise it builds a path from
            // the external storage directory: for pkgName "a.b" that is
            // <storage>/Android/data/<host package>/files/a.b.apk.
            override fun getInstalledPath(context: Context, pkgName: String): String {
                val absolutePath = FileUtils.getApkFile(context, pkgName)?.absolutePath
                return if (TextUtils.isEmpty(absolutePath)) {
                    "${Environment.getExternalStorageDirectory()}/Android/data/${context.packageName}/files/$pkgName.apk"
                } else {
                    absolutePath!!
                }
            }

            // Blocks until getInstalledApps reports back, then scans the list for pkgName. The
            // result is -1 when the query fails, the list is null or empty, no entry matches, or
            // the matching version code is not positive. For example, a match with versionCode 0
            // yields -1.
            override fun getInstalledVersionCode(context: Context, pkgName: String): Long {
                val countDownLatch = CountDownLatch(1)
                var installedGames: List<InstalledGame>? = null
                getInstalledApps(object : ResultCallback {
                    override fun onFail(data: Any?, code: Int, msg: String?) {
                        VLog.d("ApfSdk", "ApfSdk getInstalledApps error")
                        countDownLatch.countDown()
                    }

                    @Suppress("UNCHECKED_CAST")
                    override fun onSuccess(data: Any?) {
                        installedGames = data as List<InstalledGame>?
                        countDownLatch.countDown()
                    }
                })
                countDownLatch.await()
                var versionCode: Long? = null
                if (!ListUtils.isNullOrEmpty(installedGames)) {
                    for (game in installedGames!!) {
                        if (pkgName == game.packageName) {
                            versionCode = game.versionCode.toLong()
                            break
                        }
                    }
                }
                return if (versionCode != null && versionCode > 0L) versionCode else -1L
            }

            @Throws(JSONException::class)
            override fun preDownload(url: String, info: DownloadInfo): DownloadRequest {
                return PreDownloadManager.preDownload(url, info)
            }

            // Non-null asserted, so a null PreDownloadManager.client throws when the downloader
            // reads this property.
            override val client: OkHttpClient
                get() = PreDownloadManager.client!!
        })
        // The connectivity receiver is always registered with the main-process downloader.
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        ReceiverCompat.registerReceiverCompat(application, GameReceiver(), filter, true)
        // Package add and remove broadcasts carry a package: data URI. Without
        // addDataScheme("package") the filter would not match them.
        if (TouristModeManager.isPackageMonitorEnabled()) {
            val packageFilter = IntentFilter()
            packageFilter.addAction("android.intent.action.PACKAGE_ADDED")
            packageFilter.addAction("android.intent.action.PACKAGE_REMOVED")
            packageFilter.addDataScheme("package")
            ReceiverCompat.registerReceiverCompat(application, GameReceiver(), packageFilter, true)
        }
        // The engine download and install receivers are registered only if the engine package is
        // missing at startup. Installing it later does not unregister them.
        if (!PackageUtils.isPackageInstalled("com.vivo.apf", application.packageManager)) {
            ReceiverCompat.registerReceiverCompat(
                application,
                ApfEngineDownloadReceiver(),
                IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"),
                true
            )
            ReceiverCompat.registerReceiverCompat(
                application,
                ApfEngineDownloadReceiver(),
                IntentFilter("com.vivo.apf.sdk.action.INSTALL_APF_ENGINE"),
                true
            )
        }
        // The collector runs in GlobalScope, so job events are handled for as long as the process
        // lives and are never cancelled here.
        GameDownloader.progressFlow.onEach { onJobEvent(it) }.launchIn(GlobalScope)
    }

    private fun registerActivityLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityCounter())
    }

    /**
     * Turns the install callback into a suspension. Code 0 reports success and resumes with the
     * result. Any other code reports the result's errorMsg and resumes with an Exception whose
     * message is "-211", so callers must catch it. This path passes true as the third reporting
     * argument, while installGameWithEngine passes false.
     */
    suspend fun installGame(pkgName: String?, installInfo: String?, flag: Boolean): InstallAppResult? =
        suspendCoroutine { cont ->
            HybridServiceHelper.installGameApp(sourceType, installInfo, flag) { code, result ->
                if (code == 0) {
                    GameEventReporter.reportInstallResult(pkgName, true, true, "Success")
                    cont.resume(result)
                } else {
                    GameEventReporter.reportInstallResult(pkgName, false, true, result?.errorMsg)
                    cont.resumeWithException(Exception("-211"))
                }
            }
        }

    /**
     * The result receiver is created before the install service starts, so the callback exists
     * before any result can arrive. The coroutine resumes only when that receiver calls onResult.
     * context must be non-null, and installInfo must be non-null when the delayed runnable runs
     * 300 ms later on the main looper.
     */
    suspend fun installGameWithEngine(
        context: Context?,
        pkgName: String?,
        installInfo: String?,
        flag: Boolean
    ): Boolean = suspendCoroutine { cont ->
        ApfEngineInstallAppReceiver.create(context!!, pkgName, object : ApfEngineInstallAppReceiver.InstallCallback {
            override fun onResult(success: Boolean, pkgName: String?, msg: String?) {
                GameEventReporter.reportInstallResult(pkgName, success, false, msg)
                cont.resume(success)
            }
        })
        DeepLinkHelper.openSuperBind(application)
        mHandler.postDelayed({
            HybridServiceHelper.startInstallService(
                context!!,
                HybridServiceHelper.buildInstallIntent(context, pkgName, installInfo!!, flag, sourceType)
            )
        }, 300L)
    }

    /**
     * Resumes with true only when the code is 0 and the JSON decodes to true. Any other code, or a
     * null decode, gives false.
     */
    suspend fun isAppRunning(pkgName: String?): Boolean = suspendCoroutine { cont ->
        val request = createRequest()
        request.setAction("isAppRunning")
        request.addParam("pkgName", pkgName)
        sendRequest(request, callback = Hybrid.Callback { code, json ->
            if (code == 0) {
                val running = JsonCodec.fromJson(json, Boolean::class.java)
                cont.resume(running == true)
            } else {
                cont.resume(false)
            }
        })
    }

    /**
     * True while at least one activity is between onActivityStarted and onActivityStopped.
     */
    fun isForeground(): Boolean {
        return activityCount > 0
    }

    /**
     * Never throws for engine errors: a non-zero code or a null decode resumes with
     * LaunchAppResult(false).
     */
    suspend fun launchApp(pkgName: String?, gameVersionCode: String?): LaunchAppResult = suspendCoroutine { cont ->
        val request = createRequest()
        request.setAction("launchApp")
        request.addParam("pkgName", pkgName)
        request.addParam("gameVersionCode", gameVersionCode)
        sendRequest(request, callback = Hybrid.Callback { code, json ->
            if (code == 0) {
                val result = JsonCodec.fromJson(json, LaunchAppResult::class.java)
                cont.resume(result ?: LaunchAppResult(false))
            } else {
                cont.resume(LaunchAppResult(false))
            }
        })
    }

    /**
     * Runs on the shared executor, so the callback fires on that thread or on whatever thread
     * queryGameInfo answers on. A null pkgName fails at once with code -220 and null data. A query
     * failure also uses -220 but passes the returned data.
     */
    fun fetchGameInfo(
        context: Context,
        param: String?,
        version: String?,
        pkgName: String?,
        extra: String?,
        callback: ResultCallback
    ) {
        AppExecutors.executor.execute {
            if (pkgName == null) {
                callback.onFail(pkgName, -220, "")
                return@execute
            }
            val touristToken = if (TouristModeManager.isTouristMode()) TouristAccount.getToken() else null
            ApfSdkContext.appMgr.queryGameInfo(sourceType, pkgName, 0) { success, data ->
                    if (success) {
                        callback.onSuccess(data)
                    } else {
                        callback.onFail(data, -220, null)
                    }
                }
        }
    }

    /**
     * Maps the downloader's event types to log lines and analytics reports, as each branch's log
     * text describes. Types without a branch are ignored. The download failure (12) and install
     * failure (32) branches also send an explicit broadcast to PluginGameStatusReceiver with the
     * icon, url and package extras taken from downloadInfo.
     */
    private fun onJobEvent(event: JobEvent) {
        val pkgName = event.pkgName
        val info = event.downloadInfo
        when (event.eventType) {
            0 -> VLog.i("ApfSdk", "$pkgName add to download list!")
            1 -> {
                VLog.i("ApfSdk", "$pkgName removed from download list!")
                GameEventReporter.reportStatusCanceled(pkgName)
            }
            2 -> {
                VLog.i("ApfSdk", "$pkgName pause!")
                GameEventReporter.reportStatusPaused(pkgName)
            }
            3 -> {
                VLog.i("ApfSdk", "$pkgName continue!")
                GameEventReporter.reportWaitEnd(pkgName)
            }
            10 -> {
                VLog.i("ApfSdk", "$pkgName download start")
                GameEventReporter.reportDownloadStart(pkgName)
            }
            11 -> {
                GameEventReporter.reportDownloadEnd(pkgName)
                VLog.i("ApfSdk", "$pkgName download success")
            }
            12 -> {
                VLog.i(
                    "ApfSdk",
                    "$pkgName download failed, errCode=${info?.errorType}, errMsg=${info?.errorMsg}"
                )
                val intent = Intent()
                intent.action = "com.vivo.apf.sdk.action.GAME_DOWNLOAD_FAILED"
                intent.component = ComponentName(application, PluginGameStatusReceiver::class.java)
                intent.putExtra("gameIcon", info?.icon)
                intent.putExtra("gameName", info?.url)
                intent.putExtra("pkgName", info?.pkgName)
                application.sendBroadcast(intent)
                GameEventReporter.reportDownloadFailed(pkgName, info)
            }
            13 -> {
                VLog.i("ApfSdk", "$pkgName download retry")
            }
            14 -> {
                VLog.i("ApfSdk", "$pkgName download waiting for wifi")
                GameEventReporter.reportWaitStart(pkgName)
            }
            20 -> {
                VLog.i("ApfSdk", "$pkgName patch start!")
            }
            21 -> {
                VLog.i("ApfSdk", "$pkgName patch success!")
            }
            22 -> {
                VLog.i(
                    "ApfSdk",
                    "$pkgName patch failed, errCode=${info?.errorType}, errMsg=${info?.errorMsg}"
                )
                GameEventReporter.reportUpdateFailed(pkgName, info)
            }
            30 -> {
                VLog.i("ApfSdk", "$pkgName install start!")
                GameEventReporter.reportInstallStart(pkgName)
            }
            31 -> {
                VLog.i("ApfSdk", "$pkgName install success!")
                GameEventReporter.reportInstallEnd(pkgName)
            }
            32 -> {
                VLog.i(
                    "ApfSdk",
                    "$pkgName install failed, errCode=${info?.errorType}, errMsg=${info?.errorMsg}"
                )
                val intent = Intent()
                intent.action = "com.vivo.apf.sdk.action.GAME_INSTALL_FAILED"
                intent.component = ComponentName(application, PluginGameStatusReceiver::class.java)
                intent.putExtra("gameIcon", info?.icon)
                intent.putExtra("gameName", info?.url)
                intent.putExtra("pkgName", info?.pkgName)
                application.sendBroadcast(intent)
                GameEventReporter.reportInstallFailed(pkgName, info)
            }
            33 -> VLog.i("ApfSdk", "$pkgName install retry!")
        }
    }

    /**
     * Returns true without side effects when the engine package is installed. Otherwise it calls
     * onInstallStart before starting the engine install and returns false at once, without waiting
     * for the install. A null context falls back to application.
     */
    suspend fun checkApfEngine(context: Context?, onInstallStart: () -> Unit): Boolean {
        if (PackageUtils.isPackageInstalled("com.vivo.apf", application.packageManager)) return true
        onInstallStart()
        ApfEngineHandler.startInstallEngine(context ?: application)
        return false
    }

    /**
     * Resumes with false on a non-zero code or a null decode, so a failed engine uninstall never
     * throws here.
     */
    private suspend fun uninstallPackage(pkgName: String?): Boolean = suspendCoroutine { cont ->
        val request = createRequest()
        request.setAction("uninstallPackage")
        request.addParam("pkgName", pkgName)
        sendRequest(request, callback = Hybrid.Callback { code, json ->
            if (code == 0) {
                val success = JsonCodec.fromJson(json, Boolean::class.java)
                cont.resume(success ?: false)
            } else {
                cont.resume(false)
            }
        })
    }

    /**
     * Every engine request targets "ApfEngine" and already carries sourceType and sourcePkg.
     * Callers only add the action and its own parameters.
     */
    fun createRequest(): Request {
        val request = Request("ApfEngine")
        request.addParam("sourceType", sourceType)
        request.addParam("sourcePkg", sourcePkg)
        return request
    }

    /**
     * Delegates the permission check to the helper, with sourceType prepended to the arguments.
     */
    suspend fun checkEngineSupport(flag: Boolean, params: Array<String>): Boolean {
        return HybridServiceHelper.awaitPermissions(sourceType, flag, params)
    }

    /**
     * For each package, waits on Main for the engine uninstall to answer, then always runs the
     * local cleanup, whatever the uninstall result was. An exception thrown mid-list stops the
     * remaining packages and propagates to the caller.
     */
    private suspend fun deleteHistory(pkgNames: List<String>) {
        for (pkgName in pkgNames) {
            withContext(Dispatchers.Main) {
                uninstallPackage(pkgName)
            }
            GameDownloader.deleteJob(pkgName)
            PackageStatusManager.onPackageUninstalled(pkgName)
            HistoryManager.updateHistoryState(pkgName, false)
            CommonHybridDataModel.removeInstalledGame(pkgName)
            ActivateStatusManager.deactivate(pkgName, 0)
            PackageCleaner.clean(application, pkgName)
        }
    }

    /**
     * Runs on IO. The result is whatever HistoryManager.deleteGame returns, and any Exception from
     * the cleanup or the delete turns into false.
     */
    suspend fun deleteHistoryGame(pkgName: String): Boolean = withContext(Dispatchers.IO) {
        try {
            deleteHistory(listOf(pkgName))
            HistoryManager.deleteGame(pkgName)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Same flow as deleteHistoryGame for a batch. One failing package makes the whole call return
     * false and skips HistoryManager.deleteGames.
     */
    suspend fun deleteHistoryGames(pkgNames: List<String>): Boolean = withContext(Dispatchers.IO) {
        try {
            deleteHistory(pkgNames)
            HistoryManager.deleteGames(pkgNames)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Every engine call in this class uses the default mode 3 unless a caller passes another mode.
     */
    fun sendRequest(request: Request, mode: Int = 3, callback: Hybrid.Callback? = null) {
        HybridServiceHelper.executeRequest(request, mode, callback = callback)
    }

    /**
     * The JSON is decoded before the code is checked, so onFail also receives the decoded size,
     * which may be null, together with -250.
     */
    fun getAppStorageSize(callback: ResultCallback) {
        AppExecutors.post {
            val request = createRequest()
            request.setAction("getAppStorageSize")
            sendRequest(request, callback = Hybrid.Callback { code, json ->
                val size = JsonCodec.fromJson(json, Long::class.java)
                if (code == 0) {
                    callback.onSuccess(size)
                } else {
                    callback.onFail(size, -250, "")
                }
                VLog.d("ApfSdk", "getAppStorageSize responseCode $code, responseJson $json")
            })
        }
    }

    /**
     * Runs on IO, and a null games list becomes an empty list.
     */
    suspend fun getHistories(): List<GameBean> = withContext(Dispatchers.IO) {
        HistoryManager.getHistoryData().games.orEmpty()
    }

    /**
     * A null answer from the app manager becomes an empty list.
     */
    suspend fun getInstalledGames(type: Int): List<InstalledGame> {
        return ApfSdkContext.appMgr.queryInstalledGames(sourceType, type) ?: emptyList()
    }

    /**
     * Posts the query to the shared executor. A failure reports empty-string data and code -230,
     * and success passes the list unchanged. getInstalledVersionCode relies on one of these two
     * callbacks firing to release its latch.
     */
    fun getInstalledApps(callback: ResultCallback, flag: Boolean = true) {
        AppExecutors.post {
            HybridServiceHelper.queryInstalledApps(sourceType, 0, flag) { success, list ->
                if (success) {
                    callback.onSuccess(list)
                } else {
                    callback.onFail("", -230, "")
                }
            }
        }
    }

    /**
     * Result channel for the non-suspending APIs. Exactly one of its methods is called per request
     * in the shown callers.
     */
    interface ResultCallback {
        fun onFail(data: Any?, code: Int, msg: String?)

        fun onSuccess(data: Any?)
    }

    /** Counts started activities to tell whether the app is in the foreground. */
    class ActivityCounter : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        /**
         * Paired with onActivityStopped, so the counter tracks activities that are currently
         * started. Callbacks before registration are not counted.
         */
        override fun onActivityStarted(activity: Activity) {
            activityCount++
        }

        override fun onActivityStopped(activity: Activity) {
            activityCount--
        }
    }

    companion object {
        /**
         * Kept in the companion so it is shared across the class. It is only changed by
         * ActivityCounter and read by isForeground.
         */
        var activityCount = 0

        @JvmStatic
        fun getInstance(): ApfSdk {
            return SingletonHolder.instance
        }
    }

    /**
     * The instance is created when SingletonHolder is first accessed, and JVM class initialization
     * runs that creation once.
     */
    object SingletonHolder {
        val instance = ApfSdk()
    }
}

/*
 * Wraps callback-style HybridServiceHelper calls to query installed games, install a game into the
 * engine and launch one. The engine install path runs a chain of callbacks: checkAppRunning, a
 * guard that refuses only a running game while the fixed package is on top, openSuperBind, a 300
 * ms delayed start on the main handler, then receiver registration and the install service. The
 * receiver later reports the outcome through InstallResultCallback. A second install path checks
 * storage permission, asks for it once, then calls installGameApp. Launching hands a running game
 * straight to launchGameApp, and otherwise looks up the game and opens a loading screen.
 */
package com.vivo.apf.sdk

import android.Manifest
import android.app.Application
import android.content.Context
import com.vivo.apf.hybrid.common.data.InstallAppResult
import com.vivo.apf.hybrid.common.data.InstalledGame
import com.vivo.apf.sdk.receiver.ApfEngineInstallAppReceiver
import log.LogHelper
import app.util4.AppUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class ApfAppManager {

    /**
     * Turns queryInstalledApps into a suspend call: the first callback argument is dropped and the
     * list, possibly null, becomes the return value. The helper must call back exactly once,
     * because a second resume throws IllegalStateException and no call leaves the coroutine
     * suspended.
     */
    suspend fun queryInstalledGames(
        fromPkgName: String?,
        type: Int
    ): List<InstalledGame>? = suspendCoroutine { continuation ->
        HybridServiceHelper.queryInstalledApps(
            fromPkgName,
            type
        ) { _, list ->
            continuation.resume(list)
        }
    }

    fun queryGameInfo(
        sourceType: String,
        pkgName: String?,
        type: Int,
        callback: (Boolean, InstalledGame?) -> Unit
    ) {
        HybridServiceHelper.queryInstalledGame(sourceType, pkgName, type, callback)
    }

    fun queryGameList(
        sourceType: String,
        type: Int,
        checkUpdate: Boolean,
        callback: (Boolean, List<InstalledGame>?) -> Unit
    ) {
        HybridServiceHelper.queryInstalledApps(sourceType, type, checkUpdate, callback)
    }

    /**
     * Starts the engine install by asking whether fromPkgName is running; everything after that
     * happens in installAppAfterGuard, on whatever thread delivers that callback.
     */
    fun installAppToEngine(
        context: Context,
        sourceType: String,
        fromPkgName: String?,
        name: String?,
        isSilent: Boolean,
        callback: (Boolean, String?) -> Unit
    ) {
        LogHelper.info("AppMgr", "sdk_apfInstallApp installAppToEngineNormal0 $fromPkgName $name")
        HybridServiceHelper.checkAppRunning(sourceType, fromPkgName) { isRunning ->
            installAppAfterGuard(context, fromPkgName, callback, name, isSilent, sourceType, isRunning)
        }
    }

    private fun installAppAfterGuard(
        context: Context,
        fromPkgName: String?,
        callback: (Boolean, String?) -> Unit,
        name: String?,
        isSilent: Boolean,
        sourceType: String,
        isRunning: Boolean
    ) {
        val isApfOnTop = AppUtils.isAppOnTop(context, "com.vivo.apf")
        // Both conditions must hold to refuse. A game that is running but not on top, or on top
        // but not running, still goes on to install.
        if (isRunning && isApfOnTop) {
            LogHelper.info("AppMgr", "sdk_apfInstallApp installAppToEngineNormal1 $fromPkgName is running and foreground")
            callback.invoke(false, "the game is running and foreground can not install")
            return
        }
        // openSuperBind runs first, and the install service is started 300 ms later through
        // ApfSdkContext.mainHandler, so the guard's callback thread never starts the service
        // itself.
        DeepLinkHelper.openSuperBind(context.applicationContext)
        ApfSdkContext.mainHandler.postDelayed({
            startInstallService(
                context,
                fromPkgName,
                name,
                isSilent,
                sourceType,
                callback
            )
        }, 300)
    }

    private fun startInstallService(
        context: Context,
        fromPkgName: String?,
        name: String?,
        isSilent: Boolean,
        sourceType: String,
        callback: (Boolean, String?) -> Unit
    ) {
        // The receiver is created before the service is started so it can catch the result. On
        // success the caller's callback is reached only through this receiver, wrapped in
        // InstallResultCallback.
        val receiver: ApfEngineInstallAppReceiver =
            ApfEngineInstallAppReceiver.create(
                context,
                fromPkgName,
                InstallResultCallback(callback)
            )

        // name must be non-null here; a null name throws NullPointerException before the service
        // is contacted.
        val result: Boolean = HybridServiceHelper.installAppViaService(
            context,
            fromPkgName,
            name!!,
            isSilent,
            sourceType
        )
        // When the service cannot be started, the receiver is unregistered before failing, so no
        // later broadcast can invoke the callback a second time.
        if (!result) {
            LogHelper.error("AppMgr", "sdk_apfInstallApp installAppToEngineNormal3 error $fromPkgName startService failed")
            receiver.unregister()
            callback.invoke(false, "startService failed")
        }
    }

    /**
     * Alternative install path whose steps are: READ_EXTERNAL_STORAGE check through the helper, a
     * one-time permission request through DeepLinkHelper, then installGameApp.
     */
    fun requestStoragePermissionAndInstall(
        context: Context,
        fromPkgName: String?,
        name: String?,
        isSilent: Boolean,
        callback: (Boolean, String?) -> Unit
    ) {
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        HybridServiceHelper.checkPermissions(
            fromPkgName,
            false,
            permissions
        ) { isSuccess ->
            installAfterSdcardCheck(
                context, fromPkgName, name, isSilent, callback, isSuccess
            )
        }
    }

    private fun installAfterSdcardCheck(
        context: Context,
        fromPkgName: String?,
        name: String?,
        isSilent: Boolean,
        callback: (Boolean, String?) -> Unit,
        checkSuccess: Boolean
    ) {
        if (!checkSuccess) {
            callback.invoke(false, "check permission failed")
            return
        }
        DeepLinkHelper.requestOncePermission(context) { permitResult ->
            installAppBySuspend(
                fromPkgName,
                name,
                isSilent,
                callback,
                permitResult
            )
        }
    }

    private fun installAppBySuspend(
        fromPkgName: String?,
        name: String?,
        isSilent: Boolean,
        callback: (Boolean, String?) -> Unit,
        permitResult: Boolean
    ) {

        // A denied one-time request ends the chain with "no sdcard permission", and installGameApp
        // is never called.
        if (!permitResult) {
            callback.invoke(false, "no sdcard permission")
            LogHelper.error("AppMgr", "installAppBySuspend failed:permission request failed")
            return
        }

        HybridServiceHelper.installGameApp(
            fromPkgName,
            name,
            isSilent
        ) { first, result ->
            notifyInstallResult(callback, first, result)
        }
    }

    private fun notifyInstallResult(
        callback: (Boolean, String?) -> Unit,
        first: Int,
        result: InstallAppResult?
    ) {
        // Success is taken from result.value, and a null result counts as failure. The message
        // passed on is an empty string in both cases.
        callback.invoke(result?.let { it.value } ?: false, "")
    }

    fun launchApp(
        sourceType: String,
        pkgName: String?,
        name: String?,
        infoId: String?,
        flagsData: String?,
        miniSource: String?,
        callback: ((Boolean, String?, String?) -> Unit)?
    ) {
        // Both null and "" fail at once with "pkgName null". The callback is nullable, so a caller
        // without one gets no report.
        if (pkgName.isNullOrEmpty()) {
            LogHelper.error("AppMgr", "launchApp failed pkg=$pkgName name=$name")
            callback?.invoke(false, pkgName, "pkgName null")
            return
        }
        val app = ApfSdkContext.app
        LogHelper.debug("AppMgr", "sdk_openApfFlow_2.0 launchApp $pkgName")
        HybridServiceHelper.checkAppRunning(sourceType, pkgName) { isRunning ->
            launchAppFlow(
                pkgName,
                sourceType,
                flagsData,
                callback,
                this,
                app,
                name,
                infoId,
                miniSource,
                isRunning
            )
        }
    }

    private fun launchAppFlow(
        pkgName: String,
        sourceType: String,
        flagsData: String?,
        callback: ((Boolean, String?, String?) -> Unit)?,
        appManager: ApfAppManager,
        app: Application,
        name: String?,
        infoId: String?,
        miniSource: String?,
        isRunning: Boolean
    ) {
        LogHelper.debug("AppMgr", "sdk_openApfFlow_2 launchApp is running=$isRunning $pkgName")
        // A running game gets a warm launch, with the caller's callback passed straight to
        // launchGameApp. Otherwise the game is looked up with type 0 and cold-started.
        if (isRunning) {
            HybridServiceHelper.launchGameApp(sourceType, pkgName, flagsData, callback)
        } else {
            appManager.queryGameInfo(
                sourceType, pkgName, 0
            ) { installedSuccess, game ->
                launchColdStartResult(
                    app,
                    pkgName,
                    name,
                    infoId,
                    flagsData,
                    miniSource,
                    callback,
                    installedSuccess,
                    game
                )
            }
        }
    }

    private fun launchColdStartResult(
        app: Application,
        pkgName: String,
        name: String?,
        infoId: String?,
        flagsData: String?,
        miniSource: String?,
        callback: ((Boolean, String?, String?) -> Unit)?,
        installedSuccess: Boolean,
        game: InstalledGame?
    ) {
        var result = false
        // The loading screen is opened only when the lookup succeeded and returned a game;
        // otherwise result stays false. Either way the callback is invoked once, with "cold
        // launch" as its message.
        if (installedSuccess && game != null) {
            result = DeepLinkHelper.openGameLoading(
                app,
                pkgName,
                name,
                infoId,
                flagsData,
                miniSource
            )
        }
        LogHelper.debug("AppMgr", "sdk_openApfFlow_2.1 launchApp installedSuccess=$installedSuccess result=$result $game")
        callback?.invoke(result, pkgName, "cold launch")
    }

    /**
     * Adapts the receiver's InstallCallback to the plain lambda. pkgName is only logged, and
     * installSuccess and desc are forwarded unchanged.
     */
    internal class InstallResultCallback(
        private val callback: (Boolean, String?) -> Unit
    ) : ApfEngineInstallAppReceiver.InstallCallback {
        override fun onResult(
            installSuccess: Boolean,
            pkgName: String?,
            desc: String?
        ) {
            LogHelper.info(
                "AppMgr",
                "sdk_apfInstallApp installAppToEngineNormal2 onFinish $pkgName installSuccess=$installSuccess $desc"
            )
            callback.invoke(installSuccess, desc)
        }
    }
}

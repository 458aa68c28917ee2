package com.vivo.game.smartwin

import android.app.Service
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.view.Surface
import app.router.VRouter
import app.router.dsl.openPath
import com.vivo.game.smartwindow.SmartWinDeeplinkResolver
import com.vivo.game.smartwindow.SmartWinUtils
import com.vivo.game.smartwindow.data.SmartWinTraceUtils
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import com.vivo.minigamecenter.core.moduleservice.smartwin.SmartWinListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hosts the smart window for other apps: they bind, register a callback under their package name
 * and ask for pages by deeplink; results and window states go back through the callbacks.
 */
class SmartWindowService : Service() {

    /** What a calling app registers: commands (100003 is the open result) and window visibility (WinState ordinal). */
    interface RemoteCallback {
        fun onCommand(type: Int, params: Bundle?)
        fun onVisibilityChange(state: Int)
    }

    /** A page to show again: its deeplink, the caller's params and the calling package. */
    data class WinRestoreData(val dp: String, val extraParams: Bundle?, val caller: String)

    val callbacks = ConcurrentHashMap<String, RemoteCallback>()
    var pendingAction: (() -> Unit)? = null
    var currentDeeplink: String? = null
    var lastParams: Bundle? = null
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val winManager: ISmartWinService get() = ISmartWinService.getServiceOrNull()!!

    private val winListener = object : SmartWinListener {
        override fun onWinStateChanged(winState: ISmartWinService.WinState) {
            scope.launch { this@SmartWindowService.onWinStateChanged(winState) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        ISmartWinService.setCallback(SmartWinDeeplinkResolver)
        winManager.addWinListener(winListener)
    }

    override fun onDestroy() {
        winManager.removeWinListener(winListener)
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder = SmartWinBinder()

    /** The calls a bound app makes. */
    inner class SmartWinBinder : Binder() {
        fun registerCallback(pkgName: String, callback: RemoteCallback) {
            callbacks[pkgName] = callback
        }

        fun unregisterCallback(pkgName: String) {
            callbacks.remove(pkgName)
        }

        fun showPage(dp: String, rect: Rect?, extraParams: Bundle?, callPkgName: String, trackTimeStamp: Long) {
            scope.launch { showPageFromRemote(this@SmartWindowService, dp, rect, extraParams, callPkgName, trackTimeStamp) }
        }

        fun back() {
            scope.launch { backFromRemote(this@SmartWindowService) }
        }

        fun close(closeType: ISmartWinService.CloseType) {
            scope.launch { closeFromRemote(this@SmartWindowService, closeType) }
        }

        fun doCommand(type: Int, params: Bundle?) {
            onDoCommandCallBack(type, params)
        }
    }

    /**
     * Shows the page of a deeplink: the same link again brings the window back (hidden or full page)
     * or reuses the page; another link goes through the app's router with a context whose
     * startActivity hands the resolved page to the window.
     */
    suspend fun showPageImpl(dp: String, rect: Rect?, extraParams: Bundle?, callPkgName: String, trackTimeStamp: Long) {
        reportShowPage(extraParams, dp, trackTimeStamp, System.currentTimeMillis())
        val rotation = extraParams?.getInt("screenRotation", -1) ?: -1
        val isPortrait = rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270
        val winState = winManager.getWinState()
        if (dp == currentDeeplink && winState != null && winState != ISmartWinService.WinState.CLOSE) {
            if (winState == ISmartWinService.WinState.SHOWING) {
                showPageFromReuse(rect, extraParams, isPortrait, dp, callPkgName, trackTimeStamp)
            } else {
                showPageFromHidden(rect, extraParams, isPortrait, winState, trackTimeStamp, callPkgName)
            }
            return
        }
        val resolver = winManager.getCallback() ?: return
        val uri = Uri.parse(dp)
        val paramsMap = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
        val startActivityCalled = AtomicBoolean(false)
        val context = SmartWinDeeplinkContext(
            startActivityCalled, this, trackTimeStamp, dp, callPkgName, paramsMap, resolver,
            extraParams, rect, isPortrait, winManager, uri, this
        )
        scope.launch { checkStartActivityCalled(startActivityCalled, this@SmartWindowService, trackTimeStamp, dp, callPkgName) }
        VRouter.openPath(context, uri.path ?: "") {
            interceptor = { it.data = uri }
        }
    }
}

/** Sends the open result to the caller; a failure also ends the open-time trace. */
internal fun SmartWindowService.callReportOpenResult(trackTimeStamp: Long, errCode: Int, errMsg: String?, callPkgName: String?) {
    if (errCode != 0) {
        SmartWinTraceUtils.onSmartWinStartFailed(errCode, errMsg)
    }
    notifySmartWinOpenResult(callPkgName, errCode == 0, trackTimeStamp, errCode, errMsg)
}

@JvmName("callReportOpenResultFor")
internal fun callReportOpenResult(service: SmartWindowService, trackTimeStamp: Long, errCode: Int, errMsg: String?, callPkgName: String?) =
    service.callReportOpenResult(trackTimeStamp, errCode, errMsg, callPkgName)

/**
 * Waits up to half a second for the phone's orientation to be the requested one (the caller's
 * rotation can be ahead of this device's display); true when it is.
 */
internal suspend fun SmartWindowService.callWaitForOrientation(params: Bundle?, isPortrait: Boolean): Boolean {
    repeat(10) {
        SmartWinUtils.updateRotationAndCutout()
        if (SmartWinUtils.isPortrait == isPortrait) return true
        delay(50)
    }
    return false
}

@JvmName("callWaitForOrientationFor")
internal suspend fun callWaitForOrientation(service: SmartWindowService, params: Bundle?, isPortrait: Boolean): Boolean =
    service.callWaitForOrientation(params, isPortrait)

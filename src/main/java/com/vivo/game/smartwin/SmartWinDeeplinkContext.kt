/*
 * Provides a context that is handed to deeplink handling and intercepts its startActivity calls so
 * the smart window can open the page. Each call first sets the shared startActivityCalled flag. It
 * then merges paramsMap into the intent extras and asks the DeeplinkResolver for a fragment class.
 * When one is found, main-thread work checks orientation, restores window state, reports success
 * now or through pendingAction, records the deeplink and adds the fragment. When none is found, it
 * reports code 5 and launches the intent full screen from the application context.
 */
package com.vivo.game.smartwin

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import com.vivo.game.smartwindow.SmartWinUtils
import com.vivo.minigamecenter.core.base.BaseApplication
import helper.SmartWinReporter
import com.vivo.minigamecenter.core.moduleservice.smartwin.DeeplinkResolver
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.vivo.ic.VLog

/**
 * startActivityCalled is shared with the caller so a later check can tell whether startActivity
 * ran; isPortrait is the orientation the request expects.
 */
internal class SmartWinDeeplinkContext(
    private val startActivityCalled: AtomicBoolean,
    private val service: SmartWindowService,
    private val trackTimeStamp: Long,
    private val dp: String,
    private val callPkgName: String,
    private val paramsMap: Map<String, String>,
    private val deeplinkResolver: DeeplinkResolver,
    private val extraParams: Bundle?,
    private val rect: Rect?,
    private val isPortrait: Boolean,
    private val winManager: ISmartWinService,
    private val uri: Uri,
    context: Context
) : ContextWrapper(context) {

    /**
     * The base comes from the smart-win service rather than the wrapped context, and it is null
     * when no service is registered.
     */
    override fun getBaseContext(): Context? {
        return ISmartWinService.getServiceOrNull()?.getContext()
    }

    /**
     * Routes the single-argument overload into the two-argument one, so both paths set the flag
     * and share the same handling.
     */
    override fun startActivity(intent: Intent?) {
        startActivity(intent, null)
    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        // This is set before any early return, so even a null intent counts as a call.
        startActivityCalled.set(true)

        intent ?: run {
            callReportOpenResult(
                service,
                trackTimeStamp,
                7,
                "intent == null, dp=$dp",
                callPkgName
            )
            return
        }

        // paramsMap is written last and wins on a shared key; if the intent and paramsMap both
        // hold key a, paramsMap's value is kept.
        val params = (intent.extras ?: Bundle()).apply {
            paramsMap.forEach { (k, v) -> putString(k, v) }
        }

        // A non-null fragment class means the page can open inside the smart window, and null
        // falls through to the full-screen path below.
        deeplinkResolver.resolve(applicationContext, intent, params)?.also { fragmentClass ->
            VLog.i("vgameSmartWin", "showPage->$fragmentClass")
            // This runs later on the main thread within the service scope, so startActivity
            // returns before the window changes.
            service.scope.launch(Dispatchers.Main) {
                val pkgName = extraParams?.getString("pkgName")
                // Orientation is checked only when both rect and extras are present; otherwise the
                // page opens without the check.
                if (rect != null && extraParams != null) {
                    val orientationMatched = callWaitForOrientation(
                        service,
                        extraParams,
                        isPortrait
                    )
                    if (!orientationMatched) {
                        // -1 is logged when the extras carry no screenRotation.
                        val r = extraParams.getInt("screenRotation", -1)
                        callReportOpenResult(
                            service,
                            trackTimeStamp,
                            6,
                            "phone orientation not match, ignore!!! reqPortrait=$isPortrait, r=$r, realR=${SmartWinUtils.display.rotation} " +
                                "pkg=$pkgName, dp=$dp", callPkgName
                        )
                        return@launch
                    }
                }

                extraParams?.let { winManager.restoreState(it) }

                // Success is reported at once if the window is already SHOWING; otherwise the
                // report is stored in pendingAction.
                if (winManager.getWinState() == ISmartWinService.WinState.SHOWING) {
                    callReportOpenResult(
                        service, trackTimeStamp,
                        0, "success", callPkgName
                    )
                } else {
                    service.pendingAction = {
                        callReportOpenResult(
                            service, trackTimeStamp,
                            0, "success", callPkgName
                        )
                    }
                }

                service.currentDeeplink = dp
                service.lastParams = extraParams

                // The open event is reported only when the window is CLOSE after restoreState,
                // meaning this call opens it rather than replacing a page.
                if (winManager.getWinState() == ISmartWinService.WinState.CLOSE) {
                    SmartWinReporter.reportWinOpen(
                        callPkgName,
                        pkgName,
                        uri.path ?: ""
                    )
                }

                // The fragment receives the merged params as args and uses rect as its tint
                // background.
                winManager.addFragment(
                    clazz = fragmentClass,
                    args = params,
                    tintBackgroundRect = rect,
                    fromWhere = ISmartWinService.ActionFrom.ADD_BY_REMOTE
                )
            }
        } ?: kotlin.run {
            // Code 5 is sent before the fallback, so it is reported even when the full-screen
            // launch succeeds.
            callReportOpenResult(
                service, trackTimeStamp,
                5,
                "deeplink not support to open smartWindow->$dp，component=${intent.component}",
                callPkgName
            )
            kotlin.runCatching {
                // startActivity is called on the application context, not on this wrapper, so it
                // does not re-enter this override. NEW_TASK is needed outside an activity, and any
                // failure is only logged.
                BaseApplication.getContext().apply {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                VLog.d("vgameSmartWin", "start full screen success")
            }.onFailure {
                VLog.e("vgameSmartWin", "start full screen failed->$it")
            }
        }
    }
}

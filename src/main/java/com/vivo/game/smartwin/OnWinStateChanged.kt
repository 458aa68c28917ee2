/*
 * Reacts to a smart window state change in three steps. Each callback gets the state's enum
 * ordinal, so reordering WinState changes the numbers they receive. Next, an action queued by a
 * show request runs on SHOWING. Last, on API 34 and above, the service enters or leaves the
 * foreground.
 */
package com.vivo.game.smartwin

import android.content.pm.ServiceInfo
import android.os.Build
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import helper.NotificationBuilderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.vivo.ic.VLog

internal suspend fun SmartWindowService.onWinStateChanged(winState: ISmartWinService.WinState) {
    winState.ordinal.let { sta ->
        callbacks.forEach {
            try {
                synchronized(it.value) {
                    it.value.onVisibilityChange(sta)
                }
            } catch (e: Throwable) {
                VLog.e("vgameSmartWin", "notify onVisibilityChange failed！pkg=${it.key}")
            }
        }
    }

    // Run the action queued by a show request once the window is actually showing
    this.pendingAction?.let {
        if (winState == ISmartWinService.WinState.SHOWING) {
            it()
            // Clearing after the run stops a later SHOWING change from reporting twice; any other
            // state leaves the action waiting.
            this.pendingAction = null
        }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        // Foreground calls run on the main dispatcher, and this function suspends until they
        // finish.
        withContext(Dispatchers.Main) {
            try {
                if (winState == ISmartWinService.WinState.SHOWING) {
                    // Notification id 1 with media playback type; states other than SHOWING, HIDE
                    // and CLOSE leave foreground status unchanged.
                    startForeground(1, NotificationBuilderHelper.b(this@onWinStateChanged)
                        .a(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                } else if (winState == ISmartWinService.WinState.HIDE || winState == ISmartWinService.WinState.CLOSE) {
                    // Flag 1 is STOP_FOREGROUND_REMOVE, so the notification is removed too.
                    stopForeground(1)
                }
            } catch (e: Throwable) {
                VLog.e("vgameSmartWin", "set foreground failed, winState=$winState", e)
            }
        }
    }
}

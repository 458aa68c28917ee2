/*
 * Brings a hidden or full-screen smart window back for a remote request. It may first wait for the
 * requested orientation. It then queues a success report for when the window reaches SHOWING and
 * asks the window manager to show it.
 */
package com.vivo.game.smartwin

import android.graphics.Rect
import android.os.Bundle
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import com.vivo.ic.VLog

internal suspend fun SmartWindowService.showPageFromHidden(rect: Rect?, params: Bundle?, isPortrait: Boolean, winState: ISmartWinService.WinState, trackTimeStamp: Long, callPkgName: String?) {
    if (rect != null && params != null) {
        // A mismatch is only logged; the show goes ahead.
        if (!this.callWaitForOrientation(params, isPortrait)) {
            VLog.w("vgameSmartWin", "hide->show, phone orientation not match, continue")
        }
    }
    pendingAction = {
            this.callReportOpenResult(trackTimeStamp, 0, "success", callPkgName)
    }
    // Any state other than HIDE counts as coming from full screen.
    val actionFrom = if (winState == ISmartWinService.WinState.HIDE) {
        ISmartWinService.ActionFrom.SHOW_FROM_HIDE_BY_REMOTE
    } else {
        ISmartWinService.ActionFrom.SHOW_FROM_FULL_BY_REMOTE
    }
    VLog.i("vgameSmartWin", "show from hide state")
    winManager.showSmartWin(rect, true, false, actionFrom)
}

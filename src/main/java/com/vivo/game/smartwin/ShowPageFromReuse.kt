/*
 * Handles a remote show while the window is already showing by reusing the current page. Like the
 * hidden path, it may wait for orientation and queues a success report for SHOWING. It then stores
 * the new deeplink and params.
 */
package com.vivo.game.smartwin

import android.graphics.Rect
import android.os.Bundle
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import page.SmartWinPageListener
import com.vivo.ic.VLog

internal suspend fun SmartWindowService.showPageFromReuse(rect: Rect?, params: Bundle?, isPortrait: Boolean, dp: String?, callPkgName: String?, trackTimeStamp: Long) {
    if (rect != null) {
        // Unlike the hidden path, params may be null here.
        if (!this.callWaitForOrientation(params, isPortrait)) {
            VLog.w("vgameSmartWin", "show->show, phone orientation not match, continue")
        }
    }
    pendingAction = {
        this.callReportOpenResult(trackTimeStamp, 0, "success", callPkgName)
    }
    val actionFrom = ISmartWinService.ActionFrom.SHOW_FROM_REUSE_BY_REMOTE
    VLog.i("vgameSmartWin", "show from reuse state")
    winManager.showSmartWin(rect, true, false, actionFrom)
    // Only a top fragment implementing SmartWinPageListener receives the new deeplink and params
    // via onReuse; other pages are left as they are.
    this.currentDeeplink = dp
    this.lastParams = params
    val fragment = winManager.getTopFragment()
    if (fragment is SmartWinPageListener) {
        fragment.onReuse(dp, callPkgName, params)
    }
}

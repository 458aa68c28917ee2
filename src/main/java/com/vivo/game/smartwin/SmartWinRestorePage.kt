/*
 * Reopens a saved page by sending the deeplink, extras and caller stored in WinRestoreData back
 * through the normal show path.
 */
package com.vivo.game.smartwin

import android.graphics.Rect

/** 恢复小窗页面 —— 复用 showPageImpl，以当前时间作为埋点时间戳 */
internal suspend fun showRestoredPage(
    service: SmartWindowService,
    d: SmartWindowService.WinRestoreData,
    rect: Rect?
) {
    service.showPageImpl(d.dp, rect, d.extraParams, d.caller, System.currentTimeMillis())
}

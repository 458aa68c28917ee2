/*
 * Suspending entry point for a remote show-page request that hands every argument to showPageImpl
 * unchanged, including the caller's tracking timestamp.
 */
package com.vivo.game.smartwin

import android.graphics.Rect
import android.os.Bundle

internal suspend fun showPageFromRemote(
    service: SmartWindowService,
    dp: String,
    rect: Rect?,
    extraParams: Bundle?,
    callPkgName: String,
    trackTimeStamp: Long
) {
    service.showPageImpl(dp, rect, extraParams, callPkgName, trackTimeStamp)
}

/*
 * Detects a deeplink dispatch that never reached startActivity. After one second it reads the
 * startActivityCalled flag, which SmartWinDeeplinkContext.startActivity sets to true. If the flag
 * is still false, it reports open-result code 12.
 */
package com.vivo.game.smartwin

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

internal suspend fun checkStartActivityCalled(
    startActivityCalled: AtomicBoolean,
    service: SmartWindowService,
    trackTimeStamp: Long,
    dp: String,
    callPkgName: String
) {
    // This suspends rather than blocks, so it must be called from a coroutine.
    delay(1000L)
    if (!startActivityCalled.get()) {
        callReportOpenResult(
            service,
            trackTimeStamp,
            12,
            "start activity not called, dp->$dp",
            callPkgName
        )
    }
}

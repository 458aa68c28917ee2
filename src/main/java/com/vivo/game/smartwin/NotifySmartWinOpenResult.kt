/*
 * Packs an open result (success flag, tracking timestamp, error code and message) into a Bundle
 * and sends it as command 100003 to the registered callbacks, either to all of them or only to the
 * one keyed by the given package. Each send holds that callback's monitor, and a thrown error is
 * logged, not rethrown.
 */
package com.vivo.game.smartwin

import android.os.Bundle
import com.vivo.ic.VLog

internal fun SmartWindowService.notifySmartWinOpenResult(pkgName: String?, success: Boolean, trackTimeStamp: Long, errCode: Int, errMsg: String?) {
    val bundle = Bundle().apply {
        putBoolean("isSuccess", success)
        putLong("track_time_stamp", trackTimeStamp)
        putInt("errCode", errCode)
        putString("errMsg", errMsg)
    }

    // Without a target package the open result goes to every registered callback
    if (pkgName.isNullOrBlank()) {
        callbacks.forEach { entry ->
            try {
                synchronized(entry.value) {
                    entry.value.onCommand(100003, bundle)
                }
            } catch (e: Throwable) {
                VLog.e("vgameSmartWin", "notify notifySmartWinOpenFailed failed！pkg=${entry.key}")
            }
        }
    } else {
        try {
            // An unknown package has no entry, so the lookup gives null and nothing is sent.
            callbacks[pkgName]?.let {
                synchronized(it) {
                    it.onCommand(100003, bundle)
                }
            }
        } catch (e: Throwable) {
            VLog.e("vgameSmartWin", "notify notifySmartWinOpenFailed failed！pkg=$pkgName")
        }
    }
}

/*
 * Forwards a command type and Bundle to every registered callback under that callback's lock; a
 * failure for one package is logged and the loop moves on.
 */
package com.vivo.game.smartwin

import android.os.Bundle
import com.vivo.ic.VLog

internal fun SmartWindowService.onDoCommandCallBack(type: Int, params: Bundle?) {
    callbacks.forEach { entry ->
        try {
            synchronized(entry.value) {
                entry.value.onCommand(type, params)
            }
            VLog.i("vgameSmartWin", "doCommandCallBack finish, pkg=${entry.key}, type:$type")
        } catch (e: Throwable) {
            VLog.e("vgameSmartWin", "onDoCommandCallBack failed！pkg=${entry.key}, type=$type, params=$params")
        }
    }
}

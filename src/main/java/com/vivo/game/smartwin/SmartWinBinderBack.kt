/*
 * Passes a remote back request to the window manager's canCloseFrom, tagged BACK_FROM_REMOTE, and
 * does nothing when winManager is null.
 */
package com.vivo.game.smartwin

import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService

/** 由远端触发的返回操作 */
internal fun backFromRemote(service: SmartWindowService) {
    service.winManager?.let {
        it.canCloseFrom(ISmartWinService.ActionFrom.BACK_FROM_REMOTE)
    }
}

/*
 * Closes the smart window on a remote request, passing the caller's close type through and tagging
 * it CLOSE_FROM_REMOTE; it is skipped when winManager is null.
 */
package com.vivo.game.smartwin

import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService

internal fun closeFromRemote(service: SmartWindowService, closeType: ISmartWinService.CloseType) {
    service.winManager?.let {
        it.closeSmartWin(
            type = closeType,
            fromWhere = ISmartWinService.ActionFrom.CLOSE_FROM_REMOTE
        )
    }
}

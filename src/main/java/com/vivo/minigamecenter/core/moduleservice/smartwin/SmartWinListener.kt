package com.vivo.minigamecenter.core.moduleservice.smartwin

/** Listener that ISmartWinService.addWinListener registers with the small window. */
interface SmartWinListener {
    fun onWinStateChanged(winState: ISmartWinService.WinState)
}

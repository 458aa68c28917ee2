package tracker

import com.vivo.game.smartwindow.data.SmartWinTraceUtils

/** Clicks on the window frame's buttons. */
object SmartWinTracker {
    fun onCloseClick() = SmartWinTraceUtils.reportButtonClick("close")

    fun onFullClick() = SmartWinTraceUtils.reportButtonClick("full")
}

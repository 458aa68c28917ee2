package tracker

/** Clicks on the window frame's buttons. */
object SmartWinTracker {
    // The b_content that each button reports (SmartWinTraceUtils.reportButtonClick) is in no file: these send nothing.
    fun onCloseClick() {}

    fun onFullClick() {}
}

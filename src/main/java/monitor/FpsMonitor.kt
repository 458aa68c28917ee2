package monitor

/** Frame-rate sampling of the main screen. */
object FpsMonitor {
    // No file in this tree starts frame sampling, so there is nothing to release.
    fun release() {}
}

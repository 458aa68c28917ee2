package startup

/** Start-up timing of the main screen. */
object StartupMonitor {
    // The start-up report's event id is not in the tree: this sends nothing.
    fun onHomeSelected() {}
}

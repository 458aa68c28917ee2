package report

/**
 * Reports of the home tab's message box icon.
 */
object MessageBoxReporter {
    // The message box icon's click and badge event ids are not in the tree: these two send nothing.
    fun reportClick(count: String) {}

    fun reportBadge(count: String) {}
}

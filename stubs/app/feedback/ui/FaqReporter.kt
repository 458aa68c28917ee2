// Stand-in for the feedback dialog's reporter: its event ids and keys are not in the tree, so it
// sends nothing.
package app.feedback.ui

object FaqReporter {
    fun reportButtonClick(pkgName: String?, button: Int, neverShowAgain: Int) {}

    fun reportPackageEvent(pkgName: String?) {}
}

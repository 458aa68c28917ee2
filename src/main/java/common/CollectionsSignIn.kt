package common

/**
 * Whether the welfare page's daily sign-in is on. Nothing in the program turns it off, so it is
 * always on and a failed sign-in shows its own message.
 */
object CollectionsSignIn {
    @JvmStatic
    fun isSignInEnabled(): Boolean = true
}

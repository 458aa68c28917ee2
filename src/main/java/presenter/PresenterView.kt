/*
 * Extends the base presenter view with callbacks for a splash result, a retry failure, an
 * insert-screen exit, tourist dialog dismissal and exit choice, and route dismissal.
 */
package presenter

import app.ui.base.PresenterView as BasePresenterView

interface PresenterView : BasePresenterView {
    fun onSplashFinished(authResult: Int)
    fun onRetryFailed()
    fun onInsertScreenExit()
    fun onTouristDialogDismiss()
    fun onRouteDismissed()
    fun onTouristExitAction(exit: Boolean)
}

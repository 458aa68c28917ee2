/*
 * View contract for WebPagePresenter, adding nothing to PresenterView.
 */
package web.ui

import app.ui.base.PresenterView

interface WebPageView : PresenterView {
}

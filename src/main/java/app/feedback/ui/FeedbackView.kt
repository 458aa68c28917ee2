package app.feedback.ui

import app.ui.base.PresenterView

/** The feedback page as FeedbackPresenter reports a submission's outcome to it. */
interface FeedbackView : PresenterView {
    fun showLoading()

    fun hideLoading()

    fun showEmpty()
}

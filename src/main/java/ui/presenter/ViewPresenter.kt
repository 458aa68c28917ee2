/*
 * Passes a context and a PresenterView to the base presenter and adds no behaviour.
 */
package ui.presenter

import android.content.Context
import app.ui.base.BasePresenter

class ViewPresenter(context: Context, view: PresenterView) : BasePresenter<PresenterView>(context, view) {
}

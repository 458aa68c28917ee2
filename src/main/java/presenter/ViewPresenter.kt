/*
 * Binds the base presenter to PresenterView and adds no behaviour of its own.
 */
package presenter

import android.content.Context
import app.ui.base.BasePresenter

class ViewPresenter(context: Context, view: PresenterView) : BasePresenter<PresenterView>(context, view)

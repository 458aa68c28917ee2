/*
 * Binds a WebPageView to the base presenter; context must be non-null.
 */
package web.ui

import android.content.Context
import app.ui.base.BasePresenter

class WebPagePresenter(context: Context?, view: WebPageView?) :
    BasePresenter<WebPageView>(context!!, view) {
}

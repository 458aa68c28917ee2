/*
 * Receives built game rows from the presenter, or ends loading.
 */
package classify

import app.ui.base.PresenterView
import gamelist.GameListItem

interface ClassifyView : PresenterView {
    fun showPages(pageList: ArrayList<GameListItem>)
    fun hideLoading()
}

/*
 * Wraps a possibly null favorites list as a grid item whose view type is always 105.
 */
package favorite

import app.grid.TypedItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.FavoriteBean

class FavoriteListItem(list: List<FavoriteBean>?) : TypedItem {
    var favorites: List<FavoriteBean>? = arrayListOf()
    init {
        favorites = list
    }

    override val itemViewType: Int
        get() = 105
}

/*
 * Wraps a list of games as one grid row whose view type is always 104.
 */
package app.gamelist

import app.grid.TypedItem
import com.vivo.minigamecenter.core.bean.GameBean

class GameListItem(gameList: List<GameBean>) : TypedItem {
    val gameList: List<GameBean>

    init {
        this.gameList = gameList
    }

    override val itemViewType: Int
        get() = 104
}

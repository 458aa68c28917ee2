/*
 * Holds one group of games for a grid list, plus display metadata, and reports a fixed item view
 * type.
 */
package gamelist

import app.grid.TypedItem
import app.ui2.ListUtils
import com.vivo.minigamecenter.core.bean.GameBean

// 游戏列表的某个分组
class GameListItem(
    games: List<GameBean>?,
    val tag: String?,
    var position: Int?,
    val enabled: Boolean?,
    val title: String?,
    val subtitle: String?,
    val spanCount: Int
) : TypedItem {
    // 游戏列表
    val games = mutableListOf<GameBean>()

    init {
        // Copies the given list into its own mutable list; a null argument throws here.
        this.games.addAll(games!!)
    }

    fun getGame(position: Int): GameBean? {
        if (ListUtils.isNullOrEmpty(games)) {
            return null
        }
        return if (position < games.size) games[position] else null
    }

    fun getGameCount() = games.size

    override val itemViewType: Int get() = 1001
}

/*
 * Wraps a nullable GameListBean as a list item of view type 106.
 */
package app.mygame.item

import app.grid.TypedItem
import com.vivo.minigamecenter.common.bean.GameListBean

class GameListItem(val gameListBean: GameListBean?) : TypedItem {
    override val itemViewType: Int get() = 106
}

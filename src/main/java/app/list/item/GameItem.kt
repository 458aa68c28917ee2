/*
 * List item holding a game, an optional selection state, report info and a position, shown as view
 * type 1302.
 */
package app.list.item

import app.top.module.ReportInfo
import com.vivo.minigamecenter.core.bean.GameBean

class GameItem(
    val game: GameBean,
    val selected: Boolean?,
    val extra: ReportInfo,
    val position: Int
) : app.grid.TypedItem {
    override val itemViewType: Int
        get() = 1302
}

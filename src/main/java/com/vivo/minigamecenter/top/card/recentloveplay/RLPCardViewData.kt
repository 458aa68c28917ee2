/*
 * Data for one recent-play card: the game list, an optional weekly play duration and an optional
 * recommended game, tagged with view type 117.
 */
package com.vivo.minigamecenter.top.card.recentloveplay

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard
import app.grid.TypedItem

@NotProguard
data class RLPCardViewData(
    val list: MutableList<GameBean>,
    val playWeekDuration: Long?,
    val recommendGame: GameBean?
) : TypedItem {
    override val itemViewType: Int = 117
}

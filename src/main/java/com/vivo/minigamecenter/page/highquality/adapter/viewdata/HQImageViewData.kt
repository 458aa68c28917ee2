/*
 * Wraps a game with its exposure module and item data as a grid item whose view type is always 22.
 */
package com.vivo.minigamecenter.page.highquality.adapter.viewdata

import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.page.highquality.data.HQGame
import contracts.ExtraInfo
import contracts.JsonSource
import app.grid.TypedItem

@NotProguard
data class HQImageViewData(val game: HQGame, val exposureModule: ExtraInfo, val exposureItem: JsonSource) : TypedItem {
    override val itemViewType: Int
        get() = 22
}

/*
 * Wraps a game, its position and its exposure data as a grid item whose view type is always 23,
 * unlike the image item's 22.
 */
package com.vivo.minigamecenter.page.highquality.adapter.viewdata

import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.page.highquality.data.HQGame
import contracts.ExtraInfo
import contracts.JsonSource
import app.grid.TypedItem

@NotProguard
data class HQVideoViewData(val game: HQGame, val position: Int, val exposureModule: ExtraInfo, val exposureItem: JsonSource) : TypedItem {
    override val itemViewType: Int
        get() = 23

}

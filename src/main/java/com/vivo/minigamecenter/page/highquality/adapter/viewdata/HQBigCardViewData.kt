/*
 * Wraps one required big card and an optional second card as a grid item whose view type is always
 * 21.
 */
package com.vivo.minigamecenter.page.highquality.adapter.viewdata

import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.page.highquality.data.HQBigCard
import app.grid.TypedItem

@NotProguard
data class HQBigCardViewData(val cardInfo: HQBigCard, val cardInfo2: HQBigCard?) : TypedItem {

    override val itemViewType: Int
        get() = 21

}

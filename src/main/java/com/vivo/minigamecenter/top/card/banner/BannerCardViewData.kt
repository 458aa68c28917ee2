/*
 * Wraps a whole banner list as a single grid item whose view type is fixed at 116.
 */
package com.vivo.minigamecenter.top.card.banner

import com.vivo.minigamecenter.core.data.dto.BannerDTO
import com.vivo.minigamecenter.core.utils.NotProguard
import app.grid.TypedItem

@NotProguard
data class BannerCardViewData(
    val list: List<BannerDTO>) : TypedItem {

    override val itemViewType: Int = 116
}

/*
 * Pairs two nullable lists for welfare games: activity details and gift packs.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class WelfareGameActivityListBean(
    val welfareGameActivityList: List<ActivityDetailBean>?,
    val welfareGameGiftPackActivityList: List<GiftPackBean>?
)

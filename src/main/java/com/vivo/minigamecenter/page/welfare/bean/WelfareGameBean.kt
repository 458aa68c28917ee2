/*
 * Describes one welfare game section: its code, sort order, title, recent-play count, games,
 * ticket activities and gift packs.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * sort is the only field that cannot be null.
 */
@NotProguard
data class WelfareGameBean(
    val code: String?,
    val sort: Int,
    val recentPlayGameCount: Int?,
    val ticketActivities: List<ActivityDetailBean>?,
    val giftPackActivityList: List<GiftPackBean>?,
    val title: String?,
    val welfareGameList: List<GameBean>?
)

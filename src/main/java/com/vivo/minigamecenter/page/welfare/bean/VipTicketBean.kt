/*
 * Groups a VIP level's ticket list with its images, jump and connection URLs and next-period
 * ticket aggregation.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * sort is the only non-nullable field, so it must always be given.
 */
@NotProguard
data class VipTicketBean(
    val connectionStrategy: Int?,
    val nextPeriodTicketAggregation: NextPeriodTicketAggregation?,
    val sort: Int,
    val vipBackGroundPic: String?,
    val vipHeadPic: String?,
    val vipJumpUrl: String?,
    val connectionUrl: String?,
    val vipLevel: Int?,
    val vipTicketList: List<VipTicket>?
)

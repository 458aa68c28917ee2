package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * 代金券过期提醒
 */
@NotProguard
data class TicketExpireRemindBean(
    val redPointMsg: String?,
    val ticketIdList: List<Long>?
)

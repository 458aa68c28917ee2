package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * just redPoint
 */
@NotProguard
data class RedPointMessage(
    val talneLix: TalneLixMessageBean?,
    val welfareRemind: WelfareRemindBean?,
    val ticketExpireRemindRedPoint: TicketExpireRemindBean?
)

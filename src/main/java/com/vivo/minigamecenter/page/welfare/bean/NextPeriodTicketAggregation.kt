/*
 * Pairs a countdown and maxAmount with a nullable list of VipTicket entries.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class NextPeriodTicketAggregation(
    val countDown: Long?,
    val maxAmount: String?,
    val ticketList: List<VipTicket>?
)

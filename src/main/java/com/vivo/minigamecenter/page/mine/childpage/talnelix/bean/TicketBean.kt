/*
 * Carries one ticket's data; every field is nullable, so callers must handle absent values.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class TicketBean(
    val ticketAmount: Int?,
    val ticketId: String?,
    val ticketType: Int?,
    val thresholdAmount: Int?,
    val periodDays: Int?,
)

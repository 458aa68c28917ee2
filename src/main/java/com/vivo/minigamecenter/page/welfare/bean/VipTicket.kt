/*
 * Carries one VIP ticket's amounts, threshold, period and end time; every field is nullable, so
 * readers must handle absent values.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class VipTicket(
    val benefitType: Int?,
    val discountDesc: String?,
    val maxDeduct: Int?,
    val periodDays: Int?,
    val periodType: Int?,
    val thresholdAmount: Int?,
    val ticketAmount: Int?,
    val ticketName: String?,
    val ticketType: Int?,
    val endTime: Long?
)

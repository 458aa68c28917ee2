package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

//礼券信息实体类
@NotProguard
data class TicketBean(
    val maxDeduct: Long?,
    val thresholdAmount: Int?,
    val ticketAmount: Int?,
    val ticketId: Int?,
    val ticketName: String?,
    val ticketType: Int?,
    val discountDesc: String?,
    var pkgName: String?,
    var receiveState: Int?
)

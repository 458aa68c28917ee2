/*
 * One activity stage, with its claim status, claim limit and count made so far, and the coupon
 * packs it grants.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class ActivityTicketBean(
    val stage: Int?,                            //阶段
    val receiveStatus: Int?,                    //领取状态
    val receiveLimit: Int?,                     //奖励领取限制的次数
    val receiveCount: Int?,                     //累计领取次数
    val ticketList: List<TicketBean>?           //阶段对应的奖励券包列表
)

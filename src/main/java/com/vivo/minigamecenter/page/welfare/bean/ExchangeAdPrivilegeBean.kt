/*
 * Describes one exchange option that trades points for ad-free counts. Every property has a
 * default, and discount starts at 100 rather than zero.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class ExchangeAdPrivilegeBean(
    var id: Int = 0,
    var freeDays: Int = 0,                       //兑换得到的免广次数
    var costReward: Int = 0,                     //兑换消耗的积分
    var discount: Int = 100,                     //折扣数
    var actualReward: Int = 0,                   //实际消耗的积分
    var sort: Int = 0,                           //排序
    var image: String? = null,                   //图片地址
)

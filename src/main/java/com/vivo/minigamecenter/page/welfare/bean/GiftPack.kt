/*
 * Holds one gift pack listed in GiftPackBean.giftPackList; every field is nullable.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Only canReceive is var, so it alone can change after construction.
 */
@NotProguard
data class GiftPack(
    val giftPackId: Long?,
    val strategyId: String?,
    var canReceive: Int?,
    val endTime: Long?,
    val hasInventory: Boolean?,
    val giftPackCodeList: List<String>?,
    val receiveCount: Long?,
    val limitCount: Long?,
    val instruction: String?,
    val propInfoList: List<PropInfo>?,
    val receiveCondition: String?,
    val context: String?,
    val startTime: Long?
)

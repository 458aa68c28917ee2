/*
 * Groups gift packs under one activity, with its times and type.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * receiveType alone is non-null, so it must always be supplied.
 */
@NotProguard
data class GiftPackBean(
    val actionDescription: String?,
    val parentId: Long?,
    val activityId: Long?,
    val activityType: String?,
    val activityName: String?,
    val endTime: Long?,
    val giftPackList: List<GiftPack>?,
    val startTime: Long?,
    val timestamp: Long?,
    val receiveType: Int
)

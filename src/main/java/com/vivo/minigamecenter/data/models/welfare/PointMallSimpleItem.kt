/*
 * Compact point-mall item record with a point price, string cash values, an available count and
 * nested offset-cash details.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * All eleven properties are non-null, including the nested offset-cash object.
 */
@NotProguard
data class PointMallSimpleItem(
    val itemId: Long,
    val itemName: String,
    val imageUrl: String,
    val exchangePoints: Int,
    val worth: String,
    val originCash: String,
    val finalCash: String,
    val availableCount: Int,
    val linkUrl: String,
    val playMethod: Int,
    val offsetCashInfo: CustomizedOffsetCashVo
)

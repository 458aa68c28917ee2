/*
 * Immutable point-mall item record with an exchange time window, a point price, cash amounts kept
 * as strings, exchange counts and a stock status code.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * All fifteen properties are non-null, and data-class equality compares every one of them.
 */
@NotProguard
data class PointMallSKItem(
    val itemId: Long,
    val itemName: String,
    val itemType: Int,
    val playMethod: Int,
    val imageUrl: String,
    val onExchangeTime: Long,
    val offExchangeTime: Long,
    val exchangePoints: Int,
    val originCash: String,
    val finalCash: String,
    val exchangeCount: Int,
    val totalCount: Int,
    val exchangeRatio: Int,
    val linkUrl: String,
    val stockStatus: Int
)

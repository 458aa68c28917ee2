/*
 * Holds history-coin module data: code, sort order, display flags, coin total and expiry; only
 * pointExchangeUrl is mutable, defaulting to null.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class HistoryCoinModule(
    val code: String?,
    val sort: Int,
    val showHistoryCoinModule: Boolean,
    val totalCoin: Int,
    val showFistTip: Boolean,
    val expireDays: Int,
    val expireTime: Long,
    var pointExchangeUrl: String? = null,
)

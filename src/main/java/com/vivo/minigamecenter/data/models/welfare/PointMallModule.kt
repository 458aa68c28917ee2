/*
 * Carries the same fields as PointMall plus nullable tabs and a nullable billboard; hasNext also
 * defaults to false.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class PointMallModule(
    val tabs: List<PointMallTab>?,
    val secKillItemList: List<PointMallSKItem>?,
    val pointMallBillBoard: PointMallBillBoard?,
    val simpleItemList: List<PointMallSimpleItem>?,
    val requestTime: Long,
    val responseTime: Long,
    val hasNext: Boolean = false
)

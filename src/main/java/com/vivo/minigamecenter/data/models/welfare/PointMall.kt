/*
 * Pairs nullable seckill and simple point-mall item lists with request and response times; hasNext
 * defaults to false.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class PointMall(
    val secKillItemList: List<PointMallSKItem>?,
    val simpleItemList: List<PointMallSimpleItem>?,
    val requestTime: Long,
    val responseTime: Long,
    val hasNext: Boolean = false
)

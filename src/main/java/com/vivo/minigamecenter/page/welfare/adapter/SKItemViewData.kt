package com.vivo.minigamecenter.page.welfare.adapter

import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.data.models.welfare.PointMallSKItem

/**
 *  积分商城列表项的实体类
 */
@NotProguard
data class SKItemViewData(
    val position: Int,
    val skItem: PointMallSKItem,
    val tabName: String? // 用来标识tab的名字
)

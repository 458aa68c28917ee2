package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

// 道具信息实体类
@NotProguard
data class PropInfo(
    val propIcon: String?,
    val propName: String?,
    val propNum: Int?
)

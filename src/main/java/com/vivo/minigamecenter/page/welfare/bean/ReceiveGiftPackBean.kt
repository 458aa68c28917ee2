package com.vivo.minigamecenter.page.welfare.bean

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.utils.NotProguard

// 领取礼包实体类
@NotProguard
data class ReceiveGiftPackBean(
    val giftPackCode: String?,
    val giftPackId: Long?,
    @SerializedName("captchaSdkParams")
    val sdkParams: String?,
    val sdkUrl:String?,
)

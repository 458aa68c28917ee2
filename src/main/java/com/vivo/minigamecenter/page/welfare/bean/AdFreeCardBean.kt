package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.common.bean.AdFreeCardUserInfo
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * @desc：免广告卡片
 */
@NotProguard
data class AdFreeCardBean(
    var hasOpenMember: Boolean = false,
    var adFreeCardAdvertisingEntity: AdFreeCardAdvertisingBean? = null,
    var adFreeCardUserInfoEntity: AdFreeCardUserInfo? = null,
    val code: String?,
    val sort: Int
)

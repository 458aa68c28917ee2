package com.vivo.minigamecenter.page.mine.childpage.talnelix.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Pay No Worry 首页卡片样式信息
 */
@NotProguard
data class Storyboard(
    val fold: String?,
    val padCross: String?,
    val padVertical: String?,
    val phone: String?
)

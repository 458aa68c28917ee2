/*
 * Ad-free card page data: video views, a refresh URL, card products, games to match, and
 * multi-account login state.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Every property is a var with a default value, so the no-argument constructor gives 0 views, null
 * values and false.
 */
@NotProguard
data class AdFreeCardAdvertisingBean(
    var motivationVideoNum: Int = 0, // 激励视频观看次数
    var pageNotifyUrl: String? = null, // 刷新通知Url
    var adFreeCardProducts: List<AdFreeProductBean>? = null, // 免广告卡商品列表
    var matchGameList: List<GameBean>? = null, // 去匹配游戏列表
    var loginMultipleAccounts: Boolean? = false // 多账号登录状态
)

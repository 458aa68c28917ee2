/*
 * Holds the data of one top-page response: banners, modules, tabs, the recent-play game and id
 * lists. hasNext and preloadList are read-only after construction, while every other field can be
 * reassigned.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.data.dto.BannerDTO
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.top.data.RecentPlayGame
import com.vivo.minigamecenter.top.data.TabInfo

@NotProguard
data class TopPageDataBean(
    var banners: List<BannerDTO>? = null,
    var modules: List<TopModuleBean>? = null,
    var tabs: List<TabInfo>? = null,
    var recentPlayGame: RecentPlayGame? = null,
    var topIdList: MutableList<String>? = null,
    var idList: List<String>? = null,
    val hasNext: Boolean = false,
    val preloadList: List<String>? = null,
)

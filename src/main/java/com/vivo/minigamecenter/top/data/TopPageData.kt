/*
 * Pairs a tab's info with its optional page data, which defaults to null.
 */
package com.vivo.minigamecenter.top.data

import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.top.bean.TopPageDataBean

@NotProguard
data class TopPageData(
    val tabInfo: TabInfo,
    val data: TopPageDataBean? = null
)

/*
 * Pairs home page data with a flag telling whether it came from cache.
 */
package com.vivo.minigamecenter.top.data

import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.top.bean.TopPageDataBean

@NotProguard
data class TopData(
    val pageData: TopPageDataBean,
    val isCache: Boolean = false
)

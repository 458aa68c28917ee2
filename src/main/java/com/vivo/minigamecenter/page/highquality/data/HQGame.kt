/*
 * Extends GameBean with a nullable waterfall video URL, width, height, tag list and element id.
 */
package com.vivo.minigamecenter.page.highquality.data

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class HQGame(
    val waterFallVideoUrl: String?,
    val waterFallWidth: Int?,
    val waterFallHigh: Int?,
    val tags: List<HQTag>?,
    val elementId: String?

) : GameBean()

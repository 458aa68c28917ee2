/*
 * Holds a nullable game list and a nullable hasNext flag, both defaulting to null.
 */
package com.vivo.minigamecenter.page.highquality.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class HQGameList(
    val hasNext: Boolean? = null,
    val games: List<HQGame>? = null
)

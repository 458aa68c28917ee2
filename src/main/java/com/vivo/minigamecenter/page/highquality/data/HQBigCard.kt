/*
 * Holds one big card's fields, all nullable and defaulting to null, including an optional game.
 */
package com.vivo.minigamecenter.page.highquality.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class HQBigCard(
    val id: Long? = null,
    val bigCard: String? = null,
    val game: HQGame? = null,
    val topCardMaskColor: String? = null,
    val recommendTag: Int? = null
)

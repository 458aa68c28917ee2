/*
 * Holds a nullable list of new-game groups plus page index and next-page flag.
 */
package com.vivo.minigamecenter.core.data.dto.newgame

import com.vivo.minigamecenter.core.utils.NotProguard
import kotlinx.serialization.Serializable

@NotProguard
@Serializable
data class NewGameResult(
    val newGames: List<NewGameDTO>?,
    val pageIndex: Int = 1,
    val hasNext: Boolean
)

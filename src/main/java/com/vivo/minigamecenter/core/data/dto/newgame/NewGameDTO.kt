/*
 * Groups a nullable quick-game list with a count, a name and an auto-show flag, all nullable.
 */
package com.vivo.minigamecenter.core.data.dto.newgame

import com.vivo.minigamecenter.core.data.dto.QuickGameDTO
import com.vivo.minigamecenter.core.utils.NotProguard
import kotlinx.serialization.Serializable

@NotProguard
@Serializable
data class NewGameDTO(
    val quickgames: List<QuickGameDTO>?,
    val count: Int?,
    val name: String?,
    val autoShow: Boolean?
) {

}

/*
 * A titled ranking of games with a code; all fields default to null.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class Ranking (
    val code: String? = null,
    val games: List<GameBean>? = null,
    val title: String? = null
)

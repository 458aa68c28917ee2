/*
 * Pairs one game with a small-card string and a label number that defaults to 0.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SmallCardGameBean (
    var quickgame: GameBean? = null,
    var smallCard: String? = null,
    var label: Int = 0
)

/*
 * Holds a nullable list of CacheGameBean entries under quickgames, which stays null until set.
 */
package com.vivo.minigamecenter.top.childpage.cachegame.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class CacheGamesBean(
    var quickgames: List<CacheGameBean>? = null
)

/*
 * Wraps a mutable, nullable game list whose default is null, not an empty list.
 */
package com.vivo.minigamecenter.appwidget.rlp.data.model

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class RlpCacheGames(
    var quickgames: List<GameBean>? = null
)

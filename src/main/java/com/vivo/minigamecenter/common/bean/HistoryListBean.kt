/*
 * Wraps a nullable list of history games, which is null by default.
 */
package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class HistoryListBean(
    var quickgames: List<GameBean>? = null,
)

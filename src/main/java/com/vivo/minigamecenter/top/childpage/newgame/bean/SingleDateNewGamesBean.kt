package com.vivo.minigamecenter.top.childpage.newgame.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * 单个时间下的新游.
 */
@NotProguard
data class SingleDateNewGamesBean(
    val quickgames: List<GameBean>? = null,
    val count: Int = 0,
    val name: String? = null,
    var autoShow: Boolean? = false
)

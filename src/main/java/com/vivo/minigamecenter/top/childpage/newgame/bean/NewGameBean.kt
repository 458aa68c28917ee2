package com.vivo.minigamecenter.top.childpage.newgame.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * 新游相关数据.
 * @param newGames 各个日期下的新游
 * @param pageIndex 分页页码
 * @param hasNext 是否有下一页
 */
@NotProguard
data class NewGameBean(
    var newGames: List<SingleDateNewGamesBean>? = null,
    var pageIndex: Int = 1,
    var hasNext: Boolean = false
)

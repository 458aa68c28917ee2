/*
 * Holds a mutable open flag, a game count defaulting to zero, and an optional list of games.
 */
package com.vivo.minigamecenter.top.childpage.newgame.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class OpenButtonBean(
    var isOpen: Boolean = true,
    //游戏数量
    var gameCount: Int = 0,
    var gameList: List<GameBean>? = null
)

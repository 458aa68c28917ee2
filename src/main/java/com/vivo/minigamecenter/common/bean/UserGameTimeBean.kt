package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 *@desc 用户游戏时长
 */
@NotProguard
data class UserGameTimeBean(
    var userInfo: LoginBean? = null,
    var totalTime: Int = 0,
    var historyList: List<GameBean>? = null
)

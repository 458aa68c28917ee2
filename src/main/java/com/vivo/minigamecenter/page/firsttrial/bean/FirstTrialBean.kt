package com.vivo.minigamecenter.page.firsttrial.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * 游戏信息，对应 quickgame 字段
 */
@NotProguard
data class FirstTrialBean(
    var quickgame: GameBean? = null
)

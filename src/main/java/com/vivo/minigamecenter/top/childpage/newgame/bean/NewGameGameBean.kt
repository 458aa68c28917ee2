package com.vivo.minigamecenter.top.childpage.newgame.bean

import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.top.bean.GameBeanWrapper

/**
 * 带标题的新游分组，包含折叠与展开两组游戏.
 */
@NotProguard
class NewGameGameBean(
    var title: String? = null,
    var remainCount: Int = 0,
    var collapseList: List<GameBeanWrapper>?,
    var expandList: List<GameBeanWrapper>?,
    var isExpand: Boolean,
    var pos: Int
)

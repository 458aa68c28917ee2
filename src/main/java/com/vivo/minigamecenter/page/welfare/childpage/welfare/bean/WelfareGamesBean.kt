package com.vivo.minigamecenter.page.welfare.childpage.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * 福利互动活动游戏列表响应bean
 */
@NotProguard
data class WelfareGamesBean(

    val gameActivities: List<GameActivityBean>?,

    val pageIndex: Int? = 0,

    val hasNext: Boolean?,

    val hasRecentPlayGame : Boolean?,

    val hasOtherGame : Boolean?,

    val playGamesNum: Int
)

/*
 * Carries one page of games, whether another page follows, and that page's index, which defaults
 * to 1.
 */
package com.vivo.minigamecenter.top.childpage.highqualitygames.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class GoodGamesBean(
    var highQualityGames: List<GameBean>? = null,
    var hasNext: Boolean = false,
    var pageIndex: Int = 1
)

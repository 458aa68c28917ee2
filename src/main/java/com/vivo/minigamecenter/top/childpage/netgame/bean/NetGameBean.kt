/*
 * Holds one page of quick games, whether more pages exist, and the page index.
 */
package com.vivo.minigamecenter.top.childpage.netgame.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class NetGameBean(var quickgames: List<GameBean>? = null, var hasNext : Boolean = false, var pageIndex : Int = 1)

/*
 * Weekly play duration and the recently liked games, both optional.
 */
package com.vivo.minigamecenter.top.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class RecentPlayGame(
    val playWeekDuration: Long? = 0, val recentlyLikePlayGames: List<RecentEvvoTo>? = null
)

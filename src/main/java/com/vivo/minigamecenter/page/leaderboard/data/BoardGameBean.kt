/*
 * Leaderboard payload parsed from the network and written to the local JSON cache: a type and its
 * ordered games.
 */
package com.vivo.minigamecenter.page.leaderboard.data

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class BoardGameBean {
    var mType: Int? = 0
    var gameList: List<GameBean>? =
        null
}

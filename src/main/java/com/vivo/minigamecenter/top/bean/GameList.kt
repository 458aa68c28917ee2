/*
 * Mutable non-data holder for an optional game list, null by default.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class GameList(var gameList: List<GameBean>? = null)

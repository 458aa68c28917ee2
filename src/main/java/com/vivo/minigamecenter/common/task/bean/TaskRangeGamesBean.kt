/*
 * Wraps a mutable list of GameBean entries; data-class equality compares that list.
 */
package com.vivo.minigamecenter.common.task.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class TaskRangeGamesBean(var quickGames: MutableList<GameBean>)

/*
 * Holds an optional list of GameBean entries as quickgames, null by default.
 */
package com.vivo.minigamecenter.apf.loading.data

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class RecommendGameList(var quickgames: List<GameBean>? = null)

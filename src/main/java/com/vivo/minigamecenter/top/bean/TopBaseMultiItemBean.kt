/*
 * Wraps a list of games that is empty, never null, when not given.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class TopBaseMultiItemBean(val gameList: List<GameBean> = emptyList())

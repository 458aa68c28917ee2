/*
 * Carries a list of games with a style, a module id and a next-page flag; style defaults to 4.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class TopBaseListItemBean(
    val quickgames: List<GameBean>? = null,
    val style: Int = 4,
    val moduleId: Int = 0,
    val hasNext: Boolean = false
)

/*
 * A GameBean subtype that adds one nullable integer field, operationConfig, and is marked
 * NotProguard.
 */
package com.vivo.minigamecenter.top.childpage.cachegame.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class CacheGameBean(
    val operationConfig: Int?
) : GameBean()

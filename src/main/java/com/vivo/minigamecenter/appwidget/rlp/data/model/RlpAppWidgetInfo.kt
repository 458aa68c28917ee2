/*
 * Carries the content for one widget refresh: texts, image strings, two Long timing values and a
 * game list. Every field has a default, so a no-argument instance is valid.
 */
package com.vivo.minigamecenter.appwidget.rlp.data.model

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class RlpAppWidgetInfo(
    val title: String = "",
    val prompt: String = "",
    val atmosphereImage: String = "",
    val weatherSmallImage: String = "",
    val serverTime: Long = 0L,
    val reqInterval: Long = 0L,
    val recentEvvoToList: List<GameBean> = emptyList()
)

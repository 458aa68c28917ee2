package com.vivo.minigamecenter.common.data.search

import com.vivo.minigamecenter.common.data.model.RecommendWord
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * 推荐词对象
 */
@NotProguard
data class RecommendSearchWords(
    var recommendWordList: List<RecommendWord>? = null,
    var hotWordList: List<String>? = null,
    var timestamp: Long = 0
)

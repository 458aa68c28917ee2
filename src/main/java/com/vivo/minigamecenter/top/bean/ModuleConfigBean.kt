/*
 * Read-only module settings: images, header texts, a color, category cards and rankings.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * rows defaults to 1; transparency and timePeriod default to 0; all other fields default to null.
 */
@NotProguard
data class ModuleConfigBean(
    val backgroundImg: String? = null,
    val bannerImg: String? = null,
    val categoryCards: List<CategoryCard>? = null,
    val figureImg: String? = null,
    val headColor: String? = null,
    val transparency: Int? = 0,
    val  prompt: String? = null,
    val  rankings: List<Ranking>? = null,
    val  rows: Int? = 1,
    val  subHead: String? = null,
    val timePeriod: Int? = 0,
    val mainHead: String? = null
)

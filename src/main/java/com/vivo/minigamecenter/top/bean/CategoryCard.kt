/*
 * Read-only card of games with titles; its two Int fields default to 0, the rest to null.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class CategoryCard(
    val games : List<GameBean>? = null,
    val mainTitle : String? = null,
    val subTitle : String? = null,
    val supportRpkOnly : Int? = 0,
    val tagId : Int? = 0
)

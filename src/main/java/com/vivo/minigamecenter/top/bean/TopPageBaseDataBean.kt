/*
 * One page of games with an id list; currentPage may be null but defaults to 0, and hasNext
 * defaults to false.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class TopPageBaseDataBean (
    var quickgames: List<GameBean>? = null,
    var idList:List<String>? = null,
    var currentPage: Long? = 0,
    val hasNext: Boolean = false
)

/*
 * Holds one page of a search response: the hits in games, quick hits in quickgames, paging through
 * currentPage and hasNext, the list for preloading, and searchTrace kept as a raw JsonObject.
 */
package com.vivo.minigamecenter.search.data

import com.google.gson.JsonObject
import com.vivo.minigamecenter.common.bean.SearchGameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class GameSearchResultListBean {
    /**
     * Defaults hold until the fields are assigned: isResult false, the strings null.
     */
    var isResult: Boolean = false
    var forbidPrompt: String? = null
    var target: String? = null
    var currentPage: Int = 0
    var hasNext: Boolean = false
    var games: List<SearchGameBean>? = null
    var quickgames: List<SearchGameBean>? = null
    var searchTrace: JsonObject? = null
    var preloadList: List<String>? = null
}

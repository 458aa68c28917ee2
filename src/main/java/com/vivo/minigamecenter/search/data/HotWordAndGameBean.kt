/*
 * Holds one response for the search page's empty state: hot words, the recommended word, hot games
 * with their subtitle, and banners.
 */
package com.vivo.minigamecenter.search.data

import com.vivo.minigamecenter.core.data.dto.BannerDTO
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class HotWordAndGameBean {
    var hotWordList: List<HotWordBean>? = null
    var recommendWord: String? = null
    var hotGameSubTitle: String? = null
    var hotGameList: List<HotGameBean>? = null
    var banners: List<BannerDTO>? = null
}

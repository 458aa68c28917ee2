/*
 * Holds a topic page's title, card and recommendation strings, a hotState compared against
 * HAS_HOT, a hasNext paging flag, and lists of recommended topic cards and games.
 */
package com.vivo.minigamecenter.top.childpage.topic.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class TopicBean(
    var title: String? = null,
    var innerCard: String? = null,
    var editRecommend: String? = null,
    var hotState: Int = 0,
    var hasNext: Boolean = false,
    var recommendTopics: List<TopicCardBean>? = null,
    var quickgames: List<GameBean>? = null
) {
    companion object {
        const val HAS_HOT = 1
    }
}

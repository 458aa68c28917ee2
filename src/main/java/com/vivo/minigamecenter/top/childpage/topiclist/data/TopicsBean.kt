/*
 * Holds one topic entry; the id defaults to 0 and both strings default to null until set.
 */
package com.vivo.minigamecenter.top.childpage.topiclist.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class TopicsBean {
    var topicId: Int = 0
    var title: String? = null
    var outerCard: String? = null
}

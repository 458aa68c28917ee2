/*
 * Holds a TopicsBean list with a module id and a hasNext flag; the list defaults to null, not
 * empty.
 */
package com.vivo.minigamecenter.top.childpage.topiclist.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class TopicsListBean {
    var topics: List<TopicsBean>? = null
    var moduleId: Int = 0
    var hasNext: Boolean = false
}

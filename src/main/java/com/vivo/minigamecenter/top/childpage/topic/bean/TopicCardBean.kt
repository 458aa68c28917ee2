/*
 * Holds one recommended topic card: its numeric id, title and outer card string.
 */
package com.vivo.minigamecenter.top.childpage.topic.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class TopicCardBean(
    var topicId: Int = 0,
    var title: String? = null,
    var outerCard: String? = null
)

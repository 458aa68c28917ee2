/*
 * Category tab record; tagFlag defaults to 0 and is non-null, while labelId alone stays mutable
 * after construction.
 */
package com.vivo.minigamecenter.page.classify.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class Category(
    val id: Long?,
    val name: String?,
    val suffix: String?,
    val tagFlag: Int = 0,
    val icon: String?,
    val tabType: String?,
    val recommendCode: String?,
    val topicId: String?,
    var labelId: Long? = null
)

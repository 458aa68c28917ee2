/*
 * One point-mall category tab with a numeric id, a display name and bubble text.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class PointMallTab(
    val categoryId: Long,
    val categoryName: String,
    val categoryBubble: String
)

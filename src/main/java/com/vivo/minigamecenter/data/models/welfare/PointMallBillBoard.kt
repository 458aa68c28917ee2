/*
 * Holds a point-mall billboard's image URL and its link URL.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class PointMallBillBoard(
    val imageUrl: String,
    val linkUrl: String
)

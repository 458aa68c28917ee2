/*
 * Holds one game tag as a nullable id and display name pair.
 */
package com.vivo.minigamecenter.page.highquality.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class HQTag(
    val tagId: Long?,
    val tagName: String?,
)

/*
 * Event payload with a single flag saying whether the banner should auto-scroll.
 */
package com.vivo.minigamecenter.common.event

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class BannerScrollEvent(
    val autoScroll: Boolean
)

package com.vivo.minigamecenter.page.main

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * The bean about HybridCacheStatus
 */

@NotProguard
data class HybridCacheStatusBean(
    var state: Int = 0
)

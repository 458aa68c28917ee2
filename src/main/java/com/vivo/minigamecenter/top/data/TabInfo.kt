/*
 * Describes one tab: its id, name, type, material, shadow and jump link, all defaulted so it can
 * be built empty.
 */
package com.vivo.minigamecenter.top.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class TabInfo(
    val id: Long = 0,
    var name: String? = null,
    var type: Int = 0,
    var material: String? = null,
    var shadow: String? = null,
    var jumpLink: String? = null
)

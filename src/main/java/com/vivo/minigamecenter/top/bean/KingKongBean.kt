/*
 * Mutable entry with id, name, icon and type; both numbers default to 0.
 */
package com.vivo.minigamecenter.top.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class KingKongBean(var id: Int = 0, var name: String? = null, var icon: String? = null, var type: Int = 0)

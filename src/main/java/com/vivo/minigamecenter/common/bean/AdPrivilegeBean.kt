/*
 * Mutable free-time state that defaults to 0, false and null, so it can be built with no
 * arguments.
 */
package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class AdPrivilegeBean(
    var freeTime: Int = 0,
    var freePrivilege: Boolean = false,
    var lastFreeTime: String? = null
)

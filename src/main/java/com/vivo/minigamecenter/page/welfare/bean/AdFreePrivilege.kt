/*
 * Holds a nullable privilege flag, an integer free time, and the last free time as text.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class AdFreePrivilege(
    val freePrivilege: Boolean?,
    val freeTime: Int?,
    val lastFreeTime: String?,
)

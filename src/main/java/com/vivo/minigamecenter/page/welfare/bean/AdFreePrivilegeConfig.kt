/*
 * Holds one ad-free configuration's rewards, discount, free days, id and image; each field may be
 * null.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class AdFreePrivilegeConfig(
    val actualReward: Int?,
    val costReward: Int?,
    val discount: Int?,
    val freeDays: Int?,
    val id: Int?,
    val image: String?
)

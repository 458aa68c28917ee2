/*
 * Holds point sign-in details: day count, total points, a timestamp and optional awards.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class WelfarePointSignInfo(
    val days: Int,
    val totalPoints: Int,
    val timestamp: Long,
    val awards: List<SignInAward>?,
)

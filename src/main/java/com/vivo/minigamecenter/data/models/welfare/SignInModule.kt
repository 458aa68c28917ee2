/*
 * Carries a user's sign-in state: day count, point totals, today's status, tomorrow's points, sort
 * value and optional sign items.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SignInModule(
    val timestamp: Long,
    val days: Int,
    val totalPoints: Int,
    val unReceivePoints: Int?,
    val signedToday: Boolean,
    val pointsTomorrow: Int,
    val sort: Int,
    val signs: List<SignInItem>?,
)

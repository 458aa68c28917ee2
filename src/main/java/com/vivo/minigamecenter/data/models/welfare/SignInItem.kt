/*
 * One sign-in entry whose awards list is nullable, unlike every other property.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SignInItem(
    val title: String,
    val isToday: Boolean,
    val status: Int,
    val hasLabel: Boolean,
    val awards: List<SignInAward>?
)

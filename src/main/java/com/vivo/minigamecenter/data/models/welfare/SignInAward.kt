/*
 * One sign-in reward, given as an integer type code and an amount.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SignInAward(
    val awardType: Int,
    val awardNumber: Int
)

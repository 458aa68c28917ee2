/*
 * Carries a final and a saved cash amount, both as strings.
 */
package com.vivo.minigamecenter.data.models.welfare

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class CustomizedOffsetCashVo(
    val finalCash: String,
    val savedCash: String
)

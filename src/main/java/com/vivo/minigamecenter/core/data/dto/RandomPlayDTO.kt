/*
 * Wraps one nullable, serializable list of quick games; null is accepted.
 */
package com.vivo.minigamecenter.core.data.dto

import com.vivo.minigamecenter.core.utils.NotProguard
import kotlinx.serialization.Serializable

@NotProguard
@Serializable
data class RandomPlayDTO(val quickgames: List<QuickGameDTO>?)

/*
 * Pairs a nullable integer id with a nullable name, both serializable.
 */
package com.vivo.minigamecenter.core.data.dto

import com.vivo.minigamecenter.core.utils.NotProguard
import kotlinx.serialization.Serializable

@NotProguard
@Serializable
data class SubTypeDTO(
    val subTypeId: Int?,
    val subTypeName: String?
)

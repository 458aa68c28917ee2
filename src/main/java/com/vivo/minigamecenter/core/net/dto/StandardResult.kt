/*
 * Generic response wrapper with a message, a code defaulting to 0 and optional data.
 */
package com.vivo.minigamecenter.core.net.dto

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class StandardResult<E>(
    val msg: String? = null,
    val code: Int = 0,
    val data: E? = null,
)

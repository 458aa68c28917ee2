/*
 * A generic response wrapper with a message, a numeric code defaulting to 0 and untyped data.
 */
package com.vivo.minigamecenter.core.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class MiniGameResponseBaseBean(
    val msg: String? = null,
    val code: Int = 0,
    val data: Any? = null,
)

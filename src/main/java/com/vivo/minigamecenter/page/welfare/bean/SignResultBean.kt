/*
 * Result of a sign request: an optional toast message and a code that defaults to zero.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class SignResultBean(
    var toast: String? = null,
    var code: Int = 0,
)

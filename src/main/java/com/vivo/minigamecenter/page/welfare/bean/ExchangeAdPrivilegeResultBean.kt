/*
 * Ad privilege exchange result: a code, default 0, plus optional toast text.
 */
package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class ExchangeAdPrivilegeResultBean(
    var toast: String? = null,
    var code: Int = 0
)

/*
 * Holds the outcome of an app launch: a success flag, the package, an error code and a message.
 */
package com.vivo.apf.hybrid.common.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class LaunchAppResult(
    var value: Boolean,
    var pkg: String? = "",
    var errCode: Int = 0,
    var errMsg: String? = ""
)

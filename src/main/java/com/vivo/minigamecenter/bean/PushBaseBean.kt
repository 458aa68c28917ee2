package com.vivo.minigamecenter.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Common part of a pass-through push payload: type tells which bean the rest parses into.
 */
@NotProguard
open class PushBaseBean {
    var type: Int = 0
}

/*
 * Open, mutable page of games for one module that subclasses may extend; every field starts at
 * zero, false or null.
 */
package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
open class GameListBean {
    var allowedLabel: Int = 0
    var moduleId: Int = 0
    var currentPage: Int = 0
    var hasNext: Boolean = false
    var quickgames: List<GameBean>? = null
}

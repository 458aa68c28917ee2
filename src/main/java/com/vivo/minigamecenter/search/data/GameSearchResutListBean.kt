package com.vivo.minigamecenter.search.data

import com.vivo.minigamecenter.common.bean.GameListBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class GameSearchResutListBean : GameListBean() {
    /**
     * Defaults hold until the fields are assigned: isResult false, the strings null.
     */
    var isResult: Boolean = false
    var forbidPrompt: String? = null
    var target: String? = null
}

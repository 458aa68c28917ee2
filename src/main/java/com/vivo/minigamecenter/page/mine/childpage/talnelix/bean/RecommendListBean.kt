/*
 * Pairs a package name with a list of games; both fields may be null.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.bean

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class RecommendListBean(
    val pkgName: String?,
    val quickGameList: List<GameBean>?
)

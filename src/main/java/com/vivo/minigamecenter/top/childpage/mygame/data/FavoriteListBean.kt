/*
 * Holds one optional list of favorite game records, which stays null until it is set.
 */
package com.vivo.minigamecenter.top.childpage.mygame.data

import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.FavoriteBean

@NotProguard
data class FavoriteListBean(
    var quickgames: List<FavoriteBean>? = null
)

/*
 * Holds a nullable list of favorites under quickgames, which is null unless set.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class FavoriteListBean(
    var quickgames: List<FavoriteBean>? = null
)

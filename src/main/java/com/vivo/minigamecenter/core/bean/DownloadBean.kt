/*
 * Wraps a nullable list of games that starts out empty.
 */
package com.vivo.minigamecenter.core.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class DownloadBean(
    var games: List<GameBean>? = ArrayList()
)

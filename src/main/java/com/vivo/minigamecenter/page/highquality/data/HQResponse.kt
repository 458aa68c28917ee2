/*
 * Holds one high-quality page response and answers, from its two game lists, which list to show,
 * whether any content exists, and whether more pages follow.
 */
package com.vivo.minigamecenter.page.highquality.data

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
data class HQResponse(
    val highQualityPageTitle: String? = null,
    val bigCardDTO: HQBigCard? = null,
    val gameListResult: HQGameList? = null,
    val quickGameListResult: HQGameList? = null,
    val backupBigCardList: List<HQBigCard>? = null,
) {
    fun getGameList(): List<HQGame>? {
        // The regular list wins whenever its games field is non-null, even if it is empty; only
        // otherwise is the quick list used.
        return gameListResult?.games ?: quickGameListResult?.games
    }

    fun hasData(): Boolean {
        if(bigCardDTO?.game != null) return true
        if(!gameListResult?.games.isNullOrEmpty()) return true
        if(!quickGameListResult?.games.isNullOrEmpty()) return true
        return false
    }

    fun hasMore(): Boolean {
        return gameListResult?.hasNext ?: quickGameListResult?.hasNext ?: false
    }

    fun isGameNotEmpty(): Boolean {
        return !getGameList().isNullOrEmpty()
    }
}

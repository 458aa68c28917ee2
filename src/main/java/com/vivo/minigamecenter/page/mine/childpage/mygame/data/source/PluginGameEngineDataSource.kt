/*
 * Reads and removes game history through the ApfSdk singleton. getHistories runs on the injected
 * dispatcher and maps each history GameBean through UpdatableGameItemMapper, using its index as
 * the exposure source, and returns an empty list when the SDK returns null. The two check methods
 * call the SDK's history-deletion methods and return their Boolean directly on the caller's
 * context.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data.source

import com.vivo.apf.sdk.ApfSdk
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PluginGameEngineDataSource internal constructor(val ioDispatcher: CoroutineDispatcher) {
    suspend fun checkPluginsInstalled(pkgNames: List<String>): Boolean {
        return ApfSdk.getInstance().deleteHistoryGames(pkgNames)
    }

    suspend fun checkPluginInstalled(pkgName: String): Boolean {
        return ApfSdk.getInstance().deleteHistoryGame(pkgName)
    }

    suspend fun getHistories(): List<MyGameItem> = withContext(ioDispatcher){
        return@withContext ApfSdk.getInstance().getHistories()?.mapIndexed { index, gameBean ->
            UpdatableGameItemMapper.toUpdatableGameItem(gameBean, "$index")
        }?: emptyList()
    }

}

/*
 * Loads the saved quick-game history list on the given dispatcher and turns each entry into a game
 * item, falling back to an empty list.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data.source

import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import app.zalvino.CommonPreferencesManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MyHisLocalDataSource(private val ioDispatcher: CoroutineDispatcher) {
    suspend fun getHistories(): List<MyGameItem> =
        withContext(ioDispatcher) {
            // If either the history data or its quickgames list is null, the result is empty; each
            // bean's list position, as a string, is passed to the mapper.
            CommonPreferencesManager.getHistoryData()?.quickgames?.mapIndexed { index, bean ->
                UpdatableGameItemMapper.toUpdatableGameItem(bean, index.toString())
            } ?: emptyList()
        }

}

/*
 * Loads the saved favourite games from PreferencesManager on ioDispatcher and maps each one to a
 * MyGameItem whose id is its list position. The outcome is wrapped in a DataResult.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data.source

import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.utils.PreferencesManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import result.DataResult

/**
 * @Desc: myfav本地数据源
 */
class MyFavLocalDataSource(private val ioDispatcher: CoroutineDispatcher) {

    suspend fun getFavourites(): DataResult<List<MyGameItem>> {
        return withContext(ioDispatcher) {
            try {
                // A null quickgames list becomes Success with an empty list. An exception while
                // reading or mapping becomes Failure.
                val ret = PreferencesManager
                    .getFavoriteGame()
                    .quickgames
                    ?.mapIndexed { index, game ->
                        GameItemMapper.toMyGameItem(game, index.toString())
                    } ?: emptyList()
                DataResult.Success(ret)
            } catch (e: Exception) {
                DataResult.Failure(e)
            }
        }
    }
}

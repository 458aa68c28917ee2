/*
 * Combines a local and a remote source of recommended search words, both built on the same
 * dispatcher. Callers choose between cached words and a network fetch through the two load
 * methods, and neither method falls back to the other.
 */
package com.vivo.minigamecenter.common.data.search

import result.DataResult
import com.vivo.minigamecenter.common.data.model.RecommendWord
import kotlinx.coroutines.CoroutineDispatcher

class SearchDataSource(ioDispatcher: CoroutineDispatcher) {
    private val remoteSource: SearchRemoteDataSource = SearchRemoteDataSource(ioDispatcher)
    private val localSource: SearchLocalDataSource = SearchLocalDataSource(ioDispatcher)

    suspend fun loadLocalRecommendWords(): DataResult<List<RecommendWord>> {
        return localSource.getHomePageRecommendWords()
    }

    suspend fun loadRemoteRecommendWords(): DataResult<List<RecommendWord>> {
        return remoteSource.fetchRecommendWords()
    }
}

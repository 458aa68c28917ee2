/*
 * Reads stored recommended search words on the IO dispatcher and returns them only if they were
 * stored today. Only a thrown exception produces a failure result.
 */
package com.vivo.minigamecenter.common.data.search

import app.zalvino.CommonPreferencesManager
import result.DataResult
import com.vivo.minigamecenter.common.data.model.RecommendWord
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.Calendar

class SearchLocalDataSource(private val ioDispatcher: CoroutineDispatcher) {

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun getHomePageRecommendWords(): DataResult<List<RecommendWord>> =
        withContext(ioDispatcher) {
            // A missing record, an empty list or a timestamp from another day all give a
            // successful empty list, so callers see no words rather than an error.
            try {
                val recommendSearchWords: RecommendSearchWords? =
                    CommonPreferencesManager.getHomePageRecommendWords()
                val recommendWords = recommendSearchWords?.recommendWordList
                val timestamp = recommendSearchWords?.timestamp ?: 0L
                // A stored object whose timestamp is 0 falls on 1 January 1970, so it fails the
                // day test and yields an empty list.
                if (recommendSearchWords == null || recommendWords.isNullOrEmpty() || !isToday(timestamp)) {
                    DataResult.Success(emptyList())
                } else
                    DataResult.Success(recommendWords)
            } catch (e: Exception) {
                DataResult.Failure(e)
            }
        }

    /**
     * Same day means the same calendar year and day of year in the default time zone; any
     * exception counts as not today.
     */
    private fun isToday(timestamp: Long): Boolean {
        return try {
            val cal = Calendar.getInstance()
            cal.timeInMillis = timestamp
            val year1 = cal[Calendar.YEAR]
            val day1 = cal[Calendar.DAY_OF_YEAR]
            val lastCal = Calendar.getInstance()
            val year2 = lastCal[Calendar.YEAR]
            val day2 = lastCal[Calendar.DAY_OF_YEAR]
            year1 == year2 && day1 == day2
        } catch (e: Exception) {
            false
        }
    }
}

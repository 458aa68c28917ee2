/*
 * Fetches recommended search words from the server and turns the callback-based request into a
 * suspending call. The callback resumes the coroutine with a failure on error, or with the word
 * list on success after posting the whole response to be saved.
 */
package com.vivo.minigamecenter.common.data.search

import api.ApiUrls
import app.zalvino.CommonPreferencesManager
import app.net.RequestFactory
import result.DataResult
import app.util5.WorkerThread
import com.vivo.minigamecenter.common.data.model.RecommendWord
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SearchRemoteDataSource(private val ioDispatcher: CoroutineDispatcher) {

    /**
     * Suspends until the callback resumes it; the request carries an empty parameter map.
     */
    suspend fun fetchRecommendWords(): DataResult<List<RecommendWord>> =
        suspendCoroutine { cont ->
            val param = HashMap<String, String>()
            RequestFactory
                .newRequest(ApiUrls.getRecommendSearchUrl())
                .getRequest(param)
                .request(RecommendSearchWords::class.java)
                .setCallBack(RecommendCallback(cont))
                .execute2()
        }

    private class RecommendCallback(private val cont: Continuation<DataResult<List<RecommendWord>>>) :
        RequestFactory.Callback<RecommendSearchWords> {
        override fun onError(code: Int, msg: String?) {
            // The error code and message are dropped, so callers only see a plain Exception.
            cont.resume(DataResult.Failure(Exception()))
        }

        override fun onComplete() {
        }

        override fun onSuccess(entity: RecommendSearchWords) {
            // Saving is posted to a worker thread, so it does not delay the result; a null word
            // list still gives an empty success.
            WorkerThread.post(CacheWordsTask(entity))
            cont.resume(DataResult.Success(entity.recommendWordList ?: emptyList()))
        }

        private class CacheWordsTask(private val words: RecommendSearchWords) : Runnable {
            override fun run() {
                CommonPreferencesManager.saveHomePageRecommendWords(words)
            }

        }
    }
}

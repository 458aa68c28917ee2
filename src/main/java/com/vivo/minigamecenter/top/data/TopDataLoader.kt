/*
 * Loads top page data by running a remote request and a cache read at the same time on the IO
 * dispatcher, then reports through three LiveData fields. The cache is posted first, and the
 * remote outcome follows as a Success or an Error. A loading flag drops calls made while a load is
 * running and is cleared in finally. When the remote call fails or throws, the Error carries a
 * fresh cache read.
 */
package com.vivo.minigamecenter.top.data

import androidx.lifecycle.MutableLiveData
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.top.bean.TopPageDataBean
import ec.ExperimentHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import l7.ApiResult
import uc.ToplistSheetStatistics

class TopDataLoader {

    companion object {}

    private val scope = CoroutineScope(Dispatchers.IO)

    private var isLoading = false
    private var isCacheDisabled = false
    private val successLiveData = MutableLiveData<Success>()
    private val errorLiveData = MutableLiveData<Error>()
    private val cacheLiveData = MutableLiveData<TopPageDataBean>()

    fun loadData(isRetry: Boolean = false) {
        // A call made while a load is running is ignored, not queued.
        if (isLoading) {
            return
        }
        isLoading = true
        fetchData(isRetry)
    }

    private fun fetchData(isRetry: Boolean) {
        scope.launch {
            try { supervisorScope {
                ToplistSheetStatistics.reset()
                val remoteDeferred = async { fetchRemote() }
                val cacheDeferred = async { getCache() }
                // Awaiting the cache before the remote result lets cached data reach observers
                // while the remote call is still running.
                val cache = cacheDeferred.await()
                if (cache != null && !isCacheDisabled) {
                    cacheLiveData.postValue(cache)
                }
                val result = remoteDeferred.await()
                when (result) {
                    is ApiResult.Success -> {
                        val data = result.data
                        // A null remote payload counts as expired, so Success carries the cache,
                        // which may be null, with isCache true.
                        if (isExpired(data)) {
                            successLiveData.postValue(Success(cache, true))
                        } else {
                            successLiveData.postValue(Success(data, false))
                        }
                    }

                    is ApiResult.Failure -> {
                        errorLiveData.postValue(Error(getCache(), result.code, result.msg, isRetry))
                    }
                }
            } } catch (e: Exception) {
                // Any exception is reported with code 0 and an empty message.
                errorLiveData.postValue(Error(getCache(), 0, "", isRetry))
            } finally {
                isLoading = false
            }
        }
    }

    private suspend fun fetchRemote(): ApiResult<TopPageDataBean> = throw NullPointerException()

    private fun isExpired(data: TopPageDataBean?): Boolean = data == null

    private suspend fun getCache(): TopPageDataBean? = withContext(Dispatchers.IO) {
        val data = ExperimentHelper.getTopPageData()
        // With data non-null, isExpired is false, so this yields the stored data or null.
        if (data != null && !isExpired(data)) {
            data
        } else null
    }

    /**
     * isCache is true when data came from the cache instead of the remote result.
     */
    @NotProguard
    data class Success(val data: TopPageDataBean?, val isCache: Boolean = false)

    @NotProguard
    data class Error(
        val cache: TopPageDataBean?,
        val code: Int,
        val msg: String? = null,
        val isRetry: Boolean = false
    )
}

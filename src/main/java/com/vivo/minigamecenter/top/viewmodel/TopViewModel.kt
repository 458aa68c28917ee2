/*
 * Drives the top page: it loads page data through HomeRepository, can show a locally stored copy,
 * publishes state as flows and LiveData, and sends one-off UI events. Callers enter through
 * fetchData, retryFetchData or fetchDataIfNeeded. launchFetchData decides whether a local copy is
 * shown first, then fetchDataRemote ends in onPageLoadSucceed, onLoadPageEmpty or
 * onLoadPageFailed. The isCache flag inside a Success state tells later calls whether only stored
 * data is on screen. Whenever a page is shown, ExecuteNav is emitted and then queryGameCache emits
 * a ShowBubble size; recommend words load on their own path, local before remote.
 */
package com.vivo.minigamecenter.top.viewmodel

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.data.model.RecommendWord
import com.vivo.minigamecenter.common.data.search.SearchDataSource
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.core.engine.quickgame.QuickGameAPI
import com.vivo.minigamecenter.core.engine.quickgame.preload.QuickGamePreloadManager
import com.vivo.minigamecenter.core.util.MemoryUtil
import com.vivo.minigamecenter.top.R.string as StringRes
import com.vivo.minigamecenter.top.bean.TopPageDataBean
import com.vivo.minigamecenter.top.childpage.cachegame.bean.CacheGamesBean
import com.vivo.minigamecenter.top.data.HomeRepository
import com.vivo.minigamecenter.top.data.TopData
import app.message.ViewState
import app.ui2.DayIntervalChecker
import account2.LoginState
import top.report.TopStatReporter
import result.DataResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.math.ceil

class TopViewModel(

    private val homeRepository: HomeRepository = HomeRepository()

) : ViewModel() {

    /**
     * IO dispatcher handed to SearchDataSource for its loads.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    private val searchDataSource = SearchDataSource(dispatcher)

    private val recommendWordsData = MutableLiveData<List<RecommendWord>>()

    val recommendWords: LiveData<List<RecommendWord>> = recommendWordsData

    private val gamesData = MutableLiveData<List<GameBean>>()

    val games: LiveData<List<GameBean>> = gamesData

    private val uiStateData = MutableStateFlow<ViewState<TopData>>(ViewState.Idle)

    val uiState: StateFlow<ViewState<TopData>> = uiStateData

    private val loadingData = MutableStateFlow(true)

    val loading: StateFlow<Boolean> = loadingData

    /**
     * ShowBubble carries a size in whole megabytes, 0 when nothing is cached or the query fails.
     */
    sealed class UiEvent {
        data object ExecuteNav : UiEvent()
        data class ShowToast(val messageRes: Int) : UiEvent()
        data class ShowBubble(val size: Int) : UiEvent()
    }

    /**
     * No replay buffer, so an event emitted while nothing collects is dropped.
     */
    private val eventsSource = MutableSharedFlow<UiEvent>()

    val events: SharedFlow<UiEvent> = eventsSource.asSharedFlow()

    private val preloadManager = QuickGamePreloadManager("minigameprerecommend")

    /**
     * The stored words win when there are any; an empty or failed local result falls through to
     * the remote source, and an exception ends the lookup without posting.
     */
    fun getHomePageRecommendWords() {
        viewModelScope.launch {
            try {
                val dataResult = searchDataSource.loadLocalRecommendWords()
                if (dataResult is DataResult.Success) {
                    val words = dataResult.data
                    if (words.isEmpty()) {
                        getHomePageRecommendWordsRemote()
                    } else {
                        recommendWordsData.postValue(words)
                    }
                } else {
                    getHomePageRecommendWordsRemote()
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Posts only a non-empty successful result, so earlier words stay visible otherwise.
     */
    private suspend fun getHomePageRecommendWordsRemote() {
        val result = searchDataSource.loadRemoteRecommendWords()
        if (result is DataResult.Success) {
            val words = result.data
            if (words.isNotEmpty()) {
                recommendWordsData.postValue(words)
            }
        }
    }

    /**
     * True only while the shown state is a Success built from stored data, not a fresh remote
     * page.
     */
    fun hasCachedData() = (uiStateData.value as? ViewState.Success)?.data?.isCache == true

    /**
     * When true, launchFetchData skips showing the stored copy and goes straight to the network.
     */
    private fun isQuickGameSupported() = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            MemoryUtil.isLowMemoryDevice()


    fun fetchData(hasNavTask: Boolean, refPkg: String?) =
        launchFetchData(isRetry = false, hasNavTask, refPkg)


    fun retryFetchData(hasNavTask: Boolean, refPkg: String?) =
        launchFetchData(isRetry = true, hasNavTask, refPkg)

    private fun setCachedPageData(data: TopPageDataBean) {
        uiStateData.value = ViewState.Success(TopData(data, true))
    }

    /**
     * postValue lets this be called off the main thread; a null list is posted as is.
     */
    fun postGameList(list: List<GameBean>?) {
        gamesData.postValue(list)
    }

    /**
     * With stored data already shown, a failure keeps it and still runs navigation and the bubble
     * query. Otherwise only the retry path tries the local copy, and Error is set when that copy
     * is null.
     */
    private suspend fun updateUiState(isRetry: Boolean) {
        if (!hasCachedData()) {
            if (isRetry) {
                val cachedData = homeRepository.getPageLocalCache()
                if (cachedData == null) {
                    uiStateData.value =
                        ViewState.Error()
                } else {
                    setCachedPageData(cachedData)
                    eventsSource.emit(UiEvent.ExecuteNav)
                    queryGameCache()
                }
            } else {
                uiStateData.value =
                    ViewState.Error()
            }
        } else {
            eventsSource.emit(UiEvent.ExecuteNav)
            queryGameCache()
        }
    }

    private suspend fun onLoadPageEmpty(isRetry: Boolean) {
        updateUiState(isRetry)
        // Reported after the UI is updated, so the state change never waits on reporting.
        TopStatReporter.reportError(-1006)
    }

    private suspend fun onLoadPageFailed(showToast: Boolean, isRetry: Boolean, exception: Throwable) {
        if (showToast) {
            eventsSource.emit(
                UiEvent.ShowToast(
                    StringRes.mini_common_net_error_tips
                )
            )
        }
        updateUiState(isRetry)
        TopStatReporter.reportException(exception)
    }

    /**
     * State is set before ExecuteNav so collectors see the new page when navigating; the page is
     * then written to the JSON cache, success is reported and preloading starts.
     */
    private suspend fun onPageLoadSucceed(data: TopPageDataBean) {
        uiStateData.value = ViewState.Success(TopData(data, false))
        eventsSource.emit(UiEvent.ExecuteNav)
        queryGameCache()
        LocalJsonCache.putAsync(
            "page_home_recommend",
            data
        )
        TopStatReporter.reportPageSuccess()
        preloadGames(data.preloadList)
    }

    /**
     * Does nothing when the config disables recommend preloading; preload exceptions are logged
     * and not rethrown.
     */
    fun preloadGames(pkgList: List<String>?) {
        if (!GlobalConfigManager.enableRecommendPreLoad()) {
            return
        }
        viewModelScope.launch {
            try {
                preloadManager.preloadGames(pkgList)
            } catch (e: Exception) {
                VLog.e(TAG, "Failed to preload games: ${e.message}", e)
            }
        }
    }

    /**
     * A missing bean, null list or empty list all give a bubble of 0, and entries without a
     * package name are dropped before the query.
     */
    private suspend fun queryGameCache() {
        val cacheGamesBean = LocalJsonCache.getAsync(
            "cache_zone",
            CacheGamesBean::class.java
        )
        val list = cacheGamesBean?.quickgames?.takeIf { it.isNotEmpty() }
        if (list.isNullOrEmpty()) {
            eventsSource.emit(UiEvent.ShowBubble(0))
            return
        }
        val pkgList = list.mapNotNull { it.pkgName }
        try {
            val cacheSize = QuickGameAPI.queryMiniGameCache(pkgList)
                ?.takeIf { it.isNotEmpty() }
            if (cacheSize.isNullOrEmpty())
                eventsSource.emit(UiEvent.ShowBubble(0))
            else {
                // Sizes are summed over every map in the result and treated as bytes: a total of
                // 1,572,864 gives ceil(1.5) = 2 MB, and a single byte still rounds up to 1.
                val totalCacheSize = cacheSize
                    .sumOf { sizes -> sizes.values.sumOf { it.size } }
                eventsSource.emit(
                    UiEvent.ShowBubble(
                        ceil(totalCacheSize.toDouble() / (1024 * 1024)).toInt()
                    )
                )
            }

        } catch (e: Exception) {
            eventsSource.emit(UiEvent.ShowBubble(0))
            VLog.e(TAG, "query game cache error! $e")
        }
    }

    /**
     * If stored data is on screen, only a remote refresh runs. A fresh Success falls through
     * without resetting, and any other state goes back to Idle first.
     */
    private fun launchFetchData(isRetry: Boolean, hasNavTask: Boolean, sourcePkg: String?) {
        viewModelScope.launch {
            when (val cachedState = uiStateData.value) {
                is ViewState.Success -> {
                    if (cachedState.data.isCache) {
                        fetchDataRemote(isRetry, sourcePkg)
                        return@launch
                    }
                }

                else -> {
                    uiStateData.value = ViewState.Idle
                }
            }
            // A nav task or a device matching isQuickGameSupported fetches remotely with
            // hasNavTask set, so a failure there may fall back to the stored copy inside
            // updateUiState.
            if (hasNavTask || isQuickGameSupported()) {
                fetchDataRemote(isRetry, sourcePkg, hasNavTask = true)
                return@launch
            }
            // Stored data is shown before the network call, and loading is cleared only when a
            // copy exists.
            val cachedData = homeRepository.getPageLocalCache()
            if (cachedData != null) {
                loadingData.value = false
                setCachedPageData(cachedData)
            }
            fetchDataRemote(isRetry, sourcePkg)
        }
    }

    /**
     * The current time is recorded with DayIntervalChecker before each request, and the fetch
     * carries the login openId, token and referring package.
     */
    private suspend fun fetchDataRemote(isRetry: Boolean, refPkg: String?, hasNavTask: Boolean = false) {
        try {
            DayIntervalChecker.recordCurrentTime()
            val data = homeRepository.fetchHomePage(openId = LoginState.getOpenId(), vivoToken = LoginState.getToken(), from = refPkg)
            loadingData.value = true
            if (data == null) {
                onLoadPageEmpty(hasNavTask)
            } else {
                onPageLoadSucceed(data)
            }
        } catch (e: Throwable) {
            loadingData.value = true
            // Here the retry flag decides whether the toast appears, and hasNavTask becomes the
            // isRetry argument of updateUiState.
            onLoadPageFailed(isRetry, hasNavTask, e)
        }
    }

    /**
     * Any Success, stored or fresh, counts as loaded and skips the fetch.
     */
    fun fetchDataIfNeeded(hasNavTask: Boolean, refPkg: String?) {
        if (uiStateData.value is ViewState.Success) return
        fetchData(hasNavTask, refPkg)
    }

    companion object {
        private const val TAG = "TopViewModel"
    }
}

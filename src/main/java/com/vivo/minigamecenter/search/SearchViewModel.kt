/*
 * Exposes the first locally stored recommend word as LiveData and starts preloading of
 * search-result games. Both run as coroutines in viewModelScope, so they are cancelled when the
 * ViewModel is cleared.
 */
package com.vivo.minigamecenter.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.vivo.minigamecenter.common.data.model.RecommendWord
import com.vivo.minigamecenter.common.data.search.SearchDataSource
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.engine.quickgame.preload.QuickGamePreloadManager

import result.DataResult

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.vivo.ic.VLog

class SearchViewModel : ViewModel() {

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * The repository is handed the IO dispatcher for its loading work.
     */
    private val repository = SearchDataSource(dispatcher)
    private val recommendWordData = MutableLiveData<RecommendWord?>()
    val recommendWord: LiveData<RecommendWord?> = recommendWordData
    /**
     * The preload limit is read from GlobalConfigManager once, at construction, and passed in as a
     * plain value.
     */
    private val preloadManager = QuickGamePreloadManager(
        "minigamepresearch",
        GlobalConfigManager.config.searchPreloadGameLimit
    )

    //获取第一条推荐词
    fun getFirstRecommendWord() {
        try {
            viewModelScope.launch {
                when (val result = repository.loadLocalRecommendWords()) {
                    is DataResult.Success -> {
                        // An empty list gives null through getOrNull(0), the same value a failed
                        // load posts.
                        recommendWordData.value = result.data.getOrNull(0)
                    }
                    else -> {
                        recommendWordData.value = null
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 设置搜索结果中地游戏预加载
     */
    fun preloadGames(pkgList: List<String>) {
        // When search preloading is disabled in config, no coroutine is started at all.
        if (!GlobalConfigManager.enableSearchPreLoad()) {
            return
        }
        //加载逻辑声明到viewModelScope中
        viewModelScope.launch {
            try {
                preloadManager.preloadGames(pkgList)
            } catch (e: Exception) {
                // Failures are logged and swallowed, so a preload error does not propagate out of
                // the coroutine.
                VLog.e("SearchViewModel", "Failed to preload games: ${e.message}", e)
            }
        }
    }
}

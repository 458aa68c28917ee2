/*
 * Presenter for the top screen that loads data through HomeRepository and hands results to the
 * view, the local JSON cache or QuickGameAPI. requestTopData collects package names of quick games
 * whose operationConfig is 1. It reads them first from the "cache_zone" cache and falls back to
 * the repository only when that read yields null. The names go to QuickGameAPI.cacheGames when the
 * hybrid cache status is 0. loadPopupData and loadUserData launch on one main-dispatcher scope
 * that detachView cancels.
 */
package com.vivo.minigamecenter.top

import android.content.Context
import app.zalvino.CommonPreferencesManager
import app.ui.base.BasePresenter
import app.ui2.ListUtils
import app.util5.TouristModeManager
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.core.engine.quickgame.QuickGameAPI
import com.vivo.minigamecenter.top.childpage.cachegame.bean.CacheGamesBean
import com.vivo.minigamecenter.top.data.HomeRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TopPresenter(context: Context?, view: TopView?, private val homeRepository: HomeRepository = HomeRepository()) : BasePresenter<TopView>(context!!, view) {

    /**
     * With a SupervisorJob, a failure in one launched coroutine does not cancel its siblings.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun detachView() {
        super.detachView()
        // Cancelling the scope stops pending repository calls so they cannot reach the view after
        // detach.
        scope.cancel()
    }

    /**
     * Returns null when the cache is absent or has no quick games. A cache whose entries all lack
     * operationConfig 1 gives an empty list instead, which still skips the network fallback.
     */
    private suspend fun getCacheGamePkgNames(): ArrayList<String>? {
        var pkgNames: ArrayList<String>? = null
        val cache = LocalJsonCache.getAsync("cache_zone", CacheGamesBean::class.java)
        val quickGames = cache?.quickgames
        if (!quickGames.isNullOrEmpty()) {
            pkgNames = ArrayList<String>()
            for (quickGame in quickGames) {
                if (quickGame.operationConfig == 1) {
                    quickGame.pkgName?.let {
                        pkgNames.add(it)
                    }
                }
            }
        }
        return pkgNames
    }

    suspend fun requestTopData(needCache: Boolean) {
        // apply returns the list unchanged, so pkgNames is the cached result whether or not
        // caching ran.
        var pkgNames = getCacheGamePkgNames().apply {
            if (this != null && CommonPreferencesManager.getHybridCacheStatus() == 0) {
                QuickGameAPI.cacheGames(this, needCache)
            }
        }

        if (pkgNames == null) {
            try {
                val response = homeRepository.fetchCacheGames()
                // A detached view means the result is dropped before anything is stored or cached.
                if (!isViewAlive()) {
                    return
                }
                if (ListUtils.isNullOrEmpty(response.quickgames)) {
                    return
                }
                //更新本地数据
                LocalJsonCache.putAsync("cache_zone", response)
                pkgNames = ArrayList<String>()
                response.quickgames?.forEach {
                    if (it.operationConfig == 1) {
                        it.pkgName?.let {
                            pkgNames.add(it)
                        }
                    }
                }
                //server 开关未关闭
                if (CommonPreferencesManager.getHybridCacheStatus() == 0) {
                    QuickGameAPI.cacheGames(pkgNames, needCache)
                }
            } catch (e: Throwable) {
                // Any failure in fetching, storing or caching is only logged, so nothing is handed
                // to QuickGameAPI on this path.
                VLog.d(TAG, "Get cache games error")
            }
        }
    }

    fun loadPopupData() {
        scope.launch {
            try {
                val data = homeRepository.fetchRandomPlay()
                if (!isViewAlive()) {
                    return@launch
                }
                // Only a non-empty result overwrites "random_play_games", and errors are ignored,
                // so the previous cached games stay in place.
                if (!data?.quickgames.isNullOrEmpty()) {
                    LocalJsonCache.putAsync2(data, "random_play_games")
                }
            } catch (e: Throwable) {
            }
        }}


    fun loadUserData() {
        if (!TouristModeManager.isAgreedCached()) {
            //游客模式，不需要请求实名信息
            return
        }
        scope.launch {
            try {
                val response = homeRepository.fetchRealNameState()
                if (!isViewAlive()) {
                    return@launch
                }
                view?.showRealNameState(response)
                VLog.d(TAG, "queryRealNameState $response")
            } catch (exception: Exception) {
                // Only ApiException is logged with its code; other exceptions are swallowed
                // silently.
                if (exception is ApiException) {
                    VLog.e(TAG, "queryRealNameState error code ${exception.code}, error msg ${exception.error}")
                }
            }
        }
    }

    companion object {
        private const val TAG = "TopPresenter"
    }
}

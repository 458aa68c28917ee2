/*
 * Drives a paged list of high-quality games: each load launches a main-thread coroutine that can
 * first show a cached first page, then requests the page from the server and turns the response
 * into list items, with a big card placed on top. Paging state (pageIndex, loadedItemCount)
 * advances only when server data reaches a live view, so a failed load or a cache-only load asks
 * for the same page again next time. Package names received from the server collect in
 * filterPackages and are sent with every later request. detachView cancels the scope, which stops
 * any pending load.
 */
package com.vivo.minigamecenter.page.highquality

import android.content.Context
import app.ui.base.BasePresenter
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQBigCardViewData
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQImageViewData
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQVideoViewData
import com.vivo.minigamecenter.page.highquality.data.HQGame
import com.vivo.minigamecenter.page.highquality.data.HQResponse
import app.grid.TypedItem
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.net.RequestFactory
import app.network.ServerConfig
import track.GameClickEvent
import track.GameClickPayload

/**
 *
 * @Description: 高品质游戏下Presenter
 */
class HighQualityGamesPresenter(context: Context, view: HighQualityView?) : BasePresenter<HighQualityView>(context, view) {

    /**
     * Page number for the next request; 1 marks the first page, and only that page reads or writes
     * the local cache and can open the plugin on error.
     */
    private var pageIndex: Int = 1
    /**
     * The set keeps insertion order, and requestPage also locks it explicitly, because iterating a
     * synchronized collection requires the caller to hold its lock.
     */
    private val filterPackages: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    private val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main.plus(job))

    /**
     * Count of server items shown so far, used as the next start position; it includes the big
     * card item, so a first page of a big card plus 10 games gives positions 0..9, and page 2
     * starts at 11.
     */
    private var loadedItemCount: Int = 0

    override fun detachView() {
        super.detachView()
        scope.cancel()
    }

    /**
     * Null games are skipped without using up a position, so startPosition 5 with [a, null, b]
     * gives positions 5 and 6. Video items report type 1, and image items report 2 for a GIF
     * picture and 0 otherwise.
     */
    private fun toViewData(games: List<HQGame?>?, startPosition: Int, fromCache: Boolean): MutableList<TypedItem> {
        val viewData = mutableListOf<TypedItem>()
        if (games != null) {

            var position = startPosition
            for (game in games) {
                if (game == null){
                    continue
                }
                if (game.waterFallVideoUrl.isNullOrEmpty()) {
                    viewData.add(HQImageViewData(game, GameClickEvent(), GameClickPayload(game.pkgName, "$position", game.gameps, game.gameType, if (game.picture?.endsWith(".gif", ignoreCase = true) == true) 2 else 0, game.elementId ?: "", game.testStrategy)))
                } else {
                    viewData.add(HQVideoViewData(game, position, GameClickEvent(), GameClickPayload(game.pkgName, "$position", game.gameps, game.gameType, 1, game.elementId ?: "", game.testStrategy)))
                }
                if (!fromCache) {
                    game.pkgName?.let {
                        filterPackages.add(it)
                    }
                }
                position += 1
            }
        }
        return viewData
    }

    /**
     * Turns the callback-based request into a suspend call that resumes with the response or
     * throws the callback's ApiException.
     */
    private suspend fun requestPage(pageIndex: Int): HQResponse {
        return suspendCoroutine { cont: Continuation<HQResponse> ->
            val params = mutableMapOf<String, String>()
            params["pageIndex"] = pageIndex.toString()
            params["supportPluginGame"] = GlobalConfigManager.isSupportPluginGame.toString()
            synchronized(filterPackages) {
                // Joined by commas, for example "a,b"; the value is an empty string before any
                // server data arrives.
                params["filterPkgs"] = filterPackages.joinToString(separator = ",")
            }

            RequestFactory.newRequest(highQualityPageUrl)
                .requestWithMode(params, 1)
                .request(HQResponse::class.java)
                .setCallBack(HighQualityGamesPresenterCallback(cont))
                .execute2()
        }
    }

    /**
     * 获取高品质游戏列表
     * @param  pageIndex  请求的页码
     * @param   startPosition 请求的游戏编号
     * @param onLoadResult 加载结果
     * @param onRetry 无数据可展示时的回调
     * @param onHQ 请求失败时回传缓存大卡游戏的包名
     * @param loadCache 首页是否先加载本地缓存
     */
    private suspend fun getHighQualityPage(
        pageIndex: Int,
        startPosition: Int,
        onLoadResult: (List<TypedItem>, Boolean, Boolean) -> Unit,
        onRetry: () -> Unit,
        onHQ: (String) -> Unit,
        loadCache: Boolean,
    ) {

        var similarInScreen = false
        var filterPkg = ""
        // The cache is read only for page 1, and only when the caller asks for it, as refresh
        // does.
        val localCacheResponse = if (pageIndex.isFirstPage() && loadCache) {
            LocalJsonCache.getAsync("page_home_high_quality", HQResponse::class.java)
        } else {
            null
        }
        // similarInScreen records that cached items are already visible, so an empty or failed
        // server load does not fall back to the retry state.
        if (localCacheResponse?.hasData() == true) {
            similarInScreen = true
            localCacheResponse.bigCardDTO?.game?.pkgName?.let {
                filterPkg = it
            }
            dispatchResponse(localCacheResponse, startPosition, onRetry, onLoadResult, true, true)
        }
        // runCatching also catches exceptions thrown while dispatching or writing the cache, not
        // just request failures.
        val result = runCatching {
            val response = requestPage(pageIndex)
            dispatchResponse(response, startPosition, onRetry, onLoadResult, similarInScreen, false)
            if (pageIndex.isFirstPage()) {
                LocalJsonCache.putAsync("page_home_high_quality", response)
            }
        }

        if (result.exceptionOrNull() != null) {
            // With nothing on screen the retry callback runs; with a cached first page showing a
            // big card package, that package goes to onHQ instead.
            if (!similarInScreen) {
                onRetry.invoke()
            } else if (pageIndex.isFirstPage() && filterPkg.isNotEmpty()) {
                onHQ.invoke(filterPkg)
            }
        }
    }

    private fun Int.isFirstPage(): Boolean = this == 1

    private fun hasMorePages(response: HQResponse, fromCache: Boolean): Boolean {
        // A cached response never reports more pages, so load-more waits for server data.
        return if (fromCache) false else response.hasMore()
    }

    fun loadMore() {
        loadPage(false)
    }

    fun refresh() {
        loadPage(false, true)
    }

    /**
     * The retry flag only reaches dispatchLoadingState; refresh reads the cache only while
     * pageIndex is still 1.
     */
    private fun loadPage(retry: Boolean, needLoadCache: Boolean = false) {
        scope.launch {
            runCatching {
                getHighQualityPage(pageIndex, loadedItemCount, { list, hasMore, fromCache -> dispatchData(list, hasMore, fromCache) }, { dispatchLoadingState(retry) }, { pkg -> dispatchError(pkg) }, needLoadCache)
            }
        }
    }

    private fun dispatchError(pkg: String) {
        if (!isViewAlive()) {
            return
        }
        if (pageIndex.isFirstPage()) {
            view?.openHighQualityPlugin(pkg)
        }
    }

    private fun dispatchLoadingState(isRetrying: Boolean) {
        if (!isViewAlive()) {
            return
        }
        view?.onLoadResult(pageIndex.isFirstPage(), isRetrying)
    }

    private fun dispatchData(list: List<TypedItem>, hasMore: Boolean, fromCache: Boolean) {
        if (!isViewAlive()) {
            return
        }

        // The view is updated even with cached items, but the counters below are left alone, so
        // the server copy of the same page replaces them.
        view?.updateGameList(list, hasMore, pageIndex.isFirstPage(), fromCache)
        if (!fromCache) {
            pageIndex++
            loadedItemCount += list.size
        }
    }

    /**
     * 把响应转换成列表数据并回调；cacheShown 表示屏幕上已展示过缓存数据
     */
    private fun dispatchResponse(
        response: HQResponse,
        startPosition: Int,
        onRetry: () -> Unit,
        onLoadResult: (List<TypedItem>, Boolean, Boolean) -> Unit,
        cacheShown: Boolean,
        fromCache: Boolean,
    ) {
        val bigCard = response.bigCardDTO
        val outList = toViewData(response.getGameList(), startPosition, fromCache)

        bigCard?.let {
            // Added at index 0 after the games are converted; it also carries the first backup big
            // card, or null if the backup list is missing or empty.
            outList.add(0, HQBigCardViewData(bigCard, response.backupBigCardList?.getOrNull(0)))

            if (!fromCache) {
                bigCard.game?.pkgName?.let { filterPackages.add(it) }
            }
        }

        if (outList.isEmpty()) {
            // An empty result is reported as a retry only when no cached items are showing.
            if (!cacheShown) {
                onRetry.invoke()
            }
        } else {
            onLoadResult.invoke(outList, hasMorePages(response, fromCache), fromCache)
        }
    }

    fun retry() {
        loadPage(true)
    }

    companion object {
        private val highQualityPageUrl = "${ServerConfig.baseUrl}api/apk/highQualityPage"
    }
}

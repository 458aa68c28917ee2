/*
 * Loads the games for the cache-game page and hands them to the view as typed list rows.
 * getCacheGames suspends on requestCacheGames, which turns a callback request into a coroutine
 * result through CacheGamesCallback. A non-empty result is stored under "cache_zone", and if the
 * request throws, that stored copy is used instead. On platform version codes of 10760600 or
 * higher, games are first offered for prefetch and then passed to queryGameCache, which asks the
 * hybrid engine which packages are cached and splits the list under title rows; on lower versions
 * the plain list is shown. setBatchDownloadEnabled checks the stored hybrid cache status, then
 * toggles the engine's batch switch and stores a new status.
 */
package com.vivo.minigamecenter.top.childpage.cachegame

import android.content.Context
import android.widget.Toast
import api.ApiUrls
import app.zalvino.CommonPreferencesManager
import app.grid.TypedItem
import app.list.item.GameItem
import app.list.item.TitleItem
import app.net.RequestFactory
import app.top.module.ReportInfo
import app.ui.base.BasePresenter
import app.ui2.ListUtils
import app.util5.DeviceUtils
import app.util5.WorkerThread
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.core.engine.quickgame.QuickGameAPI
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.cachegame.bean.CacheGameBean
import com.vivo.minigamecenter.top.childpage.cachegame.bean.CacheGamesBean
import hybrid.HybridRequest
import hybrid.HybridSdk
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray

class CacheGamePresenter(context: Context, view: CacheGameView) : BasePresenter<CacheGameView>(context, view) {

    companion object

    /**
     * Turns beans into GameItem rows and skips null entries. Null input gives null, and an empty
     * list gives an empty list. The index passed is the bean's position counting skipped nulls, so
     * for [a, null, b] the items carry 0 and 2. Each item gets its own ReportInfo built from the
     * same three values.
     */
    fun buildGameItems(
        beans: List<GameBean?>?,
        isCache: Boolean,
        requestId: String?,
        from: String?,
        sealType: String?
    ): ArrayList<TypedItem>? {
        beans ?: return null
        return ArrayList<TypedItem>().also { list ->
            beans.forEachIndexed { index, gameBean ->
                gameBean ?: return@forEachIndexed
                list.add(
                    GameItem(
                        gameBean,
                        isCache,
                        ReportInfo(requestId, from, sealType),
                        index
                    )
                )
            }
        }
    }

    /**
     * Only a thrown request reaches the stored-copy fallback. A successful response with a null or
     * empty quickgames list returns without showing anything and without calling hideLoading.
     */
    suspend fun getCacheGames(showErrorTip: Boolean, requestId: String?, from: String?, sealType: String?) {
        try {
            val result = requestCacheGames()
            // The request suspends, so the view may be gone when it resumes; returning here keeps
            // the code from touching it.
            if (!isViewAlive()) {
                return
            }
            if (ListUtils.isNullOrEmpty(result.quickgames)) {
                return
            }

            // 缓存网络数据
            LocalJsonCache.putAsync("cache_zone", result)

            //平台版本低于10760600时，直接显示列表
            if (HybridSdk.getPlatformInfo(context).versionCode < 10760600) {
                // Platforms below this version code skip the engine cache query, and every item is
                // built with isCache false.
                view?.showGameList(buildGameItems(result.quickgames, false, requestId, from, sealType))
            } else {
                // Only games with operationConfig 1 and a non-null pkgName are collected for
                // prefetch, while queryGameCache still receives the whole list.
                val codes = ArrayList<String>()
                result.quickgames?.forEach { game ->
                    if (game.operationConfig == 1) {
                        game.pkgName?.let { codes.add(it) }
                    }
                }

                // Prefetch runs only while the stored status is 0, which setBatchDownloadEnabled
                // writes when the switch is turned on.
                if (CommonPreferencesManager.getHybridCacheStatus() == 0) {
                    prefetchGames(codes)
                }
                //判断是否为缓存游戏
                queryGameCache(result, requestId, from, sealType)
            }
        } catch (e: Throwable) {
            if (!isViewAlive()) {
                return
            }
            // Reads back the copy written by putAsync on an earlier successful load, under the
            // same key. It takes the same version branch as the success path.
            val cachedBean = LocalJsonCache.getAsync("cache_zone", CacheGamesBean::class.java)
            // 读取缓存数据，显示列表
            if (cachedBean != null && cachedBean.quickgames?.isNotEmpty() == true) {
                if (HybridSdk.getPlatformInfo(context).versionCode < 10760600) {
                    view?.showGameList(buildGameItems(cachedBean.quickgames, false, requestId, from, sealType))
                } else {
                    val codes = ArrayList<String>()
                    cachedBean.quickgames?.forEach { game ->
                        if (game.operationConfig == 1) {
                            game.pkgName?.let { codes.add(it) }
                        }
                    }
                    if (CommonPreferencesManager.getHybridCacheStatus() == 0) {
                        prefetchGames(codes)
                    }
                    //判断是否为缓存游戏
                    queryGameCache(cachedBean, requestId, from, sealType)
                }
            } else {
                // 无缓存，结束加载并按需提示
                handleLoadError(showErrorTip)
            }
        }
    }

    /**
     * Used only when the request failed and no stored games exist. A toast appears only when the
     * caller asked for one.
     */
    private fun handleLoadError(showErrorTip: Boolean) {
        view?.hideLoading()
        if (showErrorTip) {
            Toast.makeText(
                context,
                R.string.mini_common_net_error_tips,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Sends type 4 and newHomePage 1 and suspends until CacheGamesCallback resumes the
     * continuation. onSuccess returns the bean. onError throws ApiException out of this call, and
     * getCacheGames catches it.
     */
    suspend fun requestCacheGames(): CacheGamesBean = suspendCoroutine { continuation ->
        val params = HashMap<String, String>()
        params["type"] = "4"
        params["newHomePage"] = "1"
        RequestFactory.newRequest(ApiUrls.getCacheGamesUrl())
            .getRequest(params)
            .request(CacheGamesBean::class.java)
            .setCallBack(CacheGamesCallback(continuation))
            .execute2()
    }

    /**
     * Passes at most the first 10 codes in their given order. For example, 14 codes give entries 0
     * to 9, and 6 codes are passed unchanged.
     */
    fun prefetchGames(gameCodes: List<String>) {
        //若游戏总数大于10，截取前10个
        val prefetchGameList = if (gameCodes.size > 10) gameCodes.subList(0, 10) else gameCodes
        QuickGameAPI.cacheGames(prefetchGameList, true)
    }

    /**
     * Resumes the continuation from onSuccess or onError only; onComplete leaves it untouched.
     */
    class CacheGamesCallback(private val continuation: Continuation<CacheGamesBean>) :
        RequestFactory.Callback<CacheGamesBean> {
        override fun onSuccess(result: CacheGamesBean) {
            continuation.resume(result)
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            continuation.resumeWithException(ApiException(errorCode, errorMessage.orEmpty()))
        }

        override fun onComplete() {
            //DO NOTHING
        }

    }

    /**
     * Needs quickgames and every pkgName to be non-null, because the names are read with !! before
     * the engine is called. The names stay in the same order as quickgames.
     */
    fun queryGameCache(
        bean: CacheGamesBean,
        requestId: String?,
        from: String?,
        sealType: String?
    ) {
        val pns = ArrayList<String>().apply {
            bean.quickgames!!.forEach { item ->
                add(item.pkgName!!)
            }
        }

        val jsonArray = JSONArray(pns.toString())
        val request =
            HybridRequest("queryMiniGameCache").apply {
                putString("pkgNames", jsonArray.toString())
            }
        // Only code 0 splits the games into cached and uncached groups. Any other code shows every
        // game as not cached.
        HybridSdk.send(context, request) { code, result ->
            try {
                if (code == 0) {
                    val hasAPKList = ArrayList<GameBean?>()
                    val noAPK = ArrayList<GameBean?>()
                    val resultArray = JSONArray(result)
                    // Index i in pns matches index i in quickgames because pns was filled in that
                    // order. getOrNull returns null past the end, and buildGameItems then skips
                    // that entry.
                    for (i in 0 until pns.size) {
                        val pn = pns[i]
                        val game = bean.quickgames?.getOrNull(i)
                        // A game counts as cached when its package name appears quoted in the
                        // returned text.
                        if (resultArray.toString().contains("\"$pn\"").not()) {
                            noAPK.add(game)
                        } else {
                            hasAPKList.add(game)
                        }
                    }

                    val resultList = ArrayList<TypedItem>()
                    val hasApkItems = buildGameItems(hasAPKList, true, requestId, from, sealType)
                    if (!hasApkItems.isNullOrEmpty()) {
                        // The subtitle carries a line break only on devices that are not tablet,
                        // pad or foldable fullscreen and that support font level 5.
                        val subTitle = if (!DeviceUtils.isTabletFullscreenByContext(context)
                            && !DeviceUtils.isPadMode(context)
                            && !DeviceUtils.isFoldableFullscreenByContext(context)
                            && MiniGameFontUtils.isFontLevelSupported(context, 5)
                        ) {
                            "无网弱网直\n接启动"
                        } else {
                            "无网弱网直接启动"
                        }
                        resultList.add(
                            TitleItem(
                                "以下游戏已缓存", subTitle
                            )
                        )
                        resultList.addAll(hasApkItems)
                    }

                    val noApkItems = buildGameItems(noAPK, false, requestId, from, sealType)
                    if (!noApkItems.isNullOrEmpty()) {
                        // The second title is added only after a cached section exists. If no game
                        // is cached, the uncached games appear with no title row at all.
                        if (resultList.isNotEmpty()) {
                            resultList.add(
                                TitleItem(
                                    "更多选择",
                                    "缓存后无网也能玩"
                                )
                            )
                        }
                        resultList.addAll(noApkItems)
                    }
                    view?.showGameList(resultList)
                } else {
                    val resultList = ArrayList<TypedItem>()
                    buildGameItems(bean.quickgames, false, requestId, from, sealType)?.let {
                        resultList.addAll(it)
                    }
                    view?.showGameList(resultList)
                }
            } catch (e: Exception) {
                // Any exception while parsing or building rows is only logged, so the view gets no
                // list from this call.
                VLog.e("CacheGamePresenter", "query game cache error! $e")
            }
        }
    }

    /**
     * 更新下载开关
     */
    fun setGameBatchStatus(isDownload: Boolean) {
        // Sends the new switch state to the engine. The response is only logged on code 0 and
        // never shown to the user.
        val request =
            HybridRequest("gameBatchStatusSet").apply { putBoolean("state", isDownload) }
        HybridSdk.send(context, request) { code, result ->
            if (code == 0) VLog.d("CacheGamePresenter", "gameBatchStatusSet SUCCESS")
        }
    }

    /**
     * Stored statuses 1 and 17 block the change entirely. Otherwise, turning the switch on stores
     * 0 and turning it off stores 16. That value is what getCacheGames checks before prefetching.
     */
    fun setBatchDownloadEnabled(isEnable: Boolean) {
        // 状态为1或17时，引擎禁止批量下载
        val batchState = CommonPreferencesManager.getHybridCacheStatus()
        if (batchState == 1 || batchState == 17) {
            Toast.makeText(context, "引擎禁止了批量下载功能，无法开启该功能", Toast.LENGTH_SHORT).show()
            return
        }

        if (isEnable) {
            setGameBatchStatus(isEnable)
            // The status is saved on a worker thread right after the request is sent, without
            // waiting for the engine's response code. A read made right away may still return the
            // old value.
            WorkerThread.post { CommonPreferencesManager.saveHybridCacheStatus(0) }
        } else {
            setGameBatchStatus(isEnable)
            WorkerThread.post { CommonPreferencesManager.saveHybridCacheStatus(16) }
        }
    }

}

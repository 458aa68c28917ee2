/*
 * Backs the settings page by querying and saving game settings, reporting the size of cached quick
 * games, clearing those games and starting batch caching, mostly through named PlatformClient
 * requests whose callbacks update the view. Cached game lists come from the local JSON cache under
 * "cache_zone", and when that is empty, from a network fetch that refreshCacheGames then saves
 * there. Suspend functions read the local cache, while platform calls report back asynchronously.
 * Most callbacks that touch the view first check that the view is still attached; queryGameCache
 * does not.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting

import android.content.Context
import android.widget.Toast
import api.ApiUrls
import base.BasePresenter
import batch.BatchDownloadConfig
import com.vivo.ic.NetUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.top.childpage.cachegame.bean.CacheGamesBean
import executor.WorkerExecutor
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.ceil
import net.HttpRequest
import org.json.JSONArray
import org.json.JSONObject
import platform.PlatformClient
import platform.PlatformRequest
import util.CollectionUtils
import java.util.ArrayList
import java.util.HashMap

class SettingPresent(context: Context, view: SettingView) : BasePresenter<SettingView?>(context, view) {
    companion object {
        private const val TAG = "SettingPresent"
    }

    /**
     * Last computed cache total in megabytes; only queryGameCache writes it.
     */
    private var cacheSize = 0L

    /**
     * Returns null when the cache bean is missing or has no games, and otherwise an empty or
     * partial list. Only entries whose operationConfig equals 1 and that have a package name are
     * kept, so a result of "cache present but nothing selected" comes back as an empty list, not
     * null.
     */
    private suspend fun getCacheGames(): ArrayList<String>? {
        val cacheGamesBean =
            LocalJsonCache.read("cache_zone", CacheGamesBean::class.java)
        val cacheList = ArrayList<String>()
        cacheGamesBean?.quickgames.let {
            if (!it.isNullOrEmpty()) {
                for (item in it) {
                    val operationConfig = item.operationConfig ?: continue
                    if (operationConfig == 1) {
                        item.pkgName?.let { pkgName ->
                            cacheList.add(pkgName)
                        }
                    }
                }
            } else {
                return null
            }
        }
        return cacheList
    }

    /**
     * Unlike getCacheGames, keeps every cached game with a package name whatever its
     * operationConfig, because clearing removes everything in the cache zone.
     */
    private suspend fun getClearCacheGames(): ArrayList<String>? {
        val cacheGamesBean =
            LocalJsonCache.read("cache_zone", CacheGamesBean::class.java)
        return if (cacheGamesBean == null || CollectionUtils.isEmpty(cacheGamesBean.quickgames)) {
            null
        } else {
            val clearCacheList = ArrayList<String>()
            cacheGamesBean.quickgames?.let {
                for (item in it) {
                    val pkgName = item.pkgName ?: continue
                    clearCacheList.add(pkgName)
                }
            }
            return clearCacheList
        }
    }

    /**
     * Volume is read in the outer try, so if it is missing, vibrate and hanging stay null as well;
     * if only vibrate is missing, hanging stays null too. The view receives null for any value
     * that could not be read. The view is not updated on a non-zero result code.
     */
    fun loadSettings() {
        val request = PlatformRequest("gameSettingsGet").also {
            PlatformClient.execute(context, it) { resultCode, resultJson ->
                if (!isViewAttached) return@execute
                if (resultCode == 0) {
                    var volumeSet: Boolean? = null
                    var vibrateSet: Boolean? = null
                    var gamehanging: Boolean? = null
                    try {
                        val jsonObject = JSONObject(resultJson)
                        volumeSet = jsonObject.getBoolean("key_volume_set")
                        try {
                            vibrateSet = jsonObject.getBoolean("key_vibrate_set")
                            gamehanging = jsonObject.getBoolean("key_game_hanging_set")
                        } catch (e: Exception) {
                            VLog.d(TAG, "gameSettingsGet failed: ${e.message}")
                        }
                    } catch (e: Exception) {
                        VLog.d(TAG, "gameSettingsGet failed: ${e.message}")
                    }
                    view?.showVolumeSet(volumeSet)
                    view?.showVibrateSet(vibrateSet)
                    view?.showGameHanging(gamehanging)
                }
            }
        }
    }

    /**
     * Does nothing when the cache holds no games, so the view is not updated in that case.
     */
    suspend fun queryGameCache() {
        val cacheGamesBean =
            LocalJsonCache.read("cache_zone", CacheGamesBean::class.java)
        cacheGamesBean?.quickgames.let {
            if (!it.isNullOrEmpty()) {
                val cachePkgNameArr = ArrayList<String>()
                it.forEach { item ->
                    item.pkgName?.let { pkgName ->
                        cachePkgNameArr.add(pkgName)
                    }
                }
                val pkgNamesArray = JSONArray(cachePkgNameArr.toString())
                PlatformRequest("queryMiniGameCache").also { request ->
                    request.putString("pkgNames", pkgNamesArray.toString())
                    PlatformClient.execute(context, request) { resultCode, resultJson ->
                        var packageSize = 0L
                        try {
                            if (resultCode == 0) {
                                val resultArray = JSONArray(resultJson)
                                val sizeList = ArrayList<Long>()
                                var sizeIndex = 0
                                val pkgNameLength = cachePkgNameArr.size
                                val resultArrLength = resultArray.length()
                                for (index in 0 until pkgNameLength) {
                                    // A package counts only if its name appears quoted in the
                                    // result text. sizeIndex advances only on a match, so the
                                    // result array must list entries in request order, skipping
                                    // packages it has no size for.
                                    if (resultArray.toString()
                                            .contains("\"${cachePkgNameArr[index]}\"") &&
                                        sizeIndex <= resultArrLength
                                    ) {
                                        val packageName =
                                            resultArray.getJSONObject(sizeIndex).get(cachePkgNameArr[index]) as JSONObject
                                        val size = packageName.getLong("size")
                                        sizeList.add(size)
                                        packageSize += size
                                        sizeIndex += 1
                                    }
                                }
                                // bytes to MB, rounded up
                                cacheSize = ceil(packageSize.toDouble() / (1024 * 1024)).toLong()
                                view?.showCacheSize(cacheSize.toString())
                            } else {
                                // A failed platform call shows null rather than zero.
                                view?.showCacheSize(null)
                            }
                        } catch (e: Exception) {
                            // On a parse error the total gathered before the failure is still
                            // rounded and shown, so the display may undercount instead of being
                            // blank.
                            cacheSize = ceil(packageSize.toDouble() / (1024 * 1024)).toLong()
                            view?.showCacheSize(cacheSize.toString())
                            VLog.e(TAG, "query game cache error! $e")
                        }
                    }
                }
            }
        }
    }

    /**
     * Only success is logged; a failure result is ignored and not reported to the view.
     */
    fun setBatchStatus(isChecked: Boolean) {
        val request = PlatformRequest("gameBatchStatusSet").also {
            it.putBoolean("state", isChecked)
        }
        PlatformClient.execute(context, request) { resultCode, _ ->
            if (resultCode == 0) {
                VLog.d(TAG, "gameBatchStatusSet SUCCESS")
            }
        }
    }

    /**
     * The saved flag becomes 0 when the switch is turned on and 16 when it is turned off; the flag
     * write runs on a worker thread while the platform request is sent immediately.
     */
    fun setBatchDownload(isChecked: Boolean) {
        val value = BatchDownloadConfig.getBatchFlag()
        // 1 and 17 mean the engine has disabled batch download
        if (value == 1 || value == 17) {
            // When blocked, neither the platform status nor the stored flag changes.
            Toast.makeText(context, "引擎禁止了批量下载功能，无法开启该功能", Toast.LENGTH_SHORT).show()
        } else {
            if (isChecked) {
                setBatchStatus(isChecked)
                WorkerExecutor.execute {
                    BatchDownloadConfig.saveBatchFlag(0)
                }
            } else {
                setBatchStatus(isChecked)
                WorkerExecutor.execute {
                    BatchDownloadConfig.saveBatchFlag(16)
                }
            }
        }
    }

    /**
     * On success the view is told to apply the new state; on failure it is told to revert the
     * switch.
     */
    fun setGameHanging(isChecked: Boolean) {
        saveGameSetting(isChecked, "key_game_hanging_set", {
            VLog.d(TAG, "setGameHanging success!")
            view?.updateGameHanging(isChecked)
        }, {
            view?.revertGameHanging(isChecked)
        })
    }

    /**
     * Shared by the volume, vibrate and hanging setters, which differ only in key and view
     * callbacks. If the view has detached by the time the result arrives, neither callback runs.
     */
    fun saveGameSetting(
        isChecked: Boolean,
        key: String,
        success: () -> Unit,
        failure: () -> Unit
    ) {
        PlatformRequest("gameSettingsSet").also {
            it.putString("key", key)
            it.putBoolean("state", isChecked)
            PlatformClient.execute(context, it) { resultCode, _ ->
                if (!isViewAttached) return@execute
                if (resultCode == 0) {
                    success()
                } else {
                    failure()
                }
            }
        }
    }

    fun setVibrate(isChecked: Boolean) {
        saveGameSetting(isChecked, "key_vibrate_set", {
            VLog.d(TAG, "setVibrate success!")
            view?.updateVibrate(isChecked)
        }, {
            view?.revertVibrate(isChecked)
        })
    }

    fun setVolume(isChecked: Boolean) {
        saveGameSetting(isChecked, "key_volume_set", {
            VLog.d(TAG, "setVolume success!")
            view?.updateVolume(isChecked)
        }, {
            view?.revertVolume(isChecked)
        })
    }

    /**
     * Returns without touching the view when nothing is cached.
     */
    suspend fun clearAllCache() {
        val clearCacheGameList = getClearCacheGames()
        if (CollectionUtils.isEmpty(clearCacheGameList)) return
        val clearListArray = JSONArray(clearCacheGameList.toString())
        // One removeAppItem request is sent per package; their results are only logged.
        for (index in clearCacheGameList!!.indices) {
            PlatformRequest("removeAppItem").also { request ->
                request.putString("packageName", clearListArray[index].toString())
                PlatformClient.execute(context, request) { resultCode, resultJson ->
                    VLog.d(TAG, "removeAppItem resultCode: $resultCode, resultJson: $resultJson")
                }
            }
        }
        // The displayed size is cleared right after the requests are issued, without waiting for
        // their callbacks.
        view?.showCacheSize(null)
    }

    /**
     * A non-null local list, even an empty one, is sent to batch caching straight away and the
     * network is not consulted; in that path the batch flag is not checked.
     */
    suspend fun refreshCacheGames(isUserAction: Boolean) {
        val gamesList = getCacheGames()
        if (gamesList != null) {
            batchCacheGames(gamesList, isUserAction)
            return
        }
        try {
            // Suspends until the HTTP callback fires; a failure arrives as an ApiException and is
            // caught below.
            val cacheGamesBean = requestCacheGames()
            if (!isViewAttached) return
            if (CollectionUtils.isEmpty(cacheGamesBean.quickgames)) {
                return
            }
            // Saved before filtering so the next call finds it through getCacheGames and skips the
            // network.
            LocalJsonCache.save("cache_zone", cacheGamesBean)
            val pkgList = ArrayList<String>()
            cacheGamesBean.quickgames?.let {
                for (item in it) {
                    val operationConfig = item.operationConfig ?: continue
                    if (operationConfig == 1) {
                        pkgList.add(item.pkgName ?: continue)
                    }
                }
            }
            val status = BatchDownloadConfig.getBatchFlag()
            // Freshly fetched games are batch cached only when the stored batch flag is 0, the
            // value setBatchDownload saves when enabling.
            if (status == 0) {
                batchCacheGames(pkgList, isUserAction)
            }
        } catch (e: Throwable) {
            // Any error, including a network failure, is only logged; the view is not updated.
            VLog.d(TAG, "Get cache games error")
        }
    }

    /**
     * Runs only on Wi-Fi; otherwise the request is skipped silently.
     */
    fun batchCacheGames(list: List<String>, isUserAction: Boolean) {
        if (!NetUtils.isConnectWifi(context)) {
            return
        }
        val pkgListArray = JSONArray(list.toString()).toString()
        // The package list is sent as JSON array text, tagged "open_down_byapp", with userAction
        // telling the platform whether a user started it.
        PlatformRequest("gameBatchCache").also {
            it.putString("pkgList", pkgListArray)
            it.putString("taskTag", "open_down_byapp")
            it.putBoolean("userAction", isUserAction)
            PlatformClient.execute(context, it) { resultCode, resultJson ->
                if (resultCode == 0) {
                    VLog.d(TAG, "gameBatchCache success!")
                } else {
                    VLog.e(TAG, "gameBatchCache error: $resultJson")
                }
            }
        }
    }

    /**
     * Bridges the callback-style HttpRequest into a suspend call by handing the continuation to
     * CacheGamesCallback; the request sends the type parameter "4".
     */
    private suspend fun requestCacheGames(): CacheGamesBean = suspendCoroutine { continuation ->
        val paramsMap = HashMap<String, String>()
        paramsMap["type"] = "4"
        HttpRequest.newBuilder(ApiUrls.getCacheGamesUrl()).params(paramsMap).entityType(CacheGamesBean::class.java)
            .callback(CacheGamesCallback(continuation)).request()
    }

    /**
     * Resumes the continuation from either the success or the failure callback, each at most once
     * per request, so the suspended caller always gets a bean or an exception.
     */
    class CacheGamesCallback(private val continuation: Continuation<CacheGamesBean>) :
        HttpRequest.Callback<CacheGamesBean> {
        override fun onFailure(code: Int, msg: String?) {
            // A null message becomes an empty string so ApiException always receives text.
            continuation.resumeWithException(
                ApiException(
                    code,
                    msg ?: ""
                )
            )
        }

        /**
         * Left empty because onSuccess and onFailure already resume the continuation.
         */
        override fun onFinish() {}
        override fun onSuccess(entity: CacheGamesBean) {
            continuation.resume(entity)
        }
    }
}

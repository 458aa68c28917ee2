/*
 * Backs the settings page: it reads and writes the volume, vibrate and hanging switches through
 * hybrid requests and manages the cached mini-game list. Each setter sends a gameSettingsSet
 * request, and its result code picks a success or failure LiveData for the page to observe. Cache
 * work runs in viewModelScope on the list stored under "cache_zone" in the local JSON cache.
 * Package names taken from that list drive size queries, caching and removal. The stored hybrid
 * cache status decides whether setHangingEnabled may act and whether freshly fetched games get
 * cached.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zalvino.CommonPreferencesManager
import app.net.RequestFactory
import app.ui2.ListUtils
import app.util5.WorkerThread
import com.vivo.game.util.AppUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.core.engine.quickgame.QuickGameAPI
import com.vivo.minigamecenter.top.childpage.cachegame.bean.CacheGamesBean
import hybrid.HybridRequest
import hybrid.HybridSdk
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine
import kotlin.math.ceil
import org.json.JSONArray
import org.json.JSONObject
import api.ApiUrls

class SettingViewModel : ViewModel() {
    companion object {
        private const val TAG = "SettingViewModel"
    }

    /**
     * Whole megabytes as a string; null when the query failed, found no data, or the cache was
     * just cleared.
     */
    val cacheSize = MutableLiveData<String>()
    /**
     * Set to true only when setHangingEnabled finds the stored status at 1 or 17 and changes
     * nothing.
     */
    val gameRunning = MutableLiveData<Boolean>()

    /**
     * The Setting fields carry states read by requestGameSettings. The Success and Failure fields
     * carry the value that was requested, so observers know which requested value went through or
     * failed.
     */
    val volumeSetting = MutableLiveData<Boolean>()
    val volumeSuccess = MutableLiveData<Boolean>()
    val volumeFailure = MutableLiveData<Boolean>()

    val vibrateSetting = MutableLiveData<Boolean>()
    val vibrateSuccess = MutableLiveData<Boolean>()
    val vibrateFailure = MutableLiveData<Boolean>()

    val hangingSetting = MutableLiveData<Boolean>()
    val hangingSuccess = MutableLiveData<Boolean>()
    val hangingFailure = MutableLiveData<Boolean>()

    /**
     * The reply is handled by onGameSettingsGet, which posts its values so it can run from any
     * thread.
     */
    fun requestGameSettings() {
        val request = HybridRequest("gameSettingsGet")
        HybridSdk.send(AppUtils.getApp(), request) { resultCode, resultJson ->
            onGameSettingsGet(resultCode, resultJson)
        }
    }

    private fun onGameSettingsGet(resultCode: Int, resultJson: String?) {
        // A non-zero code posts nothing, so observers keep their previous values.
        if (resultCode != 0) return
        var volumeState: Boolean? = null
        var vibrateState: Boolean? = null
        var hangingState: Boolean? = null
        // getBoolean throws on a missing or non-boolean key, and JSONObject throws on null or
        // malformed text. Keys parsed before the failure keep their values: if key_vibrate_set is
        // missing, volume is posted as parsed while vibrate and hanging are posted as null.
        try {
            JSONObject(resultJson).apply {
                volumeState = getBoolean("key_volume_set")
                vibrateState = getBoolean("key_vibrate_set")
                hangingState = getBoolean("key_game_hanging_set")
            }
        } catch (e: Exception) {
            VLog.d(TAG, "gameSettingsGet failed: ${e.message}")
        }
        // All three are posted even after a parse failure, so observers must accept null.
        volumeSetting.postValue(volumeState)
        vibrateSetting.postValue(vibrateState)
        hangingSetting.postValue(hangingState)
    }

    fun queryGameCache() {
        viewModelScope.launch {
            // A missing cache or a null game list leaves cacheSize untouched.
            LocalJsonCache
                .getAsync("cache_zone", CacheGamesBean::class.java)?.quickgames?.let { list ->
                    if (list.isNullOrEmpty()) return@launch
                    // Games without a package name are left out of the size query.
                    val pkgNames = ArrayList<String>()
                    for (game in list) {
                        game.pkgName?.let { pkgNames.add(it) }
                    }
                    try {
                        // A null or empty result posts null. Otherwise the sizes of all values in
                        // every returned map are summed.
                        QuickGameAPI.queryMiniGameCache(pkgNames)?.takeIf { it.isNotEmpty() }?.let { mapList ->
                            // Total cache size of all games, rounded up to whole megabytes
                            var cacheSize = 0L
                            for (map in mapList) {
                                var innerCacheSize = 0L
                                for (value in map.values) {
                                    innerCacheSize += value.size
                                }
                                cacheSize += innerCacheSize
                            }
                            // Example: 3,670,016 bytes / 1,048,576 = 3.5, which rounds up to 4, so
                            // "4" is posted; 0 bytes gives "0".
                            cacheSize = ceil(cacheSize.toDouble() / (1024 * 1024)).toInt().toLong()
                            // The qualifier is needed because the local cacheSize shadows the
                            // LiveData field here.
                            this@SettingViewModel.cacheSize.postValue(cacheSize.toString())
                        } ?: run {
                            cacheSize.postValue(null)
                        }
                    } catch (e: Exception) {
                        // Any failure in the query or the summing posts null rather than a stale
                        // size.
                        this@SettingViewModel.cacheSize.postValue(null)
                        VLog.e(TAG, "query game cache error! $e")
                    }
                }
        }
    }

    fun setGameBatchStatus(state: Boolean) {
        val request = HybridRequest("gameBatchStatusSet")
        request.putBoolean("state", state)
        // Only success is logged; a failing code gets no response.
        HybridSdk.send(AppUtils.getApp(), request) { resultCode, _ ->
            if (resultCode == 0) VLog.d(TAG, "gameBatchStatusSet SUCCESS")
        }
    }

    fun setHangingEnabled(enabled: Boolean) {
        // Status 1 or 17 blocks the change. Otherwise the request is sent and the saved status
        // becomes 0 when enabling or 16 when disabling, without waiting for the request's result.
        // refreshCacheGames caches fetched games only when the status is 0.
        val gameOperationState = CommonPreferencesManager.getHybridCacheStatus()
        if (gameOperationState == 1
            || gameOperationState == 17) {
            gameRunning.value = true
        } else {
            setGameBatchStatus(enabled)
            if (enabled) {
                WorkerThread.post { CommonPreferencesManager.saveHybridCacheStatus(0) }
            } else {
                WorkerThread.post { CommonPreferencesManager.saveHybridCacheStatus(16) }
            }
        }
    }

    fun setGameHanging(enabled: Boolean) {
        setGameSetting(enabled, "key_game_hanging_set",
            { onHangingSetSuccess(enabled) }, { onHangingSetFailure(enabled) })
    }

    private fun onHangingSetSuccess(hang: Boolean) {
        VLog.d(TAG, "setGameHanging success!")
        // postValue lets this success handler run from any thread.
        hangingSuccess.postValue(hang)
    }

    private fun onHangingSetFailure(hang: Boolean) {
        hangingFailure.postValue(hang)
    }

    private fun setGameSetting(enabled: Boolean, key: String,
                               onSuccess: () -> Unit, onFailure: () -> Unit) {
        // The same key is used by onGameSettingsGet when reading the state back. Result code 0
        // selects onSuccess and every other code selects onFailure. Both lambdas capture the
        // requested value.
        HybridRequest("gameSettingsSet").apply {
            putString("key", key)
            putBoolean("state", enabled)
        }.also {
            HybridSdk.send(AppUtils.getApp(), it) { resultCode, _ ->
                if (resultCode == 0) {
                    onSuccess.invoke()
                } else {
                    onFailure.invoke()
                }
            }
        }
    }

    fun setVibrate(enabled: Boolean) {
        setGameSetting(enabled, "key_vibrate_set",
            { onVibrateSetSuccess(enabled) }, { onVibrateSetFailure(enabled) })
    }

    private fun onVibrateSetSuccess(vibrate: Boolean) {
        VLog.d(TAG, "setVibrate success!")
        // Setting value directly throws off the main thread, so this callback must arrive on it;
        // the same applies to the other vibrate and volume handlers.
        vibrateSuccess.value = vibrate
    }

    private fun onVibrateSetFailure(vibrate: Boolean) {
        vibrateFailure.value = vibrate
    }

    fun setVolume(enabled: Boolean) {
        setGameSetting(enabled, "key_volume_set",
            { onVolumeSetSuccess(enabled) }, { onVolumeSetFailure(enabled) })
    }

    private fun onVolumeSetSuccess(volume: Boolean) {
        VLog.d(TAG, "setVolume success!")
        volumeSuccess.value = volume
    }

    private fun onVolumeSetFailure(volume: Boolean) {
        volumeFailure.value = volume
    }

    fun clearAllCache() {
        viewModelScope.launch {
            // Uses every cached game that has a package name, not only those with operationConfig
            // 1.
            val cacheGames = loadClearCacheGames()
            if (ListUtils.isNullOrEmpty(cacheGames)) return@launch
            cacheGames?.let {
                val array = JSONArray(it.toString())
                // One removeAppItem request per package. Results are only logged and nothing waits
                // for them.
                for (i in 0 until it.size) {
                    HybridRequest("removeAppItem").apply {
                        putString("packageName", array.get(i).toString())
                    }.also { request ->
                        HybridSdk.send(AppUtils.getApp(), request) { resultCode, resultJson ->
                            VLog.d(TAG, "removeAppItem resultCode: $resultCode, resultJson: $resultJson")
                        }
                    }
                }
                // Cleared right after sending, before any removal completes. viewModelScope runs
                // on the main thread, so value may be set directly.
                this@SettingViewModel.cacheSize.value = null
            }
        }
    }

    /**
     * Suspends until CacheGamesCallback resumes it. A request error surfaces here as a thrown
     * ApiException.
     */
    private suspend fun requestCacheGames(): CacheGamesBean = suspendCoroutine<CacheGamesBean> {
        RequestFactory.newRequest(
            ApiUrls.getCacheGamesUrl()
        ).getRequest(hashMapOf<String, String>().apply {
            put("type", "4")
        }).request(CacheGamesBean::class.java).setCallBack(CacheGamesCallback(it)).execute2()
    }

    /**
     * Keeps only games whose operationConfig is 1. It returns null when there is no cache or the
     * list is empty. If games exist but none has 1, it returns an empty list, which still counts
     * as found.
     */
    private suspend fun loadCacheGames(): ArrayList<String>? {
        return LocalJsonCache.getAsync(
            "cache_zone", CacheGamesBean::class.java)?.quickgames?.let {
            if (it.isNullOrEmpty()) null else {
                val pkgNames = ArrayList<String>()
                for (game in it) {
                    if (game.operationConfig != null &&
                        game.operationConfig == 1
                    ) {
                        game.pkgName?.let { pkgName -> pkgNames.add(pkgName) }
                    }
                }
                pkgNames
            }
        }
    }

    fun refreshCacheGames(isUserAction: Boolean) {
        viewModelScope.launch {
            // A non-null local list, even an empty one, is passed straight to cacheGames. In that
            // case no network request is made and the stored status is not checked.
            loadCacheGames()?.let {
                QuickGameAPI.cacheGames(it, isUserAction)
            } ?: run {
                try {
                    val cacheGames = requestCacheGames()
                    // An empty fetched list stores nothing, so the next call fetches again.
                    if (ListUtils.isNullOrEmpty(cacheGames.quickgames)) {
                        return@launch
                    }
                    // The whole fetched list is stored before filtering, so later calls take the
                    // local path.
                    LocalJsonCache.putAsync("cache_zone", cacheGames)
                    val pkgNames = ArrayList<String>()
                    cacheGames.quickgames?.let {
                        for (game in it) {
                            if (game.operationConfig != null
                                && game.operationConfig == 1
                            ) {
                                game.pkgName?.let { pkgName -> pkgNames.add(pkgName) }
                            }
                        }
                    }
                    // Caches only when the stored status is 0, the value setHangingEnabled saves
                    // when enabling.
                    if (CommonPreferencesManager.getHybridCacheStatus() == 0) {
                        QuickGameAPI.cacheGames(pkgNames, isUserAction)
                    }
                } catch (ignore: Throwable) {
                    VLog.d(TAG, "Get cache games error")
                }
            }
        }
    }

    /**
     * Returns every game with a package name regardless of operationConfig, or null when there is
     * no cache or the list is empty.
     */
    private suspend fun loadClearCacheGames(): ArrayList<String>? {
        return LocalJsonCache.getAsync(
            "cache_zone", CacheGamesBean::class.java)?.quickgames?.let {
            if (ListUtils.isNullOrEmpty(it)) null else {
                val pkgNames = ArrayList<String>()
                for (game in it) {
                    game.pkgName?.let { pkgName -> pkgNames.add(pkgName) }
                }
                pkgNames
            }
        }
    }
}

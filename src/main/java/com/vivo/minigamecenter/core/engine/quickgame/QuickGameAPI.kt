/*
 * Sends named HybridRequests to HybridSdk to query cached games, request a Wi-Fi-only batch cache
 * and preload one game. The query suspends through QuickGameEngine.sendRequest and parses JSON
 * into a list of maps. The other two send with callbacks that land in private result handlers.
 * Preload reports start, success or failure to PreloadReporter and passes a code plus the raw
 * response to an optional caller callback.
 */
package com.vivo.minigamecenter.core.engine.quickgame

import app.cache2.CacheGame
import com.vivo.game.util.AppUtils
import com.vivo.ic.NetUtils
import com.vivo.minigamecenter.core.util.JsonUtil
import hybrid.HybridRequest
import hybrid.HybridSdk
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.preload.PreloadReporter
import com.vivo.ic.VLog

/**
 * 快游戏能力 API 统一入口。
 * 提供批量缓存、预加载、缓存查询能力。
 */
object QuickGameAPI{
    private const val TAG = "QuickGameAPI"

    /**
     * Returns null for a non-zero response code or for any exception from sending or parsing, so
     * callers cannot tell these cases apart.
     */
    suspend fun queryMiniGameCache(pknNames:List<String>): List<Map<String, CacheGame>>?{
        // The list's string form is reparsed as a JSONArray, then serialized again as the pkgNames
        // value.
        val pknNames = JSONArray(pknNames.toString())
        val biRequest = HybridRequest("queryMiniGameCache")
        biRequest.putString("pkgNames",pknNames.toString())
        return try {
            val result = QuickGameEngine.sendRequest(biRequest)
            val responseCode = result.first
            val response = result.second
            if(responseCode == 0){
                JsonUtil.fromJsonAsync<List<Map<String, CacheGame>>>(response)
            }else{
                null
            }
        } catch (e: Exception) {
            null
        }
    }
    // ==================== 批量缓存 ====================


     /**
     * 批量缓存快游戏，仅在 Wi-Fi 下发起。
     *
     * @param games 候选包名列表。
     * @param isUserAction 是否由用户主动触发。
     */
    fun cacheGames(games: List<String>, isUserAction: Boolean) {
            // When not on Wi-Fi, nothing is sent and no callback runs, so the caller gets no
            // signal that the request was skipped.
            if(NetUtils.isConnectWifi(AppUtils.getApp()) ){
                val biRequest = HybridRequest("gameBatchCache")
                val pkgNames = JSONArray(games.toString())

                biRequest.putString("pkgList", pkgNames.toString())
                biRequest.putString("taskTag", "open_down_byapp")
                biRequest.putBoolean("userAction", isUserAction)
                // The outcome is only logged.
                HybridSdk.send(AppUtils.getApp(), biRequest) { responseCode, response -> onBatchCacheResult(responseCode, response) }
            }

    }

    private fun onBatchCacheResult(responseCode: Int, response: String?) {
        if(responseCode == 0){
            VLog.d(TAG, "gameBatchCache success!")
        }else{
            VLog.e(TAG, "gameBatchCache error: $response")
        }
    }

    fun preloadGame(pkgName: String, sourceType: String, needListCheck: Boolean, needLocaleCheck: Boolean, biCallback: ((Int?, String?) -> Unit)? = null){
        // Reported before the version check, so a rejected call still records a start.
        PreloadReporter.reportPreloadStart(pkgName, sourceType)
        // An engine whose version code is below 12000303 sends no request. The callback gets 50
        // with a null response, and a failure with 50 is reported.
        if (!QuickGameEngine.isVersionSupported(12000303)){
            biCallback?.invoke(50, null)
            PreloadReporter.reportPreloadFailure(pkgName, sourceType, 50)
            VLog.d(TAG, "preload failed error_version_not_support" )
            return
        }
        val biRequest = HybridRequest("gamePreLoad").apply{
            putString("appId", pkgName)
            putString("sourcePkg", "com.vivo.minigamecenter")
            putString("sourceType", sourceType)
            // needListCheck travels as needSubPkg, and needLocaleCheck as needCondition.
            putBoolean("needSubPkg", needListCheck)
            putBoolean("needCondition", needLocaleCheck)
        }

        HybridSdk.send(AppUtils.getApp(),biRequest){responseCode, response ->
            onPreloadResult(pkgName, sourceType, biCallback, responseCode, response)
        }
    }

    private fun onPreloadResult(pkgName: String, sourceType: String, biCallback: ((Int?, String?) -> Unit)?, responseCode: Int, response: String?) {
        when (responseCode) {
            0->{
                try {
                    val jasonResponse = JSONObject(response)
                    val result = jasonResponse.optInt("result")
                    val appId = jasonResponse.optString("appId")
                    // Transport code 0 is not enough: the body's result must also be 0, and optInt
                    // yields 0 when that field is absent. pkgName must start with appId, ignoring
                    // case.
                    if (result == 0 && pkgName.startsWith(appId ,true)) {
                        PreloadReporter.reportPreloadSuccess(pkgName, sourceType)
                        biCallback?.invoke(responseCode, response)
                        VLog.d(TAG, "preload success")
                    } else {
                        // errorCode is read as text, so a non-numeric or missing value reaches the
                        // reporter and callback as null.
                        val errorCode = jasonResponse.optString("errorCode")?.toIntOrNull()
                        PreloadReporter.reportPreloadFailure(pkgName, sourceType, errorCode)
                        biCallback?.invoke(errorCode, response)
                        VLog.d(TAG, "preload failed errorCode=$errorCode")
                    }
                } catch (e: JSONException) {
                    // A body that does not parse only prints a stack trace. No failure is reported
                    // and biCallback is not invoked.
                    e.printStackTrace()
                }
            }
            -600 -> {
                // -600 goes to the callback without a failure report.
                biCallback?.invoke(responseCode, response)
                VLog.d(TAG, "preload sticky_update" )
            }
            else-> {
                // Any other code is reported as a failure using the transport code itself.
                PreloadReporter.reportPreloadFailure(pkgName, sourceType, responseCode)
                biCallback?.invoke(responseCode, response)
                VLog.d(TAG,"preload failed responseCode=$responseCode")
            }

        }
    }
}

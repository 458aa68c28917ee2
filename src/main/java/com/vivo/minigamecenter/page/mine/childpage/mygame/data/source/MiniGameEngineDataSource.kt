/*
 * Wraps requests to the hybrid engine (HybridSdk) as suspend functions that remove history
 * entries, load play history, and add or query desktop shortcuts. Each request builds a
 * HybridRequest, sends it with the application context, and resumes the coroutine from the SDK's
 * result callback, where status 0 means success. getHistories fetches the history JSON, stores the
 * raw string in TopPreferences on ioDispatcher, and then parses it on Dispatchers.Default into
 * MyGameItem objects.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.data.source

import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.top.utils.TopPreferences
import hybrid.HybridRequest
import hybrid.HybridSdk
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray

/**
 * @Desc: MiniGameEngineDataSource
 */
class MiniGameEngineDataSource(private val ioDispatcher: CoroutineDispatcher) {

    suspend fun removeGameItem(packageName: String): Boolean {
        return removeAppItem(packageName)
    }

    suspend fun deleteHistories(pkgs: List<String>): Boolean {
        val failPkgs = mutableListOf<String>()
        pkgs.forEach {
            val ret = removeAppItem(it)
            if (!ret) {
                failPkgs.add(it)
            }
        }
        // The result is true when at least one removal succeeded. For example, 3 packages with 2
        // failures gives 2 < 3, which is true. An empty list gives 0 < 0, which is false.
        return failPkgs.size < pkgs.size
    }

    private suspend fun removeAppItem(pkgName: String): Boolean {
        return suspendCoroutine { continuation ->
            try {
                val request = HybridRequest("removeAppItem")
                request.putString("packageName", pkgName)
                HybridSdk.send(BaseApplication.appContext, request, object : HybridSdk.ResultCallback {
                    override fun callback(status: Int, data: String) {
                        if (status == 0) {
                            continuation.resume(true)
                        } else {
                            continuation.resume(false)
                        }
                    }
                })
            } catch (e: Exception) {
                // An exception thrown while building or sending the request reaches the caller
                // instead of being turned into false.
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Requests history newest first (asc = false) with count 0.
     */
    @Throws
    suspend fun getHistories(): List<MyGameItem> {
        // true -> 按上次玩时间正序, false -> 按上次玩时间逆序
        val resultJson = fetchHybridHistory(false, 0)
        // 持久化到SP里
        saveLastPlayData(resultJson)
        // The raw string is persisted before parsing, including an empty string when the fetch
        // failed.
        return withContext(Dispatchers.Default) {
            parseGameItems(resultJson)
        }
    }

    private suspend fun saveLastPlayData(json: String) {
        withContext(ioDispatcher){
            TopPreferences.saveHistoryData(json)
        }
    }

    private suspend fun fetchHybridHistory(asc: Boolean, count: Int): String {
        return suspendCoroutine { continuation ->
            try {
                val request = HybridRequest("getHistoryHybridList").apply {
                    putBoolean("asc", asc)
                    putInt("hybrid_count", count)
                }

                HybridSdk.send(BaseApplication.appContext, request, object : HybridSdk.ResultCallback {
                    override fun callback(statusCode: Int, result: String?) {
                        if (statusCode == 0) {
                            // A null result with status 0 is passed on as an empty string.
                            continuation.resume(result.orEmpty())
                        } else {
                            // A failed status yields an empty string rather than an error, so
                            // parseGameItems later returns an empty list.
                            continuation.resume("")
                        }
                    }
                })
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }
    /**
     * Any malformed JSON or missing key in any entry throws inside the try block and discards the
     * whole list, returning an empty one.
     */
    private fun parseGameItems(resultJson: String): List<MyGameItem> {
        try {
            val gameList = mutableListOf<GameBean>()
            val jsonArray = JSONArray(resultJson)
            val size = jsonArray.length()

            for (index in 0 until size) {
                val jsonObj = jsonArray.getJSONObject(index)
                val appType = jsonObj.getInt("appType")

                // Only entries with appType 2 are kept, and each one becomes a GameBean with
                // gameType 1.
                if (appType == 2) {
                    val packageName = jsonObj.getString("package_name")
                    val title = jsonObj.getString("title_zh")
                    val icon = jsonObj.getString("icon_url")
                    val lastOpenTime = jsonObj.getLong("last_open_time")

                    val gameBean = GameBean().apply {
                        gameName = title
                        this.icon = icon
                        gameType = 1
                        pkgName = packageName
                        this.lastOpenTime = lastOpenTime

                    }
                    gameList.add(gameBean)
                }
            }

            // Ids are positions in the filtered list. For example, entries with appTypes [1, 2, 2]
            // give two items with ids "0" and "1".
            return gameList.mapIndexed { index, game ->
                UpdatableGameItemMapper.toUpdatableGameItem(game, index.toString())
            }
        } catch (ignore: Exception) {
            return emptyList()
        }
    }

    /**
     * 添加到桌面
     */
    suspend fun installGameShortcut(pkgName: String, gameName: String): Boolean {
        return suspendCoroutine { continuation ->
            try {
                val request = HybridRequest("InstallGameShortcut").apply {
                    putString("pkgName", pkgName)
                    putString("appName", gameName)
                }

                HybridSdk.send(BaseApplication.appContext, request, object : HybridSdk.ResultCallback {
                    override fun callback(statusCode: Int, result: String?) {
                        if (statusCode == 0) {
                            continuation.resume(true)
                        } else {
                            continuation.resume(false)
                        }
                    }
                })
            } catch (e: Exception) {
                // Errors raised while sending are rethrown to the caller, while a non-zero status
                // only returns false.
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * 查询桌面快捷方式
     */
    suspend fun queryGameShortcuts(names: Array<String>): String {
        return suspendCoroutine { continuation ->
            try {
                val request = HybridRequest("queryGameShortcuts").apply {
                    // The callback hands back the SDK's raw result string, or an empty string on a
                    // non-zero status, leaving parsing to the caller.
                    putStringArray("pkgNames", names)
                }

                HybridSdk.send(BaseApplication.appContext, request, object : HybridSdk.ResultCallback {
                    override fun callback(statusCode: Int, result: String?) {
                        if (statusCode == 0) {
                            continuation.resume(result.orEmpty())
                        } else {
                            continuation.resume("")
                        }
                    }
                })
            } catch (e: Exception) {
                continuation.resumeWithException(e)
            }
        }
    }
}

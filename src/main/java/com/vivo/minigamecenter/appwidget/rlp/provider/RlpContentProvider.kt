/*
 * Serves home-screen widget data and widget pinning to other processes through content URIs,
 * dispatching on the URI path in query and insert. Widget-info paths hold the calling thread with
 * runBlocking, while suspend helpers wrap callback APIs (the network request and the hybrid cache
 * query) in suspendCancellableCoroutine. As a result, each query returns only after its callback
 * resumes. With a network, fresh server info is saved to preferences, and the saved copy is used
 * when the request fails. Without one, cached games checked through the hybrid SDK come first and
 * the saved info is the last fallback. Game lists pass through filterInstalledGames, which keeps
 * at most four entries and fills the third position with a held-aside game when one exists.
 */
package com.vivo.minigamecenter.appwidget.rlp.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import com.vivo.apf.sdk.model.CommonHybridDataModel
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.appwidget.AppWidgetDrawableIds
import com.vivo.minigamecenter.appwidget.MiniAppWidgetManager
import com.vivo.minigamecenter.appwidget.DownloadConfig as ViewIds
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider2
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider3
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpAppWidgetInfo
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpCacheGames
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpGameViewData
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpViewData
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger
import com.vivo.minigamecenter.appwidget.utils.AppWidgetPreferences
import com.vivo.minigamecenter.appwidget.utils.PendingIntentUtils
import com.vivo.minigamecenter.appwidget.weather.WeatherData
import com.vivo.minigamecenter.appwidget.weather.WeatherDataLoader
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.core.util.JsonUtil
import hybrid.HybridRequest
import hybrid.HybridSdk
import app.net.RequestFactory
import app.recent.RecentGameManager
import app.util5.NetworkUtil
import app.util5.TouristModeManager
import api.ApiUrls
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import com.vivo.ic.VLog
import java.util.Calendar
import kotlin.coroutines.resume

/**
 * Only insert and query do real work. The remaining overrides are fixed stubs that report no MIME
 * type and zero affected rows.
 */
class RlpContentProvider : ContentProvider() {

    companion object {
        private const val TAG = "RlpContentProvider"

        /** 在每个数字后插入零宽空格 */
        private val digitRegex = Regex("(\\d)")
    }

    /**
     * Nothing is prepared at creation; every data source is read on demand inside each call.
     */
    override fun onCreate(): Boolean = true

    /**
     * Only the "/pin" path acts, and every path returns null. Any Throwable from the pin request
     * is logged rather than passed to the caller.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        try {
            when (uri.path) {
                "/pin" -> {
                    // A missing values bundle or a missing key leaves the type null, which
                    // requestPinWidget maps to the default provider.
                    val appWidgetType = values?.getAsInteger("appwidget_type")
                    requestPinWidget(context, AppWidgetManager.getInstance(context), appWidgetType)
                }

                else -> {}
            }
        } catch (e: Throwable) {
            AppWidgetLogger.error(TAG, "insert error!", e)
        }
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        try {
            AppWidgetLogger.debug(TAG, "uri=$uri")
            // Unknown paths yield null. For "/getRlpPluginGameInfoList", an empty selectionArgs
            // array makes first() throw, and the catch below turns that into a null result.
            return when (uri.path) {
                "/getRLPInfo" -> getRlpInfo()

                "/getRecentEvvoToList" -> getRecentEvvoToList()

                "/getInstalledPluginGameList" -> getInstalledPluginGameList()

                "/getRlpPluginGameInfoList" -> getRlpPluginGameInfoList(selectionArgs?.first())

                else -> null
            }
        } catch (e: Exception) {
            // Failures are only logged at debug level, and the caller receives null, the same as
            // for an unknown path.
            AppWidgetLogger.debug(TAG, e.toString())
        }
        return null
    }

    /**
     * Returns a single-column cursor holding at most one row: the JSON of the widget view data. It
     * holds no rows when no source produced anything.
     */
    private fun getRlpInfo(): Cursor {
        AppWidgetLogger.debug(TAG, "getRLPInfo start")
        val cursor = MatrixCursor(arrayOf("column_rlp_info"))
        // runBlocking holds the caller's thread until the network and hybrid callbacks have
        // resumed their coroutines.
        runBlocking {
            if (NetworkUtil.isNetworkAvailable()) {
                val weather = WeatherDataLoader.getWeatherData()
                // A successful request is persisted before use. A failed one (null) falls back to
                // the last persisted info, so older data is shown rather than nothing.
                val entity = requestAppWidgetInfo(weather?.code)?.also { saveWidgetInfo(it) } ?: loadWidgetInfo()
                if (entity != null) {
                    processAppWidgetInfo(entity, weather, cursor)
                }
            } else {
                // Offline, the games cached under "cache_zone" are checked first. The saved widget
                // info is used only when none of them survive the hybrid check, and then without
                // weather.
                val rlpCacheGames = LocalJsonCache.getAsync("cache_zone", RlpCacheGames::class.java)
                val games = queryQuickGameCache(rlpCacheGames)
                if (!games.isNullOrEmpty()) {
                    writeCachedGames(games, cursor)
                } else {
                    val entity = loadWidgetInfo()
                    if (entity != null) {
                        processAppWidgetInfo(entity, null, cursor)
                    }
                }
            }
        }
        return cursor
    }

    /**
     * Asks the hybrid SDK which cached games are still available and resumes with up to four of
     * them. It resumes with null when the cache has no usable package names or the query fails.
     */
    private suspend fun queryQuickGameCache(rlpCacheGames: RlpCacheGames?): List<GameBean>? {
        return suspendCancellableCoroutine { continuation ->
            val quickgames = rlpCacheGames?.quickgames
            if (quickgames.isNullOrEmpty()) {
                continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            // pkgNames and the games list passed below are both built from the same non-null
            // pkgName test in the same order. Index i in one therefore matches index i in the
            // other, and GameCacheCallback relies on this.
            val pkgNames = quickgames.mapNotNull { it.pkgName }
            if (pkgNames.isEmpty()) {
                continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            val pkgNamesArray = JSONArray(pkgNames.toString())
            val queryRequest = HybridRequest("queryMiniGameCache").apply {
                putString("pkgNames", pkgNamesArray.toString())
            }
            HybridSdk.send(
                AppUtils.getApp(), queryRequest,
                GameCacheCallback(pkgNames, quickgames.filter { it.pkgName != null }, continuation)
            )
        }
    }

    /**
     * Turns the hybrid SDK result into the list resumed by queryQuickGameCache; each branch
     * resumes the continuation once.
     */
    private class GameCacheCallback(
        private val pkgNames: List<String>,
        private val games: List<GameBean>,
        private val continuation: CancellableContinuation<List<GameBean>?>,
    ) : HybridSdk.ResultCallback {
        override fun callback(code: Int, result: String?) {
            try {
                if (code == 0) {
                    val pkgJsonArray = JSONArray(result)
                    val size = pkgNames.size
                    // A package counts as present when the result's JSON text contains its name in
                    // double quotes. For pkgNames [a, b, c] and a result ["c","a"], games a and c
                    // are kept, in cache order rather than result order.
                    val validGames = (0 until size).mapNotNull { i ->
                        if (pkgJsonArray.toString().contains("\"${pkgNames[i]}\"")) {
                            games.getOrNull(i)
                        } else null
                    }
                    // Capped at four, matching the three view slots plus the extra icon used by
                    // writeCachedGames.
                    continuation.resume(validGames.take(4))
                } else {
                    // A non-zero code resumes with null, so the callers fall back to the saved
                    // widget info.
                    continuation.resume(null)
                }
            } catch (e: Exception) {
                AppWidgetLogger.error(TAG, "query game cache error!", e)
                continuation.resume(null)
            }
        }
    }

    /**
     * Appends one JSON row built from server or saved info. Filtered games at indices 0 to 2
     * become the three view slots, while the game at index 3 only contributes its icon as
     * quickGamesIcon. With fewer than four games, that icon stays null.
     */
    private suspend fun processAppWidgetInfo(
        entity: RlpAppWidgetInfo,
        weather: WeatherData?,
        cursor: MatrixCursor,
    ) {
        val filteredGames = filterInstalledGames(entity.recentEvvoToList)
        var quickGamesIcon: String? = null
        val gameViewList = mutableListOf<RlpGameViewData>()

        filteredGames.forEachIndexed { i, gameBean ->
            if (i == 3) {
                quickGamesIcon = gameBean.icon
            } else {
                gameViewList.add(buildGameViewData(i, gameBean))
            }
        }

        val rlpViewData = buildViewData(entity, gameViewList, weather?.temperature, quickGamesIcon)
        // A null serialisation still adds a row, holding an empty string.
        val rlpInfoJson = JsonUtil.toJson(rlpViewData) ?: ""
        AppWidgetLogger.debug(TAG, "getRLPInfo json=$rlpInfoJson")
        cursor.addRow(arrayOf(rlpInfoJson))
    }

    private fun buildViewData(
        entity: RlpAppWidgetInfo,
        gameViewDataList: MutableList<RlpGameViewData>,
        currentTemp: String?,
        quickGamesIcon: String?,
    ): RlpViewData {
        // A non-positive serverTime falls back to the device clock. The date is read in the
        // device's default time zone.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = entity.serverTime.takeIf { it > 0 } ?: System.currentTimeMillis()
        }
        // Calendar.MONTH counts from zero, so January gives 0 and is shown as "1".
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        return RlpViewData(
            entity.title,
            entity.prompt,
            entity.atmosphereImage,
            entity.weatherSmallImage,
            currentTemp,
            currentMonth.toString(),
            currentDay.toString(),
            gameViewDataList,
            quickGamesIcon,
            serverTime = entity.serverTime,
            reqInterval = entity.reqInterval
        )
    }

    /**
     * Maps list position to the view IDs and drawable of slot 1, 2 or 3, and any index other than
     * 0 or 1 lands in slot 3. Null icon, name, package and charmFactor become empty strings. For
     * example, charmFactor "12k" becomes 1, zero-width space, 2, zero-width space, k.
     */
    private fun buildGameViewData(i: Int, gameBean: GameBean): RlpGameViewData {
        return when (i) {
            // The literal 1, 2 or 3 after the game name always matches the slot whose IDs are used
            // in that branch.
            0 -> RlpGameViewData(
                ViewIds.game_item1, ViewIds.game_icon1, ViewIds.game_name1,
                ViewIds.game_tip1_bg, ViewIds.game_tip1, ViewIds.iv_recommend1,
                gameBean.icon ?: "", AppWidgetDrawableIds.mini_appwidget_game1,
                gameBean.gameName ?: "", 1, gameBean.pkgName ?: "",
                gameBean.gameType, gameBean.charmFactor?.replace(digitRegex) { m -> "${m.value}\u200B" } ?: "",
                gameBean.totalTime.toLong(), gameBean.recommendFlag
            )

            1 -> RlpGameViewData(
                ViewIds.game_item2, ViewIds.game_icon2, ViewIds.game_name2,
                ViewIds.game_tip2_bg, ViewIds.game_tip2, ViewIds.iv_recommend2,
                gameBean.icon ?: "", AppWidgetDrawableIds.mini_appwidget_game2,
                gameBean.gameName ?: "", 2, gameBean.pkgName ?: "",
                gameBean.gameType, gameBean.charmFactor?.replace(digitRegex) { m -> "${m.value}\u200B" } ?: "",
                gameBean.totalTime.toLong(), gameBean.recommendFlag
            )

            else -> RlpGameViewData(
                ViewIds.game_item3, ViewIds.game_icon3, ViewIds.game_name3,
                ViewIds.game_tip3_bg, ViewIds.game_tip3, ViewIds.iv_recommend3,
                gameBean.icon ?: "", AppWidgetDrawableIds.mini_appwidget_game3,
                gameBean.gameName ?: "", 3, gameBean.pkgName ?: "",
                gameBean.gameType, gameBean.charmFactor?.replace(digitRegex) { m -> "${m.value}\u200B" } ?: "",
                gameBean.totalTime.toLong(), gameBean.recommendFlag
            )
        }
    }

    /**
     * Uses the same slot split as processAppWidgetInfo, but for offline cached games. The title,
     * prompt, image, temperature and date fields are left empty, and the trailing true is passed
     * only here.
     */
    private fun writeCachedGames(games: List<GameBean>, cursor: MatrixCursor) {
        var quickGamesIcon: String? = null
        val gameViewList = mutableListOf<RlpGameViewData>()

        games.forEachIndexed { i, gameBean ->
            if (i == 3) {
                quickGamesIcon = gameBean.icon
            } else {
                gameViewList.add(buildGameViewData(i, gameBean))
            }
        }

        val rlpViewData = RlpViewData(
            "", "", "", "", "", "", "",
            gameViewList, quickGamesIcon, true
        )
        val rlpInfoJson = JsonUtil.toJson(rlpViewData) ?: ""
        AppWidgetLogger.debug(TAG, "getRLPInfo cachedGames json=$rlpInfoJson")
        cursor.addRow(arrayOf(rlpInfoJson))
    }

    /**
     * Returns null, which query hands back unchanged, unless three checks pass: TouristModeManager
     * reports a cached agreement, MiniAppWidgetManager reports the desktop whitelist, and no RLP
     * widget exists yet.
     */
    private fun getRecentEvvoToList(): Cursor? {
        if (!TouristModeManager.isAgreedCached()) {
            AppWidgetLogger.debug(TAG, "getRLPInfoForEngine isAgreePrivacy=false")
            return null
        }
        if (!MiniAppWidgetManager.isInDesktopWhitelist(AppUtils.getApp())) {
            AppWidgetLogger.debug(TAG, "getRLPInfoForEngine isInDesktopWhitelist=false")
            return null
        }
        if (MiniAppWidgetManager.existRlpWidget()) {
            AppWidgetLogger.debug(TAG, "getRLPInfoForEngine existRlpAppWidget=true")
            return null
        }

        // Each row carries one game, with values added in this column order in every branch below.
        val gameColumns = arrayOf("column_game_name", "column_pkg_name", "column_icon", "column_game_type")
        val subCursor = MatrixCursor(gameColumns)

        runBlocking {
            if (NetworkUtil.isNetworkAvailable()) {
                // Unlike getRlpInfo, no weather code is sent. All filtered games, up to four,
                // become rows, including the fourth one that getRlpInfo shows only as an icon.
                val entity = requestAppWidgetInfo()?.also { saveWidgetInfo(it) } ?: loadWidgetInfo()
                if (entity != null) {
                    val filteredGames = filterInstalledGames(entity.recentEvvoToList)
                    AppWidgetLogger.debug(TAG, "getRLPInfoForEngine=$filteredGames")
                    filteredGames.forEach { game ->
                        subCursor.addRow(arrayOf(game.gameName, game.pkgName, game.icon, game.gameType))
                    }
                }
            } else {
                val rlpCacheGames = LocalJsonCache.getAsync("cache_zone", RlpCacheGames::class.java)
                // The offline order matches getRlpInfo: verified cached games first, then the
                // saved widget info.
                val games = queryQuickGameCache(rlpCacheGames)
                if (!games.isNullOrEmpty()) {
                    games.forEach { game ->
                        subCursor.addRow(arrayOf(game.gameName, game.pkgName, game.icon, game.gameType))
                    }
                } else {
                    val entity = loadWidgetInfo()
                    if (entity != null) {
                        val filteredGames = filterInstalledGames(entity.recentEvvoToList)
                        AppWidgetLogger.debug(TAG, "getRLPInfoForEngine cached=$filteredGames")
                        filteredGames.forEach { game ->
                            subCursor.addRow(arrayOf(game.gameName, game.pkgName, game.icon, game.gameType))
                        }
                    }
                }
            }
        }
        return subCursor
    }

    /**
     * Merges package names from the caller's JSON array with the RecentGameManager list. The
     * cursor is returned even when parsing or lookup fails, in which case it may be empty.
     */
    private fun getRlpPluginGameInfoList(event: String?): Cursor {
        val gameColumns = arrayOf(
            "column_game_name", "column_pkg_name", "column_icon",
            "column_game_type", "column_game_recommend_flag", "column_game_activate_status"
        )
        val subCursor = MatrixCursor(gameColumns)
        try {
            val localGames = parseGameBeans(event)
            val melviRixGames = RecentGameManager.getMelviRixGames() ?: emptyList()
            // For a repeated pkgName, associateBy keeps the last game.
            val activeStatusMap = melviRixGames.associateBy { it.pkgName }

            // Only local games whose package appears in the RecentGameManager list get an active
            // status from it. The others carry only their package name.
            localGames.forEach { game ->
                activeStatusMap[game.pkgName]?.let { recentGame ->
                    game.apkActiveStatus = RecentGameManager.getActiveStatus(recentGame)
                }
            }

            val recentGames = melviRixGames.filter { RecentGameManager.isRecentlyActive(it) }
            // Recently active games come first, and distinctBy keeps the first entry per pkgName,
            // so they win over a local bean with the same package.
            val allGames = recentGames + localGames
            val distinctGames = allGames.distinctBy { it.pkgName }

            distinctGames.forEach { game ->
                subCursor.addRow(arrayOf(game.gameName, game.pkgName, game.icon, game.gameType, game.recommendFlag, game.apkActiveStatus))
            }
        } catch (e: Exception) {
            VLog.d(TAG, "getInstalledPluginGameList error", e)
        }
        return subCursor
    }

    /**
     * Lists RecentGameManager games whose active status is 1 or 2; other statuses and a null list
     * add no rows. If an exception occurs, the rows added before it remain.
     */
    private fun getInstalledPluginGameList(): Cursor {
        val gameColumns = arrayOf(
            "column_game_name", "column_pkg_name", "column_icon",
            "column_game_type", "column_game_recommend_flag", "column_game_activate_status"
        )
        val subCursor = MatrixCursor(gameColumns)
        runBlocking {
            try {
                val melviRixGames = RecentGameManager.getMelviRixGames()
                melviRixGames?.forEach { game ->
                    val status = RecentGameManager.getActiveStatus(game)
                    if (status == 1 || status == 2) {
                        subCursor.addRow(arrayOf(game.gameName, game.pkgName, game.icon, game.gameType, game.recommendFlag, status))
                    }
                }
            } catch (e: Exception) {
                VLog.d(TAG, "getInstalledPluginGameList error", e)
            }
        }
        return subCursor
    }

    /**
     * Suspends until RequestCallback resumes with the parsed info or null. weatherCode is sent
     * only when non-null, alongside the fixed from value.
     */
    private suspend fun requestAppWidgetInfo(weatherCode: Int? = null): RlpAppWidgetInfo? {
        return suspendCancellableCoroutine { continuation ->
            AppWidgetLogger.debug(TAG, "${ApiUrls.getRlpAppWidgetUrl()} weatherCode=$weatherCode")
            val requestParams = hashMapOf<String, String>().apply {
                put("from", "recentlyPlayNew")
                weatherCode?.let { put("weatherCode", it.toString()) }
            }
            RequestFactory.newRequest(ApiUrls.getRlpAppWidgetUrl())
                .getRequest(requestParams)
                .request(RlpAppWidgetInfo::class.java)
                .setCallBack(RequestCallback(continuation))
                .execute2()
        }
    }

    /**
     * Each outcome resumes the continuation: success with the entity and error with null, so
     * callers can fall back to saved info. onComplete adds nothing.
     */
    private class RequestCallback(
        private val continuation: CancellableContinuation<RlpAppWidgetInfo?>,
    ) : RequestFactory.Callback<RlpAppWidgetInfo> {
        override fun onSuccess(entity: RlpAppWidgetInfo) {
            AppWidgetLogger.debug(TAG, "onRequestFinish entity=$entity")
            continuation.resume(entity)
        }

        override fun onError(code: Int, error: String?) {
            AppWidgetLogger.debug(TAG, "onRequestFail code=$code error=$error")
            continuation.resume(null)
        }

        override fun onComplete() {}
    }

    /**
     * Reads back the info last written by saveWidgetInfo. It serves as the fallback whenever a
     * fresh request gives null or the device is offline.
     */
    private fun loadWidgetInfo(): RlpAppWidgetInfo? = AppWidgetPreferences.getRlpInfo()

    /**
     * Builds at most four games. The first game with recommendFlag 6 is held aside, and later ones
     * are dropped. That flag is checked before gameType, so such games never enter pluginGames.
     * gameType 1 is kept, gameType 3 only when its package is installed, and any other type is
     * dropped.
     */
    private suspend fun filterInstalledGames(games: List<GameBean>): List<GameBean> {
        val finalList = mutableListOf<GameBean>()
        val pluginGames = mutableListOf<GameBean>()
        var sevenStoreGame: GameBean? = null

        games.forEach { bean ->
            if (bean.recommendFlag == 6) {
                if (sevenStoreGame == null) sevenStoreGame = bean
            } else if (bean.gameType == 1) {
                pluginGames.add(bean)
            } else if (bean.gameType == 3) {
                // A type-3 game without a package name cannot be checked and is skipped.
                val pkgName = bean.pkgName ?: return@forEach
                val isInstalled = CommonHybridDataModel.isApkInstalled(pkgName)
                AppWidgetLogger.debug(TAG, "${bean.gameName}  installed=$isInstalled")
                if (isInstalled) pluginGames.add(bean)
            }
        }

        // After RecentGameManager.getDisplayGames, positions 0, 1 and 3 are copied, and position 2
        // is replaced by the held game when there is one. For example, display list [A, B, C, D,
        // E] with held game S gives [A, B, S, D]. With fewer than three display games, the held
        // game is never used.
        pluginGames.let { RecentGameManager.getDisplayGames(it) }.forEachIndexed { i, gameBean ->
            when {
                i < 2 -> finalList.add(gameBean)
                i == 2 -> finalList.add(sevenStoreGame ?: gameBean)
                i == 3 -> finalList.add(gameBean)
            }
        }
        return finalList
    }

    /**
     * Turns a JSON array of package names into beans that carry only pkgName. Null or malformed
     * input yields an empty list.
     */
    private fun parseGameBeans(jsonStr: String?): List<GameBean> {
        return try {
            val jsonArray = JSONArray(jsonStr)
            (0 until jsonArray.length()).map { i ->
                GameBean().apply { pkgName = jsonArray.getString(i) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    override fun getType(uri: Uri): String? = null

    /**
     * 请求将小组件固定到桌面
     */
    private fun requestPinWidget(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetType: Int?) {
        // A null context or manager only logs. An older SDK, or a manager without pin support,
        // returns silently, so the caller gets no signal in either case.
        if (context == null || appWidgetManager == null) {
            AppWidgetLogger.debug(TAG, "context is null or appWidgetManager is null, please check!")
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        if (!appWidgetManager.isRequestPinAppWidgetSupported) return

        // appWidgetType 2 and 3 pick the matching providers; null or any other value pins the
        // default RlpWidgetProvider.
        val provider: Class<*> = when (appWidgetType) {
            2 -> RlpWidgetProvider2::class.java
            3 -> RlpWidgetProvider3::class.java
            else -> RlpWidgetProvider::class.java
        }
        AppWidgetLogger.debug(TAG, "is support")
        // The broadcast PendingIntent with the pinWidgetsAction action is the success callback the
        // system sends once the widget is pinned.
        appWidgetManager.requestPinAppWidget(
            ComponentName(context, provider),
            null,
            PendingIntent.getBroadcast(
                context, 0, Intent("com.vivo.minigamecenter.pinWidgetsAction"),
                PendingIntentUtils.pendingIntentFlags()
            )
        )
    }

    /**
     * No rows are ever deleted or updated; both methods report 0.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    /**
     * Persists the latest successful response, so loadWidgetInfo can serve it when offline or
     * after a failed request.
     */
    private fun saveWidgetInfo(entity: RlpAppWidgetInfo) {
        AppWidgetPreferences.saveRlpInfo(entity)
    }
}

/*
 * Loads the recent-play games for a RecentLovePlayView and later fills in shortcut status on those
 * items. getMelviRixPlayGames fetches server data and maps each game to a ChildRecentItem. It can
 * also put locally recorded plugin games first and hands the list to the view.
 * updateGameShortcutStatus takes such a list and reads the hybrid history over the bridge, then
 * queries shortcuts for matching packages. It writes gameShortcutStatus on the same item objects
 * before notifying the view. Every item given to updateGameShortcutStatus must be a
 * ChildRecentItem with a gameBean and pkgName, because the code casts and asserts them.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.apf.sdk.preferences.BasePreferencesManager
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import com.vivo.minigamecenter.top.bean.MelviRixPlayBean
import org.json.JSONArray
import api.ApiUrls
import shared.platform.center.core.base.BasePresenter
import shared.platform.center.core.http.HttpClient
import shared.platform.center.core.utils.ConfigManager
import shared.platform.center.core.utils.ThreadHelper
import shared.platform.center.top.cache.RecentPlayCache
import shared.platform.center.top.child.recent.RecentLovePlayView
import shared.platform.center.widget.list.ListItem
import shared.platform.center.widget.list.util.CollectionUtils
import shared.platform.hybrid.bridge.BridgeClient
import shared.platform.hybrid.bridge.BridgeRequest

/**
 * The two public methods are independent; each starts an asynchronous request and reports to mView
 * from its callbacks.
 */
class MelviRixPlayPresenter(context: Context, view: RecentLovePlayView?) :
    BasePresenter<RecentLovePlayView>(context, view) {

    /**
     * showErrorToast only matters on a network error. Null or empty data also ends in onLoadFailed
     * but never shows a toast.
     */
    fun getMelviRixPlayGames(showErrorToast: Boolean) {
        // No query parameters are added, so the request goes out with an empty map.
        val params = HashMap<String, String>()
        HttpClient.url(ApiUrls.getRecentPlayGameUrl())
            .params(params)
            .cls(MiniGameResponseBaseBean::class.java)
            .callback(object : HttpClient.Callback<MiniGameResponseBaseBean> {
                override fun onRequestFinish(entity: MiniGameResponseBaseBean) {
                    // A response that arrives after the view detached is dropped, and no view
                    // callback fires.
                    if (!isViewAttached()) {
                        return
                    }
                    // The base response is serialized and parsed again with Gson to read it as a
                    // MelviRixPlayBean.
                    val json = BaseApplication.getGson().toJson(entity)
                    val bean = BaseApplication.getGson().fromJson(json, MelviRixPlayBean::class.java)
                    // Null or empty data is treated like a failed load.
                    if (!CollectionUtils.isNullOrEmpty(bean.data)) {
                        val itemList = mutableListOf<ListItem>()
                        bean.data!!.forEach {
                            // Type 80 matches ChildRecentItem's default. gameType 3 games switch
                            // to 81 and get install flags from PackageStatusManager. needsUpdate
                            // is checked only for installed packages, and flags are only ever set
                            // to true here.
                            var type = 80
                            if (it.gameType == 3) {
                                type = 81
                                if (PackageStatusManager.isInstalled(it)) {
                                    it.setInstalled(true)
                                    if (PackageStatusManager.needsUpdate(it)) {
                                        it.setNeedUpdate(true)
                                    }
                                }
                            }
                            val item = ChildRecentItem(it)
                            item.itemViewType = type
                            itemList.add(item)
                        }

                        // With the config flag on, qualifying local plugin games go before the
                        // server items. Otherwise the server list goes to the view unchanged.
                        if (ConfigManager.getConfig().showInActivePluginGamesInMelviRixPlay) {
                            val localGameItemList = mutableListOf<ListItem>()
                            val localGames = BasePreferencesManager.getGameRecord().games
                            if (localGames != null) {
                                for (pluginApkGame in localGames) {
                                    // 30 days in milliseconds
                                    if (pluginApkGame.apkActiveStatus == 1 && pluginApkGame.lastOpenTime != null && System.currentTimeMillis() - pluginApkGame.lastOpenTime!! <= 2592000000L) {
                                        if (PackageStatusManager.isInstalled(pluginApkGame)) {
                                            pluginApkGame.setInstalled(true)
                                            if (PackageStatusManager.needsUpdate(pluginApkGame)) {
                                                pluginApkGame.setNeedUpdate(true)
                                            }
                                        }
                                        // Local games always use view type 81, whatever their
                                        // gameType.
                                        val item = ChildRecentItem(pluginApkGame)
                                        item.itemViewType = 81
                                        // The removeAll that follows drops any server item with
                                        // the same pkgName, so the local entry replaces it.
                                        // Duplicates among local records are not removed.
                                        localGameItemList.add(item)

                                        // 根据 pkgName 去重
                                        itemList.removeAll {
                                            (it as ChildRecentItem).gameBean?.pkgName == pluginApkGame.pkgName
                                        }
                                    }
                                }
                            }
                            // Local games come first, then the remaining server items. For
                            // example, local [A] with server [A, B] yields [A (local), B].
                            localGameItemList.addAll(itemList)
                            mView?.onGamesLoaded(localGameItemList)
                        } else {
                            mView?.onGamesLoaded(itemList)
                        }
                    } else {
                        mView?.onLoadFailed()
                    }
                }

                override fun onRequestError(errorCode: Int, errorMsg: String?) {
                    if (!isViewAttached()) {
                        return
                    }

                    // A network error always notifies onLoadFailed first; the toast is shown only
                    // when the caller asked for it.
                    mView?.onLoadFailed()
                    if (showErrorToast) {
                        Toast.makeText(
                            getContext(),
                            "网络请求错误，请重试",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Nothing is done when the request starts.
                override fun onRequestStart() {}
            })
            .execute()
    }

    /**
     * Statuses are written in place on the given items, and the same list is handed to
     * onGameShortcutStatusUpdated. A null list returns at once without any bridge call.
     */
    fun updateGameShortcutStatus(items: ArrayList<ListItem>?) {
        if (items == null) return

        // Filled inside the history callback with the package names of hybrid entries.
        val hybridPkgList = ArrayList<String>()
        val request = BridgeRequest("getHistoryHybridList")
        request.putInt(HYBRID_COUNT, 0)
        request.putBoolean(ASC, false)

        BridgeClient.call(
            getContext(),
            request,
            object : BridgeClient.BridgeCallback {
                override fun callback(resultCode: Int, resultJson: String?) {
                    // A non-zero result code ends the work silently and leaves the view unchanged.
                    if (resultCode == 0) {
                        if (!isViewAttached()) {
                            return
                        }

                        // Caching the raw history runs through ThreadHelper while parsing
                        // continues here.
                        ThreadHelper.execute {
                            RecentPlayCache.cacheHybridHistory(resultJson!!)
                        }

                        // Parse errors are printed and swallowed. Packages read before the failure
                        // stay in hybridPkgList, and later entries are lost.
                        try {
                            val array = JSONArray(resultJson)
                            val len = array.length()
                            for (i in 0 until len) {
                                val item = array.getJSONObject(i)
                                // Only history entries with appType 2 contribute their
                                // package_name.
                                if (item.getInt("appType") == 2) {
                                    hybridPkgList.add(item.getString("package_name"))
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Keeps the packages of gameType 1 items that also appear in the hybrid
                        // history.
                        val existPkgList = ArrayList<String>()
                        for (item in items) {
                            val pkgName = (item as ChildRecentItem).gameBean?.pkgName!!
                            if (item.gameBean!!.gameType == 1
                                && hybridPkgList.contains(pkgName)
                            ) {
                                existPkgList.add(pkgName)
                            }
                        }

                        // When no package matches, no shortcut query is sent and the view is not
                        // notified.
                        if (existPkgList.isNotEmpty()) {
                            // This local request shadows the outer history request inside this
                            // block.
                            val request = BridgeRequest("queryGameShortcuts")
                            request.putStringArray("pkgNames", existPkgList.toTypedArray())
                            BridgeClient.call(
                                getContext(),
                                request,
                                object : BridgeClient.BridgeCallback {
                                    override fun callback(resultCode: Int, response: String?) {
                                        if (resultCode == 0) {
                                            try {
                                                // An empty response leaves every status untouched
                                                // and skips the view update.
                                                if (!TextUtils.isEmpty(response)) {
                                                    // Maps each pkgName to its isExist flag; a repeated
                                                    // pkgName keeps the last value.
                                                    val gameShortcutMap = HashMap<String, Boolean>()
                                                    val array = JSONArray(response)
                                                    val len = array.length()
                                                    for (i in 0 until len) {
                                                        val jsonObject = array.getJSONObject(i)
                                                        val pkgName = jsonObject.getString("pkgName")
                                                        gameShortcutMap[pkgName] = jsonObject.getBoolean("isExist")
                                                    }
                                                    if (gameShortcutMap.isNotEmpty()) {
                                                        for (item in items) {
                                                            val recentItem = item as ChildRecentItem
                                                            val pkgName =
                                                                recentItem.gameBean?.pkgName
                                                            // Status 3 always becomes 2, whatever the query
                                                            // returned. Otherwise an item found in the map gets
                                                            // 1 when no shortcut exists and 2 when one does, and
                                                            // items not in the map keep their status. For
                                                            // example, the map {p: false} moves item p from 0 to
                                                            // 1.
                                                            if (item.gameShortcutStatus == 3) {
                                                                item.gameShortcutStatus = 2;
                                                            } else if (gameShortcutMap.keys.contains(
                                                                    pkgName
                                                                )
                                                            ) {
                                                                item.gameShortcutStatus =
                                                                    if (!gameShortcutMap[pkgName]!!) 1 else 2
                                                            }
                                                        }
                                                        // The same list instance, now mutated, is passed
                                                        // back; a null mView simply skips the call.
                                                        mView?.onGameShortcutStatusUpdated(items)
                                                    }
                                                }
                                            } catch (e: java.lang.Exception) {
                                                // A malformed shortcut response leaves every status
                                                // unchanged, since statuses are written only after
                                                // the whole array has been parsed.
                                                e.printStackTrace()
                                            }
                                        } else {
                                            // A failed shortcut query is only logged.
                                            VLog.d(
                                                "MelviRixPlayPresenter",
                                                "queryGameShortcuts failed"
                                            )
                                        }
                                    }
                                }
                            )
                        }
                    }

                }
            }
        )
    }

    /**
     * Keys for the history bridge request built in updateGameShortcutStatus.
     */
    companion object {
        private const val HYBRID_COUNT = "hybrid_count"
        private const val ASC = "asc"
    }

}

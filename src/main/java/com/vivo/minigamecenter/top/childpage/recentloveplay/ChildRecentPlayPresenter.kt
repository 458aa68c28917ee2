/*
 * Loads the signed-in user's recent games, turns them into list items and hands them to
 * ChildRecentPlayView. The item path runs requestRecentGames, showRecentGames and toItems, then
 * calls showGames or showEmpty. A separate call to queryHybridHistory with those items chains two
 * HybridSdk requests: first the history list, then the shortcut query. That chain changes
 * itemPosition on the same item objects the view already holds, then calls updateInstallStatus.
 * Every callback first checks isViewAlive, so nothing reaches a destroyed view.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import android.content.Context
import android.text.TextUtils
import account2.LoginState
import app.net.RequestFactory
import app.recent.RecentGameManager
import app.ui.base.BasePresenter
import app.util5.WorkerThread
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.top.data.RecentPlayGame
import com.vivo.minigamecenter.top.utils.TopPreferences
import hybrid.HybridRequest
import hybrid.HybridSdk
import org.json.JSONArray
import api.ApiUrls

class ChildRecentPlayPresenter(
    context: Context,
    view: ChildRecentPlayView?
) : BasePresenter<ChildRecentPlayView>(context, view) {
    companion object {
        private const val LOG_TAG = "MelviRixPlayPresenter"
    }

    /**
     * A null response is dropped without calling the view, so neither the empty state nor a list
     * is shown.
     */
    private fun showRecentGames(game: RecentPlayGame?) {
        if (game == null) {
            return
        }
        val allItems = toItems(
            game.recentlyLikePlayGames,
            RecentGameManager.getFirstGame(game.recentlyLikePlayGames)
        )
        if (allItems.isEmpty()) {
            view?.showEmpty()
        } else {
            view?.showGames(allItems)
        }
    }

    /**
     * Sends a GET with the login openId and token. On error it only passes showLoading to
     * setLoadingState, and onComplete does nothing.
     */
    fun requestRecentGames(showLoading: Boolean) {
        val params = HashMap<String, String?>()
        params["openId"] = LoginState.getOpenId()
        params["vivoToken"] = LoginState.getToken()
        params["from"] = "recentlyPlayNew"
        RequestFactory.newRequest(ApiUrls.getRecentPlayGameUrl())
            .getRequest(params)
            .request(RecentPlayGame::class.java)
            .setCallBack(object : RequestFactory.Callback<RecentPlayGame> {
                override fun onSuccess(entity: RecentPlayGame) {
                    // 回调时页面已销毁则忽略
                    if (!isViewAlive()) {
                        return
                    }
                    showRecentGames(entity)
                }

                override fun onError(code: Int, message: String?) {
                    // 回调时页面已销毁则忽略
                    if (!isViewAlive()) {
                        return
                    }
                    view?.setLoadingState(showLoading)
                }

                override fun onComplete() {
                }
            })
            .execute2()
    }

    /**
     * Null entries are removed before RecentGameManager.getDisplayGames picks the games to show.
     * gameType 3 becomes a PlaceholderGameItem that is marked installed when installed or hybrid,
     * and also marked as needing an update when it is in the other-game list. Every other type
     * becomes a RecentGameItem that carries nordeZa.
     */
    private fun toItems(
        ids: List<GameBean?>?,
        nordeZa: GameBean?
    ): List<BaseGameItem?> {
        val recentGames = RecentGameManager.getDisplayGames(ids?.filterNotNull())
        val items: MutableList<BaseGameItem?> = ArrayList(10)
        recentGames.forEach {
            var item: BaseGameItem?
            if (it.gameType == 3) {
                if (PackageStatusManager.isInstalledOrHybrid(it)) {
                    it.isInstalled = true
                    if (PackageStatusManager.isInOtherGameList(it)) {
                        it.isNeedUpdate = true
                    }
                }
                item = PlaceholderGameItem(it)
            } else {
                item = RecentGameItem(
                    it,
                    nordeZa
                )
            }
            items.add(item)
        }
        return items
    }

    /**
     * A null list skips the query. Only code 0 continues, and the result is then force-unwrapped,
     * so a success callback must carry a non-null string.
     */
    fun queryHybridHistory(allItems: List<BaseGameItem?>?) {
        if (allItems == null) {
            return
        }
        val hybridShortcuts: MutableList<String> = ArrayList()
        val request = HybridRequest("getHistoryHybridList")
        request.putInt("hybrid_count", 0)
        request.putBoolean("asc", false)
        HybridSdk.send(context, request) { code, result ->
            // 回调时页面已销毁则忽略
            if (!isViewAlive()) {
                return@send
            }
            if (code == 0) {
                collectShortcutPackages(result!!, hybridShortcuts, allItems)
            }
        }
    }

    private fun collectShortcutPackages(
        result: String,
        hybridShortcuts: MutableList<String>,
        allItems: List<BaseGameItem?>
    ) {
        try {
            // The raw result is saved on a worker thread before parsing, so it is stored even if
            // parsing fails.
            WorkerThread.post { TopPreferences.saveHistoryData(result) }
            // 解析Hybrid历史列表，解析失败不影响后续逻辑
            val array = JSONArray(result)
            val count = array.length()
            // Only entries with appType 2 add a package name. A bad entry throws and ends the
            // loop, but the names collected so far are kept and the method still goes on below.
            for (i in 0..<count) {
                val item = array.getJSONObject(i)
                if (item.getInt("appType") != 2) {
                    continue
                }
                val pName = item.getString("package_name")
                hybridShortcuts.add(pName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val pkgNames: MutableList<String?> = ArrayList()
        // 从所有游戏列表中筛选出可能拥有快捷方式的包名列表
        allItems.forEach {
            // Only RecentGameItem rows with gameType 1, a non-empty package name and a matching
            // history entry are queried; placeholders are skipped.
            if (it !is RecentGameItem) {
                return@forEach
            }
            val game = it.gameBean
            val pkgName = game.pkgName
            if (game.gameType == 1 && hybridShortcuts.contains(pkgName) && !pkgName.isNullOrEmpty()) {
                pkgNames.add(pkgName)
            }
        }
        // 查询快捷方式信息
        queryShortcuts(pkgNames, allItems)
    }

    private fun queryShortcuts(
        pkgNames: List<String?>,
        allItems: List<BaseGameItem?>
    ) {
        // With no candidate packages, no second request is sent and the view is never notified.
        if (pkgNames.isEmpty()) {
            return
        }
        val request = HybridRequest("queryGameShortcuts")
        request.putStringArray("pkgNames", pkgNames.toTypedArray<String?>())
        HybridSdk.send(context, request) { code, result ->
            // 回调时页面已销毁则忽略
            if (!isViewAlive()) {
                return@send
            }
            if (code == 0) {
                applyShortcutStatus(result, allItems)
            } else {
                VLog.d(LOG_TAG, "queryGameShortcuts failed")
            }
        }
    }

    /**
     * An empty result, an empty map or a parse error ends the method without notifying the view.
     */
    private fun applyShortcutStatus(
        result: String?,
        allItems: List<BaseGameItem?>
    ) {
        try {
            if (TextUtils.isEmpty(result)) {
                return
            }
            val shortcutMap: MutableMap<String?, Boolean?> = HashMap()

            // 解析快捷方式列表
            val array = JSONArray(result)
            val count = array.length()
            for (i in 0..<count) {
                val info = array.getJSONObject(i)
                shortcutMap.put(info.getString("pkgName"), info.getBoolean("isExist"))
            }
            if (shortcutMap.isEmpty()) {
                return
            }
            // 逐个设置快捷方式的按钮状态
            allItems.forEach {
                if (it !is RecentGameItem) {
                    return@forEach
                }
                val game = it.gameBean
                var state: Int
                val pkgName = game.pkgName
                val currentState = it.itemPosition
                // Rows at 3 become 2 without a lookup. Other rows found in the map become 2 when
                // isExist is true and 1 otherwise, and rows missing from the map keep their value.
                // For example, with a→true and b→false, row a becomes 2, row b becomes 1 and row c
                // is unchanged.
                if (currentState == 3) {
                    state = 2
                    it.itemPosition = state
                    return@forEach
                }
                if (shortcutMap.keys.contains(pkgName)) {
                    state = if (shortcutMap.get(pkgName) == true) 2 else 1
                    it.itemPosition = state
                }
            }
            // The items were changed in place, so the same list goes back to the view so it can
            // redraw the action slots.
            view?.updateInstallStatus(allItems)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

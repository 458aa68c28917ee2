/*
 * Loads one page of games for a module from the server, turns each game into a list item that
 * carries exposure-report data, and hands the items to the view. pageIndex and itemCount persist
 * across calls, and both advance only after a non-empty page is appended. A failed or empty load
 * therefore asks for the same page next time, and report positions keep counting on from earlier
 * pages. buildGameItems is the companion helper that loadModuleData calls from the network success
 * callback.
 */
package com.vivo.minigamecenter.top.childpage.gamelist

import android.content.Context
import android.widget.Toast
import app.ui.base.BasePresenter
import app.grid.TypedItem
import app.net.RequestFactory
import app.net.SimpleCallback
import app.exposure3.ModuleRecExposure
import app.ui2.ListUtils
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.bean.GameListBean
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.top.R.string as StringRes
import report2.GameReport
import report2.IconReport
import report2.ModuleReport
import api.ApiUrls
import java.util.HashMap

class GameListPresenter(context: Context?, view: GameListView?) :
    BasePresenter<GameListView>(context!!, view) {

    /**
     * Next page to request; starts at 1 and is advanced only after a non-empty page has been
     * appended.
     */
    private var pageIndex = 1
    /**
     * Number of items appended so far, used as the starting report position for the next page.
     */
    private var itemCount = 0

    /**
     * Passes true to setRefreshing only while no page has been appended yet; the toast appears
     * only when the failed load was a retry.
     */
    private fun showErrorState(retry: Boolean) {
        view?.setRefreshing(pageIndex == 1)
        if (retry) {
            Toast.makeText(context, StringRes.mini_common_net_error_tips, Toast.LENGTH_SHORT).show()
        }
    }

    fun loadModuleData(moduleId: String, moduleType: Int, retry: Boolean) {
        VLog.d("GameListPresenter", "getServerDataByModule moduleId $moduleId pageIndex $pageIndex retry $retry")
        val params = HashMap<String, String>()
        params["pageIndex"] = pageIndex.toString()
        params["moduleId"] = moduleId
        RequestFactory.newRequest(ApiUrls.getModuleGameListUrl())
            .getRequest(params)
            .request(GameListBean::class.java)
            .setCallBack(object : SimpleCallback<GameListBean>() {
                override fun onSuccess(entity: GameListBean) {
                    // The response can arrive after the view is gone, so both callbacks return
                    // before touching it.
                    if (!isViewAlive()) {
                        return
                    }
                    val gameItems = buildGameItems(
                        entity.quickgames, moduleId, itemCount,
                        moduleType, entity.allowedLabel
                    )
                    // A null item list (response without quickgames) and an empty one are both
                    // handled as a failed load.
                    if (ListUtils.isNullOrEmpty(gameItems)) {
                        showErrorState(retry)
                    } else {
                        view?.appendGames(gameItems, entity.hasNext)
                        // Advanced only here, so the next call fetches the following page; e.g.
                        // after a first page of 10 items, pageIndex becomes 2 and the next page's
                        // positions start at 10.
                        pageIndex++
                        itemCount += gameItems!!.size
                    }
                }

                override fun onErrorResult(errorCode: Int, flag: Boolean) {
                    if (!isViewAlive()) {
                        return
                    }
                    showErrorState(retry)
                }
            })
            .execute2()
    }

    companion object {

        fun buildGameItems(
            quickgames: List<GameBean?>?,
            moduleId: String,
            positionAdditive: Int,
            moduleType: Int,
            allowedLabel: Int
        ): ArrayList<TypedItem>? {
            // Returns null rather than an empty list when the response has no game list; the
            // caller treats both alike.
            if (quickgames == null) {
                return null
            }
            val result = ArrayList<TypedItem>()
            // Report positions continue from positionAdditive, and null entries are skipped before
            // index++, so they take no position; e.g. [A, null, B] starting at 5 gives A "5" and B
            // "6".
            var index = positionAdditive
            for (quickGame in quickgames) {
                if (quickGame == null) {
                    continue
                }
                // For gameType 3, marks the bean installed when the package status manager reports
                // it installed, and also flags an update when it is in the other game list; this
                // mutates the passed beans.
                if (quickGame.gameType == 3) {
                    if (PackageStatusManager.isInstalledOrHybrid(quickGame)) {
                        quickGame.isInstalled = true
                        if (PackageStatusManager.isInOtherGameList(quickGame)) {
                            quickGame.isNeedUpdate = true
                        }
                    }
                }
                // Module type 29 gets a ModuleReport and an IconReport that also carries a
                // download status code and an installed flag; every other type gets
                // ModuleRecExposure and GameReport. Both branches put module data in itemExtra and
                // per-game data in itemMeta.
                if (moduleType == 29) {
                    val moduleRecExposure = ModuleReport(
                        moduleId, allowedLabel.toString()
                    )
                    // "1" when the game has a recommend sentence, otherwise "0".
                    val recommendSign = if (quickGame.recommendSentence == null) "0" else "1"
                    // Maps downloadStatus to a report code; any status not listed gives an empty
                    // string.
                    val status = when (quickGame.downloadStatus) {
                        0, 501 -> "1"
                        30 -> "3"
                        40 -> "2"
                        500 -> "0"
                        else -> ""
                    }
                    val gameRecExposure = IconReport(
                        quickGame.pkgName, index.toString(), recommendSign, quickGame.gameps, status,
                        if (quickGame.isInstalled) "1" else "0"
                    )
                    val typedItem = SingleGameItem(quickGame, moduleType)
                    typedItem.itemExtra = moduleRecExposure
                    typedItem.itemMeta = gameRecExposure
                    result.add(typedItem)
                } else {
                    val moduleRecExposure = ModuleRecExposure(
                        moduleId, allowedLabel.toString()
                    )
                    val recommendSign = if (quickGame.recommendSentence == null) "0" else "1"
                    val gameRecExposure = GameReport(
                        quickGame.pkgName, index.toString(),
                        recommendSign, quickGame.gameps,
                        quickGame.gameType, quickGame.charmId,
                        quickGame.testStrategy
                    )
                    val typedItem = SingleGameItem(quickGame, moduleType)
                    typedItem.itemExtra = moduleRecExposure
                    typedItem.itemMeta = gameRecExposure
                    result.add(typedItem)
                }
                index++
            }
            return result
        }

    }

}

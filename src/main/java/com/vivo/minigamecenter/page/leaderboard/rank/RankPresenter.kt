/*
 * Loads the leaderboard for one board type and turns it into list items for the rank view.
 * getLeaderBoardGame first shows any cached list for the type, then awaits fetchBoardGame, which
 * wraps a callback request in a coroutine. A non-empty result replaces the screen, is written back
 * to the cache, and a success event is reported. An empty result or an API error shows the empty
 * view only when no cached list was shown. showBoardGames splits the list into the top three,
 * built as view type 101 items, and the rest, whose numbering continues from there.
 */
package com.vivo.minigamecenter.page.leaderboard.rank

import android.content.Context
import android.widget.Toast
import api.ApiUrls
import app.ui.base.BasePresenter
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.page.leaderboard.data.BoardGameBean
import app.exposure2.LeaderboardExposure
import app.exposure2.ReportParams
import app.grid.TypedItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import model.GameItemModel
import app.net.RequestFactory
import app.report.DataReportUtils
import app.ui2.ListUtils

class RankPresenter(context: Context, view: RankView, private val type: Int?, private val extraFlag: Boolean?) : BasePresenter<RankView>(context, view){

    /**
     * Board type codes passed in as the constructor's type; each one picks both the cache key and
     * the request's type parameter.
     */
    companion object {
        const val HOT_RANK = 1
        const val NEW_RANK = 2
        const val TOP_RANK = 4

        /**
         * Cache keys, one per board type; any other type neither reads nor writes the cache.
         */
        const val HOT_RANK_KEY = "page_hot_board"
        const val NEW_RANK_KEY = "page_new_board"
        const val TOP_RANK_KEY = "page_top_board"
    }

    private fun showNetError(showToastFlag: Boolean) {
        view?.showEmptyView()
        if (showToastFlag) Toast.makeText(
            context,
            R.string.mini_common_net_error_tips,
            Toast.LENGTH_SHORT
        ).show()
    }

    suspend fun getLeaderBoardGame(showToastFlag:Boolean){
        // Set once a cached list has been shown, so later network failures leave that list on
        // screen instead of replacing it with the empty view.
        var existCache = false

        // An unknown type yields a fresh bean whose gameList is null, so no cached list is shown.
        val localData = when(type){
            HOT_RANK -> LocalJsonCache.getAsync(HOT_RANK_KEY, BoardGameBean::class.java)
            NEW_RANK -> LocalJsonCache.getAsync(NEW_RANK_KEY, BoardGameBean::class.java)
            TOP_RANK -> LocalJsonCache.getAsync(TOP_RANK_KEY, BoardGameBean::class.java)
            else -> BoardGameBean()
        }?.gameList

        if (!ListUtils.isNullOrEmpty(localData)) {
            showBoardGames(localData, type, extraFlag)
            existCache = true
        }

        try {
            val netData = fetchBoardGame()
            // The fetch suspends, and the view may be gone by the time it returns; in that case
            // nothing is shown, cached or reported.
            if (!isViewAlive()) return

            if (!ListUtils.isNullOrEmpty(netData.gameList)) {
                showBoardGames(netData.gameList, type, extraFlag)
                when(type){
                    HOT_RANK -> LocalJsonCache.putAsync(HOT_RANK_KEY, netData)
                    NEW_RANK -> LocalJsonCache.putAsync(NEW_RANK_KEY, netData)
                    TOP_RANK -> LocalJsonCache.putAsync(TOP_RANK_KEY, netData)
                }
                val data = HashMap<String, String>()
                data["page_id"] = "015"
                data["page_type"] = "native"
                data["is_success"] = "true"
                DataReportUtils.reportSingleImmediate("00006|113",data)
            } else {//服务器返回空数据
                if (!existCache) showNetError(showToastFlag)
                val data = HashMap<String, String>()
                data["page_id"] = "015"
                data["page_type"] = "native"
                data["is_success"] = "false"
                data["error_code"] = "-1006"
                DataReportUtils.reportSingleImmediate("00006|113",data)
            }
        } catch (e: Throwable) {
            // Only ApiException, which BoardGameCallback.onError raises, is handled; any other
            // throwable is swallowed with no view change or report.
            if (!isViewAlive()) return
            if (e is ApiException) {
                if (!existCache) showNetError(showToastFlag)
                // Code -1001 still shows the empty view when there is no cache, but no failure
                // report is sent.
                if (e.code == -1001) return
                val data = HashMap<String, String>()
                data["page_id"] = "015"
                data["page_type"] = "native"
                data["is_success"] = "false"
                data["error_code"] = e.code.toString()
                data["error_msg"] = e.error
                DataReportUtils.reportSingleImmediate("00006|113",data)
            }
        }
    }

    /**
     * Bridges the request callback to the suspended fetchBoardGame. Success resumes it with the
     * parsed bean. An error resumes it by throwing ApiException with the code and a message that
     * is never null.
     */
    class BoardGameCallback(private val continuation: Continuation<BoardGameBean>) :
        RequestFactory.Callback<BoardGameBean> {
        override fun onSuccess(entity: BoardGameBean) {
            continuation.resume(entity)
        }

        override fun onError(code: Int, msg: String?) {
            continuation.resumeWithException(ApiException(code, msg ?: ""))
        }

        override fun onComplete() {
        }

    }

    suspend fun fetchBoardGame(): BoardGameBean {
        return suspendCoroutine { continuation ->
            val params = HashMap<String, String>()
            // A null type is sent as the text "null", because toString on a nullable Int gives
            // that.
            params["type"] = type.toString()
            RequestFactory
                .newRequest(ApiUrls.leaderBoardUrl)
                .getRequest(params)
                .request(BoardGameBean::class.java)
                .setCallBack(BoardGameCallback(continuation))
                .execute2()
        }
    }

    /**
     * Example with five games: items 0 to 2 become view type 101 items with sortIndex 1 to 3, and
     * the last two become default items with sortIndex 4 and 5. A list of one or two games shows
     * the empty view, and a null or empty list shows nothing.
     */
    fun showBoardGames(gameList: List<GameBean>?, type: Int?, extraFlag: Boolean?) {
        val showList = ArrayList<TypedItem>()
        if (!ListUtils.isNullOrEmpty(gameList)) {
            val head = ArrayList<GameBean>()
            val tail = ArrayList<GameBean>()
            if (gameList!!.size >= 3) {
                for (i in 0..2) {
                    tail.add(i, gameList[i])
                }
                head.addAll(tail)
                // 101: view type of the top three ranked items
                val headItems = buildRankedItems(head, 101, type, extraFlag)
                if (!ListUtils.isNullOrEmpty(headItems)) showList.addAll(headItems!!)

                val tailList = ArrayList<GameBean>()
                tailList.addAll(gameList)
                // removeAll drops every element of gameList equal to any of the first three,
                // leaving the rest in their original order.
                tailList.removeAll(tail)
                // The head count is passed as the offset, so tail numbering continues after the
                // top three.
                val tailItems = buildTailItems(tailList, type, extraFlag, headItems?.size ?: 0)
                if (!ListUtils.isNullOrEmpty(tailItems)) showList.addAll(tailItems!!)

                view?.showRankList(showList)
            } else {
                view?.showEmptyView()
            }
        }
    }

    fun buildRankedItems(
        games: List<GameBean>?,
        viewType: Int,
        type: Int?,
        extraFlag: Boolean?
    ): List<GameItemModel>? {
        if (ListUtils.isNullOrEmpty(games)) return null
        val items = ArrayList<GameItemModel>()
        var index = 0
        for (game in games!!) {
            val gameItem = GameItemModel(game, viewType, type)
            // sortIndex is one-based, while the exposure position given to ReportParams stays
            // zero-based.
            gameItem.sortIndex = index + 1

            val exposureCallback = LeaderboardExposure(type, extraFlag)
            gameItem.exposureData =
                ReportParams(game.pkgName, "$index", game.gameps, game.testStrategy)
            gameItem.callback = exposureCallback
            items.add(gameItem)
            index++
        }
        return items
    }

    fun buildTailItems(
        games: List<GameBean>?,
        type: Int?,
        extraFlag: Boolean?,
        offset: Int
    ): List<GameItemModel>? {
        if (ListUtils.isNullOrEmpty(games)) return null
        val items = java.util.ArrayList<GameItemModel>()
        var index = 0
        for (game in games!!) {
            val gameItem = GameItemModel(game)
            gameItem.sortIndex = index + offset + 1
            val exposureCallback = LeaderboardExposure(type, extraFlag)
            // The exposure position restarts at 0 for the tail, while sortIndex includes the
            // offset.
            gameItem.exposureData =
                ReportParams(game.pkgName, "$index", game.gameps, game.testStrategy)
            gameItem.callback = exposureCallback
            items.add(gameItem)
            index++
        }
        return items
    }
}

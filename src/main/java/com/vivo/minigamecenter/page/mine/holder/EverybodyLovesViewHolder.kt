/*
 * Shows a mine-page card with a grid of quick games from a GameListItem, starts a game when one is
 * tapped, and replaces the grid with the next page of games when the header's right icon is
 * clicked. bindData builds a GameListAdapter over every game in the bound item and saves the end
 * position showCount - 1. Each header click reads the cached "everybody_loves" list and the saved
 * end position. It then takes the next showCount games, wrapping to the start, and saves the new
 * end position on a worker thread. When the root view is an ExposureRelativeLayout, it also
 * supplies exposure reports for up to eight games.
 */
package com.vivo.minigamecenter.page.mine.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.GameListBean
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.core.utils.SpanCountUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.adapter.GameListAdapter
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import com.vivo.minigamecenter.utils.PreferencesManager
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import app.resources.GridSpacingDecoration
import exposure.ExposureInfo
import report2.GameReport
import app.gamestart.GameStartHelper
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.mygame.item.GameListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui2.ListUtils
import app.report.DataReportUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.WorkerThread
import kotlin.math.min

class EverybodyLovesViewHolder(private val scope: CoroutineScope, parent: ViewGroup)
    : BaseViewHolder<GameListItem>(parent, R.layout.mini_item_mine_everybody_loves_view) {

    var guildItemLayout: RelativeLayout? = null
    var guildTipsView: TextView? = null
    var guildCloseView: ImageView? = null
    var headerView: CardHeaderView? = null
    var gameListView: RecyclerView? = null
    /**
     * Set by bindData and read by the exposure provider, which returns null until a bind has
     * happened.
     */
    private var data: GameListItem? = null

    /**
     * Scratch list that is filled and cleared inside each bindData call, so it is empty between
     * binds.
     */
    private var gameWrappers = mutableListOf<GameBeanWrapper>()

    override fun initView(itemView: View) {
        guildItemLayout = itemView.findViewById(R.id.rl_guild_item)
        guildTipsView = itemView.findViewById(R.id.tv_guild_tips)
        guildCloseView = itemView.findViewById(R.id.iv_guild_close)
        headerView = itemView.findViewById(R.id.cardHeaderView)
        headerView?.apply {  setRightIcon(SymbolDrawUtils.createSymbolDrawable(
            this, SymbolDrawUtils.size14, 1061148, R.color.mini_mime_icon_change_color, R.drawable.mini_icon_change, scale = 6, isFilled = true)) }
        gameListView = itemView.findViewById(R.id.rv_game_list)
        gameListView?.isNestedScrollingEnabled = false
        // The span count is worked out once, when the view is created, not on each bind.
        gameListView?.layoutManager = SuperGridLayoutManager(rootView.context, getSpanCount())
        gameListView?.addItemDecoration(GridSpacingDecoration(DisplayHelper.getPixelSizeById(R.dimen.mini_card_item_horizontal_space)))
        // The exposure data provider is only attached when the inflated root is an
        // ExposureRelativeLayout.
        if (itemView !is ExposureRelativeLayout) {
            return
        }
        itemView.setDataProvider(object : ListContainer {
            override fun getExtras(): ExtraInfo? {
                if (data != null) {
                    return ExposureInfo()
                }
                return null
            }

            // Returns null when nothing is bound or the game list is empty. Each report's position
            // string is the game's zero-based index in quickgames.
            override fun getRowItems(id: Int): List<JsonSource>? {
                if (data == null || ListUtils.isNullOrEmpty(data?.gameListBean?.quickgames)) {
                    return null
                }
                val list = data?.gameListBean?.quickgames
                val result: MutableList<JsonSource> = mutableListOf()
                val size = list?.size ?: 0
                // At most the first 8 games are reported for exposure
                for (index in 0 until min(size, 8)) {
                    list?.get(index)?.let {
                        result.add(GameReport(it.pkgName, index.toString(), null, it.gameps, null, null, it.testStrategy))
                    }

                }
                return result
            }

            override fun getTitle(id: Int): String? {
                return null
            }

            override fun getContainer(): ViewGroup? {
                return null
            }
        })
    }

    /**
     * Checks run in order. A fold width that is not excluded uses the card span count. Otherwise
     * font level 7 gives 2 columns, level 6 gives 3, and any other case falls back to the card
     * span count.
     */
    fun getSpanCount(): Int {
        if (DeviceUtils.isNonExcludedFoldWidth(rootView.context)) {
            return SpanCountUtils.getCardSpanCount(rootView.context)
        }
        if (MiniGameFontUtils.isFontLevelSupported(rootView.context, 7)) {
            return 2
        }
        if (MiniGameFontUtils.isFontLevelSupported(rootView.context, 6)) {
            return 3
        }
        return SpanCountUtils.getCardSpanCount(rootView.context)
    }

    override fun bindData(item: TypedItem?, position: Int) {
        // A null item returns without binding; a non-null item of another type fails the cast.
        val data = item as GameListItem? ?: return
        this.data = data

        // The guide layout is hidden at once, while the preference write runs on the worker
        // thread.
        guildCloseView?.setOnClickListener {
            WorkerThread.post { disableGuild() }
            guildItemLayout?.visibility = View.GONE
        }

        // Launched in the scope because onExchangeClick suspends on the cache read.
        headerView?.setOnMoreClickListener {
            scope.launch {
                onExchangeClick(data)
            }
        }

        data.gameListBean?.quickgames?.forEach { bean ->
            gameWrappers.add(GameBeanWrapper(bean))
        }
        // A copy is taken before clearing, so the adapter keeps its games after gameWrappers is
        // emptied.
        val dataSet = ArrayList(gameWrappers)
        gameWrappers.clear()

        val adapter = GameListAdapter(rootView.context, dataSet, showCount, R.layout.mini_top_sub_item_four_fold_mine)
        adapter.setOnItemClickListener(object : GameListAdapter.OnGameItemClickListener {
            override fun onItemClick(position: Int, gameWrapper: GameBeanWrapper) {
                val map = HashMap<String, String?>()
                map["position"] = position.toString()
                map["package"] = gameWrapper.quickgame?.pkgName
                gameWrapper.quickgame?.testStrategy?.let { map["testStrategy"] = it }
                // Reports the click with its position, package and, when present, testStrategy
                // before starting the game.
                DataReportUtils.reportTraceImmediate("010|011|01|113", 2, map, null, true)
                val context = rootView.context
                val pkgName = gameWrapper.quickgame?.pkgName
                val versionCode = gameWrapper.quickgame?.gameVersionCode
                val screenOrient = gameWrapper.quickgame?.screenOrient
                val downloadUrl = gameWrapper.quickgame?.downloadUrl
                val rpkCompressInfo = gameWrapper.quickgame?.rpkCompressInfo
                GameStartHelper.startGame(context, pkgName, versionCode, screenOrient, downloadUrl, rpkCompressInfo, gameWrapper.quickgame?.rpkUrlType,
                    "everybody_love", null)
            }

        })
        // Resets the saved end position to the last index of the first page, so the next exchange
        // starts right after it: with showCount 12 it saves 11, and the next page begins at index
        // 12.
        WorkerThread.post { decreaseShownCount() }
        gameListView?.adapter = adapter
    }

    /**
     * The size check uses the bound item's list, while the new page comes from the cached list.
     * When the bound item has no more than showCount games, only a toast is shown.
     */
    private suspend fun onExchangeClick(data: GameListItem?) {
        val map = HashMap<String, String?>()
        DataReportUtils.reportTraceImmediate("010|012|01|113", 1, map, null, true)

        val size = data?.gameListBean?.quickgames?.size ?: 0
        if (size <= showCount) {
            Toast.makeText(rootView.context, rootView.context.getText(R.string.mini_mine_no_more_games), Toast.LENGTH_SHORT).show()
            return
        }

        // A new adapter replaces the current one on every click. Its listener writes into the same
        // map on each tap.
        val adapter = GameListAdapter(rootView.context, getEverybodyLovesGameShow(), showCount, R.layout.mini_top_sub_item_four_fold_mine)
        adapter.setOnItemClickListener(GameItemClickListener(map, this))
        gameListView?.adapter = adapter
    }

    /**
     * Returns an empty list when the cache has no list or holds no more than showCount games.
     */
    private suspend fun getEverybodyLovesGameShow(): ArrayList<GameBeanWrapper> {
        val shownGameList = arrayListOf<GameBeanWrapper>()
        val everybodyLovesList = LocalJsonCache.getAsync("everybody_loves", GameListBean::class.java)
        val endPosition = PreferencesManager.getLastShownGamesEndPosition()
        val list = everybodyLovesList?.quickgames
        val size = list?.size ?: 0
        if (size <= showCount) return shownGameList
        // Take the next page after the last shown position, wrapping to the start when too few remain
        if (size - endPosition - 1 >= showCount) {
            for (index in 0 until showCount) {
                shownGameList.add(GameBeanWrapper(list!![endPosition + 1 + index]))
            }
            // Saves endPosition + showCount, the index of the last game taken on this page.
            WorkerThread.post { advanceShownCount(endPosition) }
        } else {
            for (index in endPosition + 1 until size) {
                shownGameList.add(GameBeanWrapper(list!![index]))
            }
            for (index in 0 until showCount - (size - endPosition - 1)) {
                shownGameList.add(GameBeanWrapper(list!![index]))
            }

            // Saves the index of the last game taken from the start of the list after wrapping.
            WorkerThread.post { retreatShownCount(size - endPosition - 1) }
        }

        return shownGameList
    }

    /**
     * Reports the click and starts the game in the same way as the listener built in bindData, and
     * reads the context through the holder's root view.
     */
    class GameItemClickListener(private val map: HashMap<String, String?>,
                                private val holder: EverybodyLovesViewHolder)
        : GameListAdapter.OnGameItemClickListener {

        override fun onItemClick(position: Int, gameWrapper: GameBeanWrapper) {
            // The map lives across clicks, so each tap overwrites position and package, and an
            // earlier testStrategy stays when the new game has none.
            map["position"] = position.toString()
            map["package"] = gameWrapper.quickgame?.pkgName
            gameWrapper.quickgame?.testStrategy?.let { map["testStrategy"] = it }
            DataReportUtils.reportTraceImmediate("010|011|01|113", 2, map, null, true)
            val context = holder.rootView.context
            val pkgName = gameWrapper.quickgame?.pkgName
            val versionCode = gameWrapper.quickgame?.gameVersionCode
            val screenOrient = gameWrapper.quickgame?.screenOrient
            val downloadUrl = gameWrapper.quickgame?.downloadUrl
            val rpkCompressInfo = gameWrapper.quickgame?.rpkCompressInfo
            GameStartHelper.startGame(context, pkgName, versionCode, screenOrient, downloadUrl, rpkCompressInfo, gameWrapper.quickgame?.rpkUrlType,
                "everybody_love", null)
        }
    }

    companion object {
        @JvmField
        var showCount: Int = if (DeviceUtils.isTablet) 18 else 12

        private fun disableGuild() {
            // Writes true to the mine guide show-status preference; it runs through
            // WorkerThread.post, off the click handler.
            PreferencesManager.saveMineGuildShowStatus(true)
        }

        private fun decreaseShownCount() {
            // Saves showCount - 1 as the end position of the first page.
            PreferencesManager.saveLastShownGamesEndPosition(showCount - 1)
        }

        private fun advanceShownCount(endPosition: Int) {
            PreferencesManager.saveLastShownGamesEndPosition(endPosition + showCount)
        }

        private fun retreatShownCount(remainCount: Int) {
            // After a wrap that used remainCount games from the end, the new page holds showCount
            // - remainCount games from index 0, so the last index taken is showCount - remainCount
            // - 1.
            PreferencesManager.saveLastShownGamesEndPosition(showCount - remainCount - 1)
        }
    }

}

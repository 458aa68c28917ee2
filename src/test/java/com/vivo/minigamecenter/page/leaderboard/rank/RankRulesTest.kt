/*
 * Tests the rank boards that RankPresenter builds from the content server's data. Board is a fake
 * RankView that keeps the list handed to showRankList. load makes a presenter for one board type,
 * starts its fetch on a coroutine, and polls until Board holds a list. For the hot board, the test
 * checks four things: sort indexes run 1..n, the first three rows share one view type and the rest
 * another, play counts fall, and a bound holder shows the fourth row's number and name. The new
 * board must have the same size but a different game order.
 */
package com.vivo.minigamecenter.page.leaderboard.rank

import android.widget.FrameLayout
import android.widget.TextView
import app.grid.TypedItem
import app.rank.board.RankingItemHolder
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import contentserver.ContentServer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.GameItemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RankRulesTest {
    /**
     * Read each time a test instance is made, before its test starts the server;
     * restoreServerSetting writes it back, or clears the property if it was unset.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private class Board : RankView {
        var list: List<TypedItem>? = null
        override fun showRankList(list: ArrayList<TypedItem>?) { this.list = list }
        override fun showEmptyView() {}
        override fun onInit() {}
        override fun isFinishing() = false
        override fun onDetach() {}
    }

    private fun load(type: Int): List<GameItemModel> {
        val board = Board()
        val presenter = RankPresenter(RuntimeEnvironment.getApplication(), board, type, false)
        // The fetch runs on GlobalScope, off the test thread, so its result must be waited for.
        GlobalScope.launch { presenter.getLeaderBoardGame(false) }
        // The loop polls up to 200 times, 25 ms apart (about five seconds), and idles the main
        // looper each pass so that results posted there reach Board.
        for (i in 0 until 200) {
            if (board.list != null) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        // If no list came in time, the !! fails the test with a NullPointerException; a row that
        // is not a GameItemModel fails the cast.
        return board.list!!.map { it as GameItemModel }
    }

    @Test
    fun eachBoardRanksTheServersListTopThreeFirst() {
        ContentServer.start()
        val hot = load(RankPresenter.HOT_RANK)
        // sortIndex starts at 1, so a board of 20 rows must carry 1 through 20 in order.
        assertEquals((1..hot.size).toList(), hot.map { it.sortIndex })
        assertEquals(listOf(101, 101, 101), hot.take(3).map { it.itemViewType })
        assertEquals(setOf(102), hot.drop(3).map { it.itemViewType }.toSet())
        val hotCounts = hot.map { it.gameBean!!.playCount }
        assertEquals(hotCounts.sortedDescending(), hotCounts)
        val holder = RankingItemHolder(FrameLayout(RuntimeEnvironment.getApplication()), R.layout.mini_other_board_item_view)
        // Position 3 is the fourth row; its number view must read "4", which both its sortIndex
        // and the position plus one give.
        holder.bindData(hot[3], 3)
        assertEquals("4", holder.itemView.findViewById<TextView>(R.id.mini_board_item_number).text.toString())
        assertEquals(hot[3].gameBean?.gameName, holder.itemView.findViewById<TextView>(R.id.mini_board_item_game_title).text.toString())

        val new = load(RankPresenter.NEW_RANK)
        assertEquals(hot.size, new.size)
        // The sizes match but the package order must differ, so the new board is not the hot list
        // again.
        assertNotEquals(hot.map { it.gameBean!!.pkgName }, new.map { it.gameBean!!.pkgName })
    }
}

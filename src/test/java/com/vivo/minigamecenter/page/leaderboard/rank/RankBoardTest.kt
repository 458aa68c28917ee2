package com.vivo.minigamecenter.page.leaderboard.rank

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.grid.TypedItem
import app.rank.board.RankingItemHolder
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import contentserver.ContentServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.GameItemModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The hot board from the content server: three header rows, then rows ranked from 4 on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RankBoardTest {
    @Test
    fun hotBoardListsTopThreeThenRankedRows() {
        ContentServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var shown: List<TypedItem>? = null
        val view = object : RankView {
            override fun showRankList(list: ArrayList<TypedItem>?) { shown = list }
            override fun showEmptyView() {}
            override fun onInit() {}
            override fun isFinishing() = false
            override fun onDetach() {}
        }
        CoroutineScope(Dispatchers.Unconfined).launch {
            RankPresenter(activity, view, RankPresenter.HOT_RANK, false).getLeaderBoardGame(false)
        }
        for (i in 0 until 300) {
            if (shown != null) break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val rows = shown!!
        assertEquals(listOf(101, 101, 101), rows.take(3).map { it.itemViewType })
        val fourth = rows[3] as GameItemModel
        assertEquals(4, fourth.sortIndex)

        val holder = RankingItemHolder(FrameLayout(activity), R.layout.mini_other_board_item_view)
        holder.bindData(fourth, 3)
        assertEquals("4", holder.itemView.findViewById<TextView>(R.id.mini_board_item_number).text.toString())
        assertEquals(fourth.gameBean?.gameName, holder.itemView.findViewById<TextView>(R.id.mini_board_item_game_title).text.toString())
    }
}

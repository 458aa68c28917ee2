package com.vivo.minigamecenter.page.leaderboard.rank

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import contentserver.ContentServer
import model.GameItemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.waitFor

/** A rank board of the discover tab lists the content server's board, ranked, in its list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RankFragmentTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun hotBoardShowsTheServersGamesWithTheTopThreeFirst() {
        ContentServer.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = RankFragment.newInstance(RankPresenter.HOT_RANK) as RankFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.recyclerView!!
        waitFor { (list.adapter?.itemCount ?: 0) > 3 }
        assertTrue((list.adapter?.itemCount ?: 0) > 3)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val board = (list.adapter as app.board.adapter.BoardAdapter).getItems()!!.map { it as GameItemModel }
        assertEquals(board[0].gameBean?.gameName, first.findViewById<TextView>(R.id.mini_board_item_game_title).text.toString())
        assertEquals(101, list.adapter!!.getItemViewType(0))
        assertEquals(102, list.adapter!!.getItemViewType(3))
    }
}

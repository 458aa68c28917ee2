/*
 * Loads the mine page's data through MinePresenter against the local content server, using a fake
 * MineView that just keeps what the presenter hands it. The everybody-loves holder is then bound
 * to those games. The presenter answers after refreshAll returns, so boundCard polls the fake page
 * before binding. The holder's MainScope is cancelled after each test, and the content-server
 * property is restored.
 */
package com.vivo.minigamecenter.page.mine.holder

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.gamestart.PrivoLixIds
import app.mygame.item.GameListItem
import app.mygame.item.MyGameItem2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.mine.MinePresenter
import com.vivo.minigamecenter.page.mine.MineView
import contentserver.ContentServer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The mine page's data, signed out: the "everybody loves" card shows the presenter's games from the
 *  content server (the recent-games card only its placeholder), and the change tap with no further page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class EverybodyLovesViewHolderTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)
    private val scope = MainScope()

    @After
    fun restore() {
        scope.cancel()
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    /**
     * Stores the game list and the ad-free card item as they arrive; the other callbacks do
     * nothing.
     */
    private class Page : MineView {
        var games: GameListItem? = null
        var card: MyGameItem2? = null
        override fun showUserInfo(bean: GameListItem) { games = bean }
        override fun showAdFreeCard(item: MyGameItem2?) { card = item }
        override fun onLoginSuccess(bean: LoginBean?) {}
        override fun onInit() {}
        override fun isFinishing() = false
        override fun onDetach() {}
    }

    private val page = Page()

    private fun boundCard(): Pair<EverybodyLovesViewHolder, Int> {
        ContentServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MinePresenter(activity, page).refreshAll()
        // Waits for up to 500 passes of 10 ms, running main-looper tasks on each pass. If the
        // games never arrive, page.games!! below throws.
        for (i in 0 until 500) {
            if (page.games != null) break
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        val holder = EverybodyLovesViewHolder(scope, FrameLayout(activity))
        holder.bindData(page.games, 0)
        // The second value is the server's full game count, which the card may cap.
        return holder to page.games!!.gameListBean!!.quickgames!!.size
    }

    @Test
    fun serverGamesFillTheCard() {
        val (holder, count) = boundCard()
        // If the server sent 8 games and showCount were 6, the list would hold 6; with 3 games it
        // would hold all 3.
        assertEquals(minOf(count, EverybodyLovesViewHolder.showCount), holder.gameListView!!.adapter!!.itemCount)
        // Signed out, the recent-games card holds only its placeholder.
        assertEquals(listOf(null), page.card!!.getFavoriteList())
    }

    @Test
    fun changeWithOnePageSaysNoMoreGames() {
        val (holder, _) = boundCard()
        holder.headerView!!.findViewById<View>(PrivoLixIds.ll_more).performClick()
        // Runs pending main-looper work so the reply to the tap is shown before the latest toast
        // is read.
        ShadowLooper.idleMainLooper()
        assertEquals(holder.rootView.context.getString(R.string.mini_mine_no_more_games), ShadowToast.getTextOfLatestToast())
    }
}

package com.vivo.minigamecenter.page.mine.childpage.mygame

import account2.LoginState
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gamestart.GameStartHelper
import app.util5.WorkerThread
import com.torviria.widget.tabs.VTabLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyMiniGameActivity
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import testing.SignedInUser
import testing.findText
import testing.findViews
import testing.openRoute
import testing.waitFor

/** My games' rows show the games that the list holds once management mode has selected or taken away one of two. */
@RunWith(RobolectricTestRunner::class)
class MyGameRowsTest {
    @get:Rule
    val user = SignedInUser("rows", commonChannel = true)

    /** Two favourites on the server; 我的收藏, 管理, the first row, 取消收藏: the row left shows the other game. */
    @Test
    fun theFavouriteLeftAfterARemovalIsTheOneShown() {
        for (pkg in listOf("com.example.game05", "com.example.game07")) {
            java.net.URL(ContentServer.start() + "api/apk/miniGameInfo?openId=${LoginState.getUserInfo()!!.openId}&pkgName=$pkg").readText()
        }
        val page = openRoute(MyMiniGameActivity::class.java, "/favor")
        page.findViewById<VTabLayout>(R.id.tab_layout).Q0(1)!!.i.performClick()
        manage(page, "f1")
        clickable(findText(page.supportFragmentManager.findFragmentByTag("f1")?.view, names(page, "f1").first())).performClick()
        waitFor { checkedRows(page, "f1") == 1 && settled(page, "f1") }
        // the menu bar's one entry (its label, 取消收藏 here, goes back to the entry's own 删除 when the bar redraws it)
        clickable(findViews(page.findViewById(R.id.view_menu)) { it is TextView && it.isShown }.first()).performClick()
        waitFor { names(page, "f1").size == 1 && settled(page, "f1") }
        assertEquals(page.favViewModel.games.value!!.map { it.gameBean.gameName }, names(page, "f1"))
    }

    /** Two games played before; 最近在玩, 管理, a tap on each row: each row shows its game, checked. */
    @Test
    fun theRecentGamesSelectedOneAfterTheOtherAreTheOnesShown() {
        val page = openWithTwoPlayedGames()
        manage(page, "f0")
        for (i in 0..1) {
            clickable(findText(page.supportFragmentManager.findFragmentByTag("f0")?.view, names(page, "f0")[i])).performClick()
            waitFor { checkedRows(page, "f0") == i + 1 && settled(page, "f0") }
        }
        assertEquals(page.historyViewModel.games.value!!.map { it.gameBean.gameName }, names(page, "f0"))
    }

    /** Two games played before; 最近在玩, 管理, a tap on the first row: that row's own box turns checked (the row is not taken out and put back). */
    @Test
    fun aRecentGameTappedInManagementIsCheckedInItsOwnRow() {
        val page = openWithTwoPlayedGames()
        manage(page, "f0")
        waitFor { settled(page, "f0") }
        val row = clickable(findText(page.supportFragmentManager.findFragmentByTag("f0")?.view, names(page, "f0").first()))
        val box = findViews(row) { it is CheckBox }.first() as CheckBox
        row.performClick()
        waitFor { checkedRows(page, "f0") == 1 && settled(page, "f0") }
        assertTrue(box.isShown && box.isChecked)
    }

    /** Two games played before; 最近在玩, 管理 (the rows slide their 秒玩 away), 完成: each row shows its 秒玩 again. */
    @Test
    fun theRecentGamesShowTheirPlayButtonsAgainAfterManagement() {
        val page = openWithTwoPlayedGames()
        manage(page, "f0")
        waitFor { ShadowSystemClock.advanceBy(Duration.ofMillis(100)); playButtons(page).none { it.isShown } }
        clickable(findText(page.window.decorView, page.getString(R.string.mini_my_game_management_cancel))).performClick()
        // the rows slide back
        waitFor { ShadowSystemClock.advanceBy(Duration.ofMillis(100)); playButtons(page).all { (it.parent as View).scrollX == 0 } }
        assertEquals(2, playButtons(page).count { it.isShown && it.alpha == 1f })
    }

    /** Two games played before (泡泡龙, 斗地主), then 我的游戏 (/favor). */
    private fun openWithTwoPlayedGames(): MyMiniGameActivity {
        for ((pkg, name) in listOf("com.example.game05" to "泡泡龙", "com.example.game07" to "斗地主")) {
            GameStartHelper.addQuickGame(GameBean().apply { pkgName = pkg; gameName = name; gameType = 1 })
            // each start's history is stored before the next start reads it
            shadowOf(WorkerThread.getWorkerHandler!!.looper).idle()
        }
        return openRoute(MyMiniGameActivity::class.java, "/favor")
    }

    private fun playButtons(page: MyMiniGameActivity) =
        findViews(page.supportFragmentManager.findFragmentByTag("f0")?.view) { it.id == R.id.state_button }.toList()

    private fun names(page: MyMiniGameActivity, tab: String) =
        findViews(page.supportFragmentManager.findFragmentByTag(tab)?.view) { it is TextView && it.isShown && it.text.toString() in setOf("泡泡龙", "斗地主") }
            .map { (it as TextView).text.toString() }.toList()

    private fun checkedRows(page: MyMiniGameActivity, tab: String) =
        findViews(page.supportFragmentManager.findFragmentByTag(tab)?.view) { it is CheckBox && it.isChecked }.count()

    /** The tab's list has taken its last change and its rows' animations are over. */
    private fun settled(page: MyMiniGameActivity, tab: String) =
        (findViews(page.supportFragmentManager.findFragmentByTag(tab)?.view) { it is RecyclerView }.first() as RecyclerView)
            .run { !hasPendingAdapterUpdates() && itemAnimator?.isRunning == false }

    /** Once the tab shows its two games: 管理. */
    private fun manage(page: MyMiniGameActivity, tab: String) {
        waitFor { names(page, tab).size == 2 && settled(page, tab) }
        clickable(findText(page.window.decorView, page.getString(R.string.mini_my_game_management))).performClick()
    }

    /** The view that takes a tap on [view]: itself or its nearest ancestor with a click listener. */
    private fun clickable(view: View?): View {
        var v: View = view!!
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        return v
    }
}

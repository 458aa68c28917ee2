package com.vivo.minigamecenter.page.mine.childpage.mygame

import android.content.DialogInterface
import android.view.View
import app.preferences.DownloadPrefs
import app.preferences.KeptMMKV
import com.torviria.widget.dialog.d_2
import com.vivo.apf.server.hybrid.main.HybridService
import com.vivo.minigamecenter.TestGameCenterApplication
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyMiniGameActivity
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.HistoryListViewModel
import com.vivo.minigamecenter.widgets.StateLayout
import config.BuildConfigProvider
import contentserver.ContentServer
import hybrid.HybridManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.findText
import testing.installPlayedPlugInGame
import testing.openRoute
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MyGameHistoryTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restore() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
        BuildConfigProvider.service = null
        HybridService.installed.clear()
        KeptMMKV.reset()
    }

    @Test
    fun recentListLoadsAndEndsEmptyWithNoEngineHistory() {
        // no game engine is installed here, so the engine's history answers with a failure, read as no games
        HybridManager.instance = null // a fresh SDK binding: an earlier test may leave the singleton's bind unfinished for good
        val viewModel = HistoryListViewModel()
        viewModel.getHistories()
        for (i in 0 until 400) {
            if (viewModel.games.value != null) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(0, viewModel.games.value!!.size)
        assertEquals(StateLayout.State.DISMISS_LOADING, viewModel.state.value)
    }

    /** My games' management mode: 管理, a tapped row, 删除 and the dialog's delete take a played plug-in game off the recent list and out of the played-games history. */
    @Test
    @Config(application = TestGameCenterApplication::class, shadows = [KeptMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
    fun aGameSelectedAndDeletedInManagementModeLeavesTheListAndTheHistory() {
        val app = RuntimeEnvironment.getApplication()
        val pkg = "com.example.managed"
        installPlayedPlugInGame(pkg, "弹球大战", 1100)

        val page = openRoute(MyMiniGameActivity::class.java, "/favor")
        val row = { findText(page.supportFragmentManager.findFragmentByTag("f0")?.view, "弹球大战") }
        waitFor { row()?.isShown == true }
        clickable(findText(page.window.decorView, page.getString(R.string.mini_my_game_management))).performClick()
        // the menu bar lays out its entry before the next tap
        ShadowLooper.idleMainLooper()
        clickable(row()).performClick()
        clickable(findText(page.findViewById(R.id.view_menu), page.getString(R.string.mini_top_my_game_delete))).performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as d_2).f(DialogInterface.BUTTON_POSITIVE).performClick()

        // the emptied list gives way to the page's empty state
        waitFor { row()?.isShown != true }
        assertEquals(null, DownloadPrefs.findHistoryGame(pkg))
        assertTrue(HybridService.installed.none { it.packageName == pkg })
    }

    /** The view that takes a tap on [view]: itself or its nearest ancestor with a click listener. */
    private fun clickable(view: View?): View {
        var v: View = view!!
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        return v
    }
}

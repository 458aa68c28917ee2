package com.vivo.minigamecenter.page.mine.childpage.talnelix

import account2.LoginState
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import config.BuildConfigProvider
import config.BuildConfigService
import contentserver.ContentServer
import evvoto.ui.PayQuickGameAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.waitFor

/** The pay-no-worry page, opened through "/talnelix" as the mine tab's user header opens it. */
@RunWith(RobolectricTestRunner::class)

class TalneLixActivityTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun startServer() {
        ContentServer.start()
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private fun open(): TalneLixActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/talnelix")
        return Robolectric.buildActivity(TalneLixActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun names(list: RecyclerView, name: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(name).text.toString() }

    @Test
    fun signedOutUserSeesTheRecommendedGames() {
        val page = open()
        val games = page.findViewById<View>(R.id.like_list).findViewById<RecyclerView>(R.id.rv_bottom_list)
        waitFor { games.childCount > 0 }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.like_list).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.offline_list).visibility)
        // The server's most played games of the week, one row of four on a phone.
        assertEquals(listOf("数独大师", "忍者冲刺", "中国象棋", "五子棋"), names(games, R.id.tv_game_name))
        assertEquals("在游戏内充值后，可按游戏领取对应的补贴券。", page.findViewById<TextView>(R.id.tv_rule_content).text.toString())
    }

    private fun signIn() {
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        LoginState.setUserInfo(LoginBean().apply { openId = "pay-" + System.nanoTime(); token = "t"; nickName = "Ada" })
    }

    @Test
    fun signedInUserSeesTheirOfflineAndOnlineGames() {
        signIn()
        val page = open()
        val offline = page.findViewById<View>(R.id.offline_list).findViewById<RecyclerView>(R.id.rv_list)
        val online = page.findViewById<View>(R.id.online_list).findViewById<RecyclerView>(R.id.rv_list)
        waitFor { online.childCount > 0 }
        assertEquals(View.GONE, page.findViewById<View>(R.id.like_list).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.offline_list).visibility)
        assertEquals(listOf("数独大师", "星际跑酷"), names(online, R.id.tv_title))
        // The offline rows hold libpag views, which can't be built under Robolectric (native library): their games only.
        assertEquals(listOf("com.example.game03", "com.example.game06"), (offline.adapter as PayQuickGameAdapter).currentList.map { it.pkgName })
    }

    @Test
    fun aClaimedGameIsMarkedReceivedAndGetsRelatedGames() {
        signIn()
        val page = open()
        val offline = page.findViewById<View>(R.id.offline_list).findViewById<RecyclerView>(R.id.rv_list).adapter as PayQuickGameAdapter
        waitFor { offline.currentList.isNotEmpty() }
        // What the row's ticket button hands on once its reward animation reaches the last frame.
        offline.clickListener!!.invoke("com.example.game03")
        waitFor { offline.currentList[0].gameBeans != null }
        assertEquals(1, offline.currentList[0].receiveAllTicket)
        assertEquals(3, offline.currentList[0].gameBeans!!.size)
        assertEquals(0, offline.currentList[1].receiveAllTicket)
    }
}

package com.vivo.minigamecenter.top.childpage.recentloveplay

import account2.LoginState
import androidx.recyclerview.widget.RecyclerView
import app.grid.SuperRecyclerAdapter
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.top.ResourceIds
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import testing.openRoute
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import app.storage.PrefsAccessor
import app.util5.AppPreferences
import app.util5.TouristModeManager

/** The recently-played page (/melvirix) lists the games that the signed-in user played, as the server reports them. */
@RunWith(RobolectricTestRunner::class)
class MelviRixPlayActivityTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @After
    fun signOutAndWithdrawConsent() {
        LoginState.clearLoginState()
        PrefsAccessor.getFlag("agree_private_policy", false)
        TouristModeManager.loadState()
    }

    @Test
    fun listsTheGamesTheUserPlayed() {
        val base = ContentServer.start()
        val openId = "rlp-" + System.nanoTime()
        // The stand-in records a play when the game's task reports progress.
        URL(base + "api/task/status?openId=$openId&pkgName=com.example.game01").readText()
        // The server's config keeps inactive plug-in games (a local list) out of the page.
        PrefsAccessor.putString("global_config", "{\"showInActivePluginGamesInMelviRixPlay\":false}")
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        LoginState.setUserInfo(LoginBean().apply { this.openId = openId; token = "t" })
        // The downloader as the app's start (ApfSdk.init) sets it up; the page refreshes it on resume.
        GameDownloader.init(RuntimeEnvironment.getApplication())

        val activity = openRoute(MelviRixPlayActivity::class.java, "/melvirix")
        val list = activity.findViewById<RecyclerView>(ResourceIds.recycleview_recent_love_play)
        val adapter = list.adapter as SuperRecyclerAdapter<*, *>
        for (i in 0 until 200) {
            if (adapter.getItemList().isNotEmpty()) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        val games = adapter.getItemList().map { (it as BaseGameItem).gameBean.pkgName }
        assertEquals(listOf("com.example.game01"), games)
    }
}

package com.vivo.minigamecenter.page.mine

import app.mygame.item.GameListItem
import app.mygame.item.MyGameItem2
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The mine page's data, signed out: the recent-games card holds only its placeholder, and the
 *  "everybody loves" list comes from the content server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MinePresenterTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private class Page : MineView {
        var games: GameListItem? = null
        var card: MyGameItem2? = null
        override fun showUserInfo(bean: GameListItem) { games = bean }
        override fun showAdFreeCard(item: MyGameItem2?) { card = item }
        override fun onLoginSuccess(bean: LoginBean?) = throw AssertionError("signed out")
        override fun onInit() {}
        override fun isFinishing() = false
        override fun onDetach() {}
    }

    @Test
    fun signedOutPageGetsPlaceholderCardAndServerGames() {
        ContentServer.start()
        val page = Page()
        MinePresenter(RuntimeEnvironment.getApplication(), page).refreshAll()
        for (i in 0 until 500) {
            if (page.games != null) break
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf(null), page.card!!.getFavoriteList())
        assertFalse(page.games!!.gameListBean!!.quickgames.isNullOrEmpty())
    }
}

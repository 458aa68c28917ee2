/*
 * Starts the content server, asks NewGamePageViewModel for new games, and polls its state flow
 * until it turns Success. It then checks that the games arrive as one NewGameItem per game type,
 * in the server's order.
 */
package com.vivo.minigamecenter.top.childpage.newgame

import app.message.ViewState
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.top.childpage.newgame.item.NewGameItem
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The new-games page groups the server's new games by game type. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class NewGamePageViewModelTest {
    /**
     * Read once per test instance, before the test starts the server, so restoreServerSetting can
     * put the property back, or clear it if it was unset.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun newGamesComeInOneGroupPerType() {
        ContentServer.start()
        val vm = NewGamePageViewModel()
        vm.getNewGame(false, 1L, "new", 0, 8, 0)
        // Up to 200 rounds of a 25 ms sleep plus a main-looper idle, about five seconds; if
        // Success never comes, the cast below fails the test.
        for (i in 0 until 200) {
            if (vm.newGameStateFlow.value is ViewState.Success) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        // Only NewGameItem entries count as groups; items of any other kind in the list are
        // skipped, and collapseList!! fails if the first group has no list.
        val groups = (vm.newGameStateFlow.value as ViewState.Success).data.filterIsInstance<NewGameItem>()
        assertEquals(listOf("经营策略", "棋牌桌游", "动作冒险", "休闲益智"), groups.map { it.title })
        assertEquals("美食餐厅", groups[0].collapseList!![0].gameName)
    }
}

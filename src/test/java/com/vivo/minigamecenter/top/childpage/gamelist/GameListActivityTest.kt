/*
 * Opens GameListActivity through the "/gameList" route with module id "11" and polls until its
 * adapter has items. The items must be exactly three SingleGameItems, in the order the server
 * gives them.
 */
package com.vivo.minigamecenter.top.childpage.gamelist

import com.vivo.minigamecenter.common.item.SingleGameItem
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import app.storage.PrefsAccessor
import testing.openRoute

/** The module game list (/gameList) opened with a module id pages that module's games from the server. */
@RunWith(RobolectricTestRunner::class)
class GameListActivityTest {
    /**
     * Saved inside the test body, so if the test fails before reading it, restore sees null and
     * clears the property.
     */
    private var setting: String? = null

    @After
    fun restoreServerSetting() {
        if (setting == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, setting!!)
    }

    @Test
    fun listsTheModulesGames() {
        setting = System.getProperty(ContentServer.SETTING)
        ContentServer.start()
        // The openRoute helper opens the route with the module's id and name as extras and returns
        // the page's list.
        val adapter = openRoute(GameListActivity::class.java, "/gameList") { it.putExtra("module_id", "11").putExtra("module_name", "m") }.adapter!!
        // Polls for up to about 5 s, idling the main looper each round so the loaded page reaches
        // the adapter.
        for (i in 0 until 200) {
            if (adapter.getItemList().isNotEmpty()) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        val games = adapter.getItemList().map { (it as SingleGameItem).pkgName }
        // Comparing lists checks order as well as membership.
        assertEquals(listOf("com.example.game01", "com.example.game05", "com.example.game09"), games)
    }
}

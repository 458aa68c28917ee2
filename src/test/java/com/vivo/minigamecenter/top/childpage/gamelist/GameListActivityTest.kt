/*
 * Opens the module game list for module 11 against the content server. It checks which games the
 * list shows and that the page holds one watcher of the navigation-gesture setting across pause,
 * resume and destroy. Each test saves the content-server property before starting the server, and
 * the @After method puts it back.
 */
package com.vivo.minigamecenter.top.childpage.gamelist

import android.content.Intent
import android.provider.Settings
import com.vivo.minigamecenter.common.item.SingleGameItem
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import app.storage.PrefsAccessor
import testing.openRoute

/** The module game list (/gameList) opened with a module id pages that module's games from the server. */
@RunWith(RobolectricTestRunner::class)
class GameListActivityTest {
    /**
     * Stays null until a test reads the property. restoreServerSetting treats null as "was unset"
     * and clears the property, which also happens if a test fails before assigning it.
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
        val adapter = openRoute(GameListActivity::class.java, "/gameList") { it.putExtra("module_id", "11").putExtra("module_name", "m") }.adapter!!
        // Polls up to 200 times with 25 ms sleeps, about five seconds in all, idling the main
        // looper each round so posted results reach the adapter. If the list is still empty after
        // that, the assertion below sees an empty list and fails.
        for (i in 0 until 200) {
            if (adapter.getItemList().isNotEmpty()) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        val games = adapter.getItemList().map { (it as SingleGameItem).pkgName }
        assertEquals(listOf("com.example.game01", "com.example.game05", "com.example.game09"), games)
    }

    /** Leaving the list and coming back keeps one watcher of the navigation setting; closing the page removes it. */
    @Test
    fun returningToTheListKeepsOneNavigationSettingWatcher() {
        setting = System.getProperty(ContentServer.SETTING)
        ContentServer.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), GameListActivity::class.java).putExtra("module_id", "11").putExtra("module_name", "m")
        val controller = Robolectric.buildActivity(GameListActivity::class.java, intent).setup()
        val watchers = { shadowOf(controller.get().contentResolver).getContentObservers(Settings.Secure.getUriFor("navigation_gesture_on")).size }
        // A pause followed by a resume must not leave a second observer on navigation_gesture_on,
        // so the count must be exactly 1.
        controller.pause().resume()
        assertEquals(1, watchers())
        // After destroy, the shadow content resolver must list no observer for the setting's URI.
        controller.pause().stop().destroy()
        assertEquals(0, watchers())
    }
}

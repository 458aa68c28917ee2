/*
 * Tests CacheGamePresenter with no UI. A stub CacheGameView keeps whatever showGameList receives,
 * and getCacheGames runs in a coroutine on Dispatchers.Main. The test polls the main looper until
 * the list arrives or about five seconds pass. The result must be six GameItems whose package
 * names and icon URLs come from the local content server.
 */
package com.vivo.minigamecenter.top.childpage.cachegame

import app.grid.TypedItem
import app.list.item.GameItem
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import contentserver.ContentServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The cache zone lists the server's cache games; without the game platform they are shown as they come. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CacheGamePresenterTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun cacheZoneListsTheServersGames() {
        ContentServer.start()
        val app = RuntimeEnvironment.getApplication()
        LocalJsonCache.initCache(app)
        // Null means nothing has been delivered yet. A null list passed to showGameList also
        // leaves it null, and the !! below then fails.
        var shown: ArrayList<TypedItem>? = null
        val view = object : CacheGameView {
            override fun showGameList(list: ArrayList<TypedItem>?) { shown = list }
            override fun hideLoading() {}
            override fun onInit() {}
            override fun isFinishing() = false
            override fun onDetach() {}
        }
        // Under Robolectric, Dispatchers.Main runs on the main looper that the loop below idles.
        // All four trailing arguments are passed as false or null.
        GlobalScope.launch(Dispatchers.Main) { CacheGamePresenter(app, view).getCacheGames(false, null, null, null) }
        // Up to 200 rounds of a 25 ms sleep, about 5 s in all. Each round idles the main looper so
        // a result posted there gets delivered.
        for (i in 0 until 200) {
            if (shown != null) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        val games = shown!!.map { (it as GameItem).game }
        assertEquals(6, games.size)
        // Each icon URL must begin with the base that ContentServer.start() returns, so the icons
        // were served by the same local server.
        assertTrue(games.all { it.pkgName!!.startsWith("com.example.") && it.icon!!.startsWith(ContentServer.start()) })
    }
}

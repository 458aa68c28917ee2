/*
 * Drives the cache games page two ways. The first test starts the local content server and routes
 * "/cacheGame" from a bare activity. It then builds CacheGameActivity from the intent the router
 * started, waits for the adapter's items and lays the list out at a fixed size to check that game
 * cells bind. The second test points the server setting elsewhere and waits for the adapter's
 * status view to become an ErrorView. The server setting is a system property, saved when the test
 * object is built and put back after each test.
 */
package com.vivo.minigamecenter.top.childpage.cachegame

import android.app.Activity
import android.view.View
import app.recommend.GameItemViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.grid.SuperRecyclerAdapter
import app.list.item.GameItem
import app.router.VRouter
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.widgets.state.ErrorView
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.waitFor

/** The cache games page (/cacheGame) lists the content server's cache games. */
@RunWith(RobolectricTestRunner::class)

class CacheGameActivityTest {
    /**
     * Read when JUnit builds the test object, which happens before the test body can change the
     * property; each test gets a new object.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServerSetting() {
        // A null original must be cleared rather than set back, because System.setProperty rejects
        // a null value.
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun cacheGameRouteListsTheServersCacheGames() {
        ContentServer.start()
        // The page reads through LocalJsonCache, so it is given the application before the page is
        // built.
        LocalJsonCache.initCache(RuntimeEnvironment.getApplication())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.navigation(from, "/cacheGame")
        // The intent that VRouter started is replayed into a Robolectric-built CacheGameActivity,
        // so the page gets whatever the route put in it.
        val page = Robolectric.buildActivity(CacheGameActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val adapter = page.findViewById<RecyclerView>(R.id.rv_game_list).adapter as SuperRecyclerAdapter<*, *>
        waitFor { adapter.getItemList().isNotEmpty() }
        val games = adapter.getItemList().map { (it as GameItem).game.pkgName }
        assertEquals(6, games.size)
        // filter keeps order, so equality means no package name was dropped: every one starts with
        // "com.example.".
        assertEquals(games, games.filter { it!!.startsWith("com.example.") })
        // The games' cells are laid out (the holder sizes each cell's spacer as a ConstraintLayout child).
        val list = page.findViewById<RecyclerView>(R.id.rv_game_list)
        // Measures and lays the list out by hand at 1080 by 4000 pixels so RecyclerView creates
        // and binds child holders. The check then needs at least one GameItemViewHolder among
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        assertTrue((0 until list.childCount).any { list.getChildViewHolder(list.getChildAt(it)) is GameItemViewHolder })
    }

    @Test
    fun aFailedLoadWithNoSavedListShowsTheRetryView() {
        // The setting now names an address the test expects every request to fail against, and no
        // list has been saved, so loading ends in the error state instead of games.
        System.setProperty(ContentServer.SETTING, "http://127.0.0.1:9/")
        LocalJsonCache.initCache(RuntimeEnvironment.getApplication())
        val page = Robolectric.buildActivity(CacheGameActivity::class.java).setup().get()
        val adapter = page.findViewById<RecyclerView>(R.id.rv_game_list).adapter as SuperRecyclerAdapter<*, *>
        // Polls until the error view is in place; the assertion after it reports the failure if
        // the wait ran out.
        waitFor { adapter.getStatusView() is ErrorView }
        assertTrue(adapter.getStatusView() is ErrorView)
    }
}

/*
 * Runs the cache page inside a bare FragmentActivity against the local content server. It checks
 * that the page's list fills with six games and that a tapped game starts an activity whose data
 * is a vminigame URI. Both tests go through openCachePage, whose steps must run in order: start
 * the server, initialise the JSON cache, set the build flavour, then build the host and add the
 * fragment. restore undoes the process-wide state these steps and the taps touch: the build-config
 * service, GameStartHelper's static startType, and the content-server system property.
 */
package com.vivo.minigamecenter.top.childpage.cachegame

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.gamestart.GameStartHelper
import app.grid.SuperRecyclerAdapter
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.top.R
import config.BuildConfigProvider
import config.BuildConfigService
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
import org.robolectric.annotation.Config
import testing.waitFor

/** The Home tab's cache page lists the content server's cache games; a tapped game starts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CacheGameFragmentTest {
    /**
     * Read when JUnit creates the test instance, before any test here starts the server, so it
     * holds the earlier value. A null means the property was unset, and restore then clears it
     * instead of setting it.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restore() {
        BuildConfigProvider.service = null
        // The static startType is reset by reflection to null, so a start type left behind by one
        // test cannot reach the next test's start URI, which the second test checks.
        GameStartHelper::class.java.getDeclaredField("startType").apply { isAccessible = true }.set(null, null)
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    /** The cache page in a host activity, against the content server, in a common build: its game list. */
    private fun openCachePage(): RecyclerView {
        ContentServer.start()
        LocalJsonCache.initCache(RuntimeEnvironment.getApplication())
        // The anonymous service answers "common" as the build config. restore sets the provider
        // back to null after each test.
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = CacheGameFragment.newInstance(3L, 2, "cache")
        // commitNow runs the transaction at once, so requireView on the next line finds the
        // fragment's view. With a plain commit, the view would not exist yet and requireView would
        // throw.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page.requireView().findViewById(R.id.rv_game_list)
    }

    @Test
    fun cachePageListsTheServersGamesAndATappedGameStarts() {
        val app = RuntimeEnvironment.getApplication()
        val list = openCachePage()
        val adapter = list.adapter as SuperRecyclerAdapter<*, *>
        // The server's answer arrives asynchronously, so the count is read only once the list is
        // non-empty. The assertion expects six cache games from the server.
        waitFor { adapter.getItemList().isNotEmpty() }
        assertEquals(6, adapter.getItemList().size)

        // The row's click as the adapter hands it on: the first game, view type 1302.
        adapter.itemClickListener!!.onItemClick(adapter.getItemList()[0], list, 0, 1302)

        // nextStartedActivity takes the earliest intent started on the application. If no start
        // happened it is null, and the !! throws.
        assertEquals("vminigame", shadowOf(app).nextStartedActivity.data!!.scheme)
    }

    /** A tapped game on the cache page starts with the page's start type. */
    @Test
    fun aTappedCacheGameStartsWithTheCachePagesStartType() {
        val app = RuntimeEnvironment.getApplication()
        val list = openCachePage()
        waitFor { (list.adapter as SuperRecyclerAdapter<*, *>).getItemList().isNotEmpty() }
        // Measuring at 1080x2000 and laying out forces a layout pass now, so the arrived items get
        // child views and getChildAt(0) is the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // Unlike the first test's direct listener call, this goes through the row view's own click
        // handling.
        list.getChildAt(0).performClick()

        // The start type must appear in the URI's string form as the unquoted value followed by a
        // closing brace. So it has to be the last key, and any change in its quoting or key order
        // fails the check.
        assertTrue(shadowOf(app).nextStartedActivity.data.toString().contains("\"type\":wuwangzhuanqu}"))
    }
}

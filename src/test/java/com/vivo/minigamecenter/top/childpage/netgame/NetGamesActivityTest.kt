/*
 * Routes "/netGame", builds NetGamesActivity from the started intent and waits for the first
 * page's GameListAdapter to load. That adapter sits on the rv_net_games list in the fragment
 * tagged "f0". Its package names must be exactly the three expected games, compared as a set so
 * their order does not matter.
 */
package com.vivo.minigamecenter.top.childpage.netgame

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.router.VRouter
import app.router.dsl.openPath
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.gamelist.GameListAdapter
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.waitFor

/** "/netGame" opens the online games; the first label's page lists the server's role-play games. */
@RunWith(RobolectricTestRunner::class)

class NetGamesActivityTest {
    /**
     * Captured when the test object is built, before the test starts the content server.
     */
    private val setting: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServerSetting() {
        if (setting == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, setting)
    }

    @Test
    fun netGameRouteListsTheFirstLabelsGames() {
        ContentServer.start()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/netGame")
        val activity = Robolectric.buildActivity(NetGamesActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // Evaluated again on each poll, and null until the fragment, its view and the adapter all
        // exist.
        val list = { activity.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.rv_net_games)?.adapter as GameListAdapter? }
        waitFor { list()?.getItemList()?.isNotEmpty() == true }
        // The package names are compared as a set, so order does not matter and a repeated name
        // would collapse into one.
        assertEquals(setOf("com.example.game02", "com.example.game06", "com.example.game10"),
            list()!!.getItemList().map { (it as SingleGameItem).pkgName }.toSet())
    }
}

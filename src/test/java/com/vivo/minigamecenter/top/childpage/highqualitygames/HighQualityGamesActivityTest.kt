/*
 * Routes "/highQualityGames" from a bare activity, builds HighQualityGamesActivity from the
 * started intent and waits for its HighQualityAdapter to hold the server's feed. The first item
 * must be an HQBigCardViewData, with more items after it. The test then scrolls to the last item
 * and takes the page through pause, stop and destroy, so leaving the page after a scroll must not
 * throw.
 */
package com.vivo.minigamecenter.top.childpage.highqualitygames

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.highquality.HighQualityAdapter
import app.router.VRouter
import app.router.dsl.openPath
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQBigCardViewData
import com.vivo.minigamecenter.top.R
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.waitFor

/** "/highQualityGames" opens the high-quality games page, which lists the server's feed from its big card on. */
@RunWith(RobolectricTestRunner::class)
class HighQualityGamesActivityTest {
    private val setting: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServerSetting() {
        if (setting == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, setting)
    }

    @Test
    fun routeListsTheServersHighQualityGames() {
        ContentServer.start()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/highQualityGames")
        // Keeps the controller as well as the activity, so the lifecycle can be driven at the end.
        val page = Robolectric.buildActivity(HighQualityGamesActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val activity = page.get()
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_game_list).adapter as HighQualityAdapter
        // getItems() can be null before loading; comparing with true treats null as not loaded
        // yet.
        waitFor { adapter.getItems()?.isNotEmpty() == true }
        val items = adapter.getItems()!!
        assertTrue(items.size > 1)
        assertTrue(items[0] is HQBigCardViewData)
        // Leaving the page after scrolling it pauses its video cards' cover loads, whose placeholder is read by number.
        activity.findViewById<RecyclerView>(R.id.rv_game_list).scrollToPosition(items.size - 1)
        // Lets the scroll bind the later cards before the page is paused.
        ShadowLooper.idleMainLooper()
        // The test passes if this shutdown sequence completes without an exception.
        page.pause().stop().destroy()
    }
}

/*
 * Puts an exposure-aware layout on screen at 200x200, binds a ListContainer provider, and counts
 * the trace events VivoDataReport records after ExposureReporter's batch is flushed and
 * manualReportBySDK is asked to send. The recorded events are shared by the process and grow
 * across tests. So each test first flushes and sends what earlier tests left, takes the count as a
 * baseline, then triggers onAttach and checks only the new events.
 */
package com.vivo.minigamecenter.core.utils.exposure.widget

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import app.exposure3.ModuleExposure
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.trace.TraceEvent
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import exposure.ExposureReporter
import expose.SignInExposeKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import report2.GameReport

/** A card that is mostly on screen reports its module once, with its games, in the delayed batch. */
@RunWith(RobolectricTestRunner::class)
class ExposureReportingTest {

    /**
     * Keeps only TraceEvents with the module card's event id; the list also holds events from
     * earlier tests.
     */
    private fun moduleEvents() = VivoDataReport.getInstance().sentEvents
        .filterIsInstance<TraceEvent>().filter { it.eventId == "001|002|02|113" }

    @Test
    fun aVisibleModuleCardIsReportedOnceWithItsGames() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = ExposureConstraintLayout(activity)
        // A fixed 200x200 size gives the card real bounds, and idling the main looper lets layout
        // run, so the on-screen check sees a laid-out view.
        activity.setContentView(card, ViewGroup.LayoutParams(200, 200))
        shadowOf(Looper.getMainLooper()).idle()
        card.bindProvider(object : ListContainer {
            override fun getExtras(): ExtraInfo = ModuleExposure("7", "0", "1", "Hot", null, "1", "home", "0", null)
            override fun getContainer(): ViewGroup? = null
            override fun getTitle(position: Int): String = "com.game.one0"
            // One game per row, whose package the final assertion looks for in game_array.
            override fun getRowItems(row: Int): List<JsonSource> = listOf(GameReport("com.game.one", "0", "1", null))
        }, false)
        // what earlier tests' cards left in the batch goes first
        ExposureReporter.getInstance().flush()
        VivoDataReport.getInstance().manualReportBySDK("113")
        // The baseline is taken after flushing leftovers, so events from earlier tests' cards are
        // not counted as this card's.
        val before = moduleEvents().size

        card.onAttach()
        // A second attach of the same card must not add a second report; the test expects exactly
        // one.
        card.onAttach()
        ExposureReporter.getInstance().flush()
        VivoDataReport.getInstance().manualReportBySDK("113")

        // drop(before) keeps only events sent after the baseline.
        val sent = moduleEvents().drop(before)
        assertEquals(1, sent.size)
        assertTrue(sent[0].params["game_array"]!!.contains("com.game.one"))
    }

    /** A row whose key reports even without games (as the sign-in card's keys do) reports once while its provider has no games yet. */
    @Test
    fun aVisibleRowWithNoGamesYetReportsItsKey() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = ExposureRelativeLayout(activity)
        activity.setContentView(row, ViewGroup.LayoutParams(200, 200))
        shadowOf(Looper.getMainLooper()).idle()
        row.bindProvider(object : ListContainer {
            override fun getExtras(): ExtraInfo = SignInExposeKey("12", "签到")
            override fun getContainer(): ViewGroup? = null
            override fun getTitle(position: Int): String = "签到"
            // A null row list means the provider has no games yet; the key alone must still
            // report.
            override fun getRowItems(row: Int): List<JsonSource>? = null
        }, false)
        // A lambda, so each call counts the list as it stands; this event id differs from the
        // module card's.
        val events = { VivoDataReport.getInstance().sentEvents.filterIsInstance<TraceEvent>().count { it.eventId == "026|024|02|113" } }
        ExposureReporter.getInstance().flush()
        VivoDataReport.getInstance().manualReportBySDK("113")
        val before = events()

        row.onAttach()
        ExposureReporter.getInstance().flush()
        VivoDataReport.getInstance().manualReportBySDK("113")

        // Exactly one new event, even though the provider returned no games.
        assertEquals(1, events() - before)
    }
}

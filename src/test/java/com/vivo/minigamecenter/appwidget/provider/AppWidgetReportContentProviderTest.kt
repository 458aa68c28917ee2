/*
 * Passes one game-view record to the report provider's static report call. It then reads the last
 * event the analytics SDK recorded and checks its event id and the package, game type and source
 * parameters taken from the record.
 */
package com.vivo.minigamecenter.appwidget.provider

import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.trace.TraceEvent
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpGameViewData
import com.vivo.minigamecenter.core.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A widget's game exposure goes through the report provider into the analytics trace. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AppWidgetReportContentProviderTest {
    @Test
    fun gameExposureIsTracedWithTheReportKeys() {
        AppUtils.application = RuntimeEnvironment.getApplication()
        // Apart from the package name, the only non-zero values are the 2 and the final 1. The
        // assertions expect them back as the strings game_type "2" and des_source "1".
        AppWidgetReportContentProvider.reportGameView(RlpGameViewData(0, 0, 0, 0, 0, 0, "", 0, "Game One", 0,
            "com.example.game01", 2, "", 0L, 1))

        // Only the last sent event is checked, so earlier events in the run do not matter. The
        // cast fails if that event is not a trace event.
        val event = VivoDataReport.getInstance().sentEvents.last() as TraceEvent
        assertEquals("034|001|02|113", event.eventId)
        assertEquals("com.example.game01", event.params["package"])
        assertEquals("2", event.params["game_type"])
        assertEquals("1", event.params["des_source"])
    }
}

/*
 * Reads the events captured by the analytics SDK's report instance to check two paths. The first
 * is a click report from SysMessageReport, found without any manual flush. The second is a delayed
 * single event, which the test flushes with manualReportBySDK before it looks.
 */
package app.report

import app.report.system.SysMessageReport
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.single.SingleEvent
import com.vivo.analytics.trace.TraceEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Feature reports go out through DataReportUtils as app 113's events, with the common ids added. */
@RunWith(RobolectricTestRunner::class)
class DataReportUtilsTest {
    /**
     * One instance collects sentEvents for both tests, so each test picks its event by id with
     * last or single instead of relying on the list's size.
     */
    private val report = VivoDataReport.getInstance()

    @Test
    fun aClickReportGoesOutAtOnceWithTheCommonIds() {
        SysMessageReport.reportClick(true, "push")
        val event = report.sentEvents.filterIsInstance<TraceEvent>().last { it.eventId == "036|002|01|113" }
        // Passing true to reportClick is expected to yield the click type "0".
        assertEquals("0", event.params["b_click_type"])
        assertEquals("push", event.params["module_name"])
        assertTrue(event.params.containsKey("pid") && event.params.containsKey("mini_uuid"))
    }

    @Test
    fun aDelayedEventGoesOutWithTheAppsReportAndAnEmptyKeyIsDropped() {
        DataReportUtils.reportSingleDelay("test|delay|113", hashMapOf("k" to "v"))
        // An empty id with null params is reported at once; the final assertion checks that no
        // single event with an empty or null id was sent.
        DataReportUtils.reportSingleImmediate("", null)
        report.manualReportBySDK("113")
        val delayed = report.sentEvents.filterIsInstance<SingleEvent>().single { it.eventId == "test|delay|113" }
        assertEquals("v", delayed.params["k"])
        assertTrue(report.sentEvents.filterIsInstance<SingleEvent>().none { it.eventId.isNullOrEmpty() })
    }
}

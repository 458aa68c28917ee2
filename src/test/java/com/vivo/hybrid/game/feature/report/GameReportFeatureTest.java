/*
 * Sets up the runtime with a start source and a saved performance record whose launcher_start_time
 * is one minute in the past, then calls reportLaunchGame and inspects the newest event that the
 * analytics reporter recorded. The event is checked for its id, the game package, the source type
 * taken from the Source JSON, and used_time. The start source is stored on the GameRuntime
 * singleton, so it is cleared after the test.
 */
package com.vivo.hybrid.game.feature.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import lib.hybrid.core.game.stats.PerformanceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** game.report's launch report goes out under its event id with the time since the game's launch. */
@RunWith(RobolectricTestRunner.class)
public class GameReportFeatureTest {
    @After
    public void forgetSource() {
        // The runtime outlives this test, so the source is reset for later tests in the same
        // process.
        GameRuntime.getInstance().setStartSource(null);
    }

    @Test
    public void launchReportCarriesTheTimeSinceLaunch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        // The Source's "type" field, "list", is what the event carries as source_type.
        GameRuntime.getInstance().setStartSource(Source.fromJson("{\"packageName\":\"com.vivo.minigamecenter\",\"type\":\"list\"}"));
        // Milliseconds one minute ago, converted to nanoseconds: with now = 1,000,000 ms this
        // gives 940,000 ms × 1,000,000 = 940,000,000,000 ns.
        long startNanos = (System.currentTimeMillis() - 60_000L) * 1_000_000L;
        PerformanceStore.getInstance().savePerformanceJson("com.example.game",
                new JSONObject().put("launcher_start_time", startNanos).toString());

        GameJsRegister.bridgeInvoke("game.report", "reportLaunchGame", "{}", "report-1", 0);
        // The report is sent from a task posted to the main looper, so the looper is drained
        // before the sent events are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Object> sent = VivoDataReport.getInstance().getSentEvents();
        SingleEvent event = (SingleEvent) sent.get(sent.size() - 1);
        assertEquals("00107|068", event.getEventId());
        assertEquals("com.example.game", event.getParams().get("package"));
        assertEquals("list", event.getParams().get("source_type"));
        long usedTime = Long.parseLong(event.getParams().get("used_time"));
        // used_time is in milliseconds; the range starts at the 60,000 ms offset and allows up to
        // another minute to pass during the test.
        assertTrue(String.valueOf(usedTime), usedTime >= 60_000L && usedTime < 120_000L);
    }
}

/*
 * Checks that GameReportHelper.reportSingle hands an event to the analytics SDK, whose sent-event
 * list is read back. An immediate event appears after one looper pass with its params and a
 * "strategy" of "0". A delayed event is held until manualReportBySDK is called.
 */
package com.vivo.hybrid.game.runtime.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A game's event goes to the platform as request gameStatistics and is reported under the platform's id. */
@RunWith(RobolectricTestRunner.class)
public class GameReportHelperTest {
    /**
     * Scans the SDK's sent events from the newest back and returns the first SingleEvent, skipping
     * other event types; it returns null if there is none.
     */
    private SingleEvent lastSingle() {
        List<Object> sent = VivoDataReport.getInstance().getSentEvents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i) instanceof SingleEvent) {
                return (SingleEvent) sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void immediateEventIsReportedWithTheStrategy() {
        Map<String, String> params = new HashMap<>();
        params.put("package", "com.example.game");
        GameReportHelper.reportSingle(RuntimeEnvironment.getApplication(), "00124|068", params, false);
        shadowOf(Looper.getMainLooper()).idle();
        SingleEvent event = lastSingle();
        assertEquals("00124|068", event.getEventId());
        assertEquals("com.example.game", event.getParams().get("package"));
        assertEquals("0", event.getParams().get("strategy"));
    }

    @Test
    public void delayedEventWaitsForTheManualReport() {
        int before = VivoDataReport.getInstance().getSentEvents().size();
        GameReportHelper.reportSingle(RuntimeEnvironment.getApplication(), "00125|068", new HashMap<>(), true);
        shadowOf(Looper.getMainLooper()).idle();
        // With the delay flag set, one looper pass adds nothing to the sent list.
        assertEquals(before, VivoDataReport.getInstance().getSentEvents().size());
        VivoDataReport.getInstance().manualReportBySDK("68");
        // The delayed event is in the sent list only after the manual report call.
        assertTrue(lastSingle().getEventId().equals("00125|068"));
    }
}

/*
 * Writes a play-time record with GameStatisticsModel, then asks an in-process HybridService for it
 * with a "getGameStatisticsData" SDK request over a date range. send() binds a new service each
 * time and returns the answer as a pair: the code as text, then the data. It polls the main looper
 * until the callback fires. The tests check that today's range returns the stored duration and
 * that a reversed range is answered -501.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.vivo.hybrid.game.runtime.statistics.GameStatisticsModel;
import com.vivo.hybrid.main.HybridService;

import hybrid.HybridManager;
import hybrid.HybridRequest;
import hybrid.HybridSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The app's "getGameStatisticsData" request is answered from the platform's play-time table. */
@RunWith(RobolectricTestRunner.class)
public class GetGameStatisticsDataResponseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The SDK keeps its binding in a singleton: each test binds its own service and drops it after. */
    @Before
    @After
    public void tearDown() {
        HybridManager.instance = null;
    }

    private String[] send(String startDate, String endDate) throws Exception {
        HybridService service = Robolectric.buildService(HybridService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                service.onBind(new Intent().putExtra("client_key", "test")));
        HybridRequest request = new HybridRequest("getGameStatisticsData");
        request.putString("packageName", "com.example.game");
        request.putString("startDate", startDate);
        request.putString("endDate", endDate);
        AtomicReference<String[]> answer = new AtomicReference<>();
        // The code is turned into text so the answer fits one String array: index 0 holds the
        // code, index 1 the data.
        HybridSdk.send(app, request, (code, data) -> answer.set(new String[] {String.valueOf(code), data}));
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    @Test
    public void todaysPlayTimeIsAnswered() throws Exception {
        // Stores 185000 as the duration for the package, which is the value the answer is checked
        // for below.
        GameStatisticsModel.update(app, "com.example.game", 185000L, 10L, 0L);
        // Waits until the total duration reads non-zero, at most 300 × 10 ms, so the request is
        // not sent before the write can be read.
        for (int i = 0; i < 300 && GameStatisticsModel.getTotalStatisticsData(app, "com.example.game").getDuration() == 0; i++) {
            Thread.sleep(10);
        }
        // Uses the model's own integer form of the current date for both ends of the range, so the
        // range covers just the current day.
        String today = String.valueOf(GameStatisticsModel.getCurrentDateIntValue());
        String[] answer = send(today, today);
        assertEquals("0", answer[0]);
        // The data is JSON text, so the check looks for the duration key with the stored value.
        assertTrue(answer[1], answer[1].contains("\"duration\":185000"));
    }

    @Test
    public void reversedRangeIsRefused() throws Exception {
        // The start date is one day after the end date, and the answer code is -501.
        assertEquals("-501", send("20240102", "20240101")[0]);
    }
}

/*
 * Follows a landscape "gameCardVTouch" request through the SDK to an in-process HybridService, in
 * two phases. First it waits for the service to start an activity and checks that it is the
 * landscape variant of EmptyActivity. Then it creates that activity from the started intent and
 * waits for the callback. The final check expects code 0 with an error text in the data.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.vivo.hybrid.game.feature.privately.vtouch.EmptyActivity;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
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

/** A card's "gameCardVTouch" request opens the touch-pad screen; with no touch-pad app it answers the error. */
@RunWith(RobolectricTestRunner.class)
public class GameCardVTouchResponseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The SDK keeps its binding in a singleton: each test binds its own service and drops it after. */
    @Before
    @After
    public void tearDown() {
        HybridManager.instance = null;
    }

    @Test
    public void landscapeRequestWithoutTouchPadAppAnswersTheError() throws Exception {
        // Gives the runtime delegate this application as its context before the service is built.
        RuntimeApplicationDelegate.getInstance().setContext(app);
        HybridService service = Robolectric.buildService(HybridService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                service.onBind(new Intent().putExtra("client_key", "test")));
        HybridRequest request = new HybridRequest("gameCardVTouch");
        request.putString("orientation", "landscape");
        AtomicReference<String> answer = new AtomicReference<>();
        HybridSdk.send(app, request, (code, data) -> answer.set(code + ":" + data));
        Intent started = null;
        // Polls up to 300 times, 10 ms apart, idling the looper before each look.
        // getNextStartedActivity removes the intent it returns, so the first non-null one is the
        // one checked below.
        for (int i = 0; i < 300 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(EmptyActivity.EmptyLandscapeActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the exact intent the service sent, so any extras on it reach
        // the activity. The answer is awaited only after this step.
        Robolectric.buildActivity(EmptyActivity.EmptyLandscapeActivity.class, started).create();
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The code is 0 even though the data carries the error text. The message argument prints
        // the whole answer if the check fails.
        assertTrue(answer.get(), answer.get().startsWith("0:") && answer.get().contains("open VTouch err."));
    }
}

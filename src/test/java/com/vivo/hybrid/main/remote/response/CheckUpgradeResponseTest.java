/*
 * Sends one "checkUpgrade" request through the SDK to a HybridService built in-process by
 * Robolectric. The service's binder is registered as the one the application receives when it
 * binds that component. The test pumps the main looper until the callback records a code, then
 * checks that the code is 0.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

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

import java.util.concurrent.atomic.AtomicInteger;

/** The app's "checkUpgrade" request: with no platform upgrade service the platform answers 0 at once. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpgradeResponseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The SDK keeps its binding in a singleton: each test binds its own service and drops it after. */
    @Before
    @After
    public void tearDown() {
        // Clearing the singleton before each test makes HybridSdk.send bind again to the service
        // registered in that test, instead of reusing a binder from an earlier test. Clearing it
        // after keeps the next test from inheriting the binding.
        HybridManager.instance = null;
    }

    @Test
    public void upgradeCheckIsAnswered() throws Exception {
        HybridService service = Robolectric.buildService(HybridService.class).create().get();
        // Robolectric hands this binder to any bindService aimed at the HybridService component,
        // so the SDK talks to the real service in the same process. The intent with its client_key
        // extra is the one passed to onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                service.onBind(new Intent().putExtra("client_key", "test")));
        HybridRequest request = new HybridRequest("checkUpgrade");
        request.putString("byUser", "true");
        // Integer.MIN_VALUE marks that no answer has come yet, because any real code, 0 included,
        // replaces it.
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        HybridSdk.send(app, request, (c, data) -> code.set(c));
        // Polls at most 300 times, 10 ms apart (about 3 s), idling the main looper on each pass so
        // posted callbacks run. The loop stops as soon as a code is set.
        for (int i = 0; i < 300 && code.get() == Integer.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, code.get());
    }
}

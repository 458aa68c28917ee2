/*
 * Checks which render service a "startOffscreenGame" request names. start sends the request
 * through HybridSdk and polls until the answer string arrives. The test binds one fresh
 * HybridService and makes three calls whose expected answers depend on their order: two plain
 * starts, then one keep-live start.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertTrue;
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

import java.util.concurrent.atomic.AtomicReference;

/** "startOffscreenGame" names the render service to bind: the two plain processes take turns. */
@RunWith(RobolectricTestRunner.class)
public class StartOffscreenGameResponseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The SDK keeps its binding in a singleton: each test binds its own service and drops it after. */
    @Before
    @After
    public void tearDown() {
        HybridManager.instance = null;
    }

    /**
     * Sends a start for a fixed app id and returns the answer string, or null if none came within
     * 300 rounds of 10 ms.
     */
    private String start(boolean keepLive) throws Exception {
        HybridRequest request = new HybridRequest("startOffscreenGame");
        request.putString("appId", "com.example.offscreen");
        // This flag decides whether the answer names the keep-live service family or a plain one.
        request.putBoolean("isKeepLive", keepLive);
        request.putString("sourcePkg", "com.vivo.hybrid");
        AtomicReference<String> answer = new AtomicReference<>();
        HybridSdk.send(app, request, (code, data) -> answer.set(data));
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    @Test
    public void plainStartsAlternateAndKeepLiveUsesItsOwnService() throws Exception {
        HybridService service = Robolectric.buildService(HybridService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                service.onBind(new Intent().putExtra("client_key", "test")));
        // On a new service the first plain start names Game1 and the second names Game0, so the
        // plain services alternate; the keep-live start names its own service, GameAL0.
        assertTrue(start(false).contains("OffscreenRenderService$Game1"));
        assertTrue(start(false).contains("OffscreenRenderService$Game0"));
        assertTrue(start(true).contains("OffscreenRenderALService$GameAL0"));
    }
}

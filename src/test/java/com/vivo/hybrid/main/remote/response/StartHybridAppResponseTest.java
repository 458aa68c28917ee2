package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.vivo.hybrid.game.runtime.hapjs.runtime.RuntimeActivity;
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

/** The app's "startHybridApp" request opens the game in the platform's game Activity. */
@RunWith(RobolectricTestRunner.class)
public class StartHybridAppResponseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The SDK keeps its binding in a singleton: each test binds its own service and drops it after. */
    @Before
    @After
    public void tearDown() {
        HybridManager.instance = null;
    }

    @Test
    public void startRequestOpensTheGameActivity() throws Exception {
        HybridService service = Robolectric.buildService(HybridService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                service.onBind(new Intent().putExtra("client_key", "test")));
        HybridRequest request = new HybridRequest("startHybridApp");
        request.putString("packageName", "com.example.game");
        request.putString("type", "m_splash");
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        HybridSdk.send(app, request, (c, data) -> code.set(c));
        Intent started = null;
        for (int i = 0; i < 300 && (started == null || code.get() == Integer.MIN_VALUE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (started == null) {
                started = shadowOf(app).getNextStartedActivity();
            }
            Thread.sleep(10);
        }
        assertEquals(0, code.get());
        assertEquals(RuntimeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.game", started.getStringExtra(RuntimeActivity.EXTRA_APP));
        assertTrue(started.getStringExtra(RuntimeActivity.EXTRA_SOURCE).contains("m_splash"));
    }

    @Test
    public void aGameThatIsNotInstalledClosesTheActivity() {
        Intent intent = new Intent(app, RuntimeActivity.class).putExtra(RuntimeActivity.EXTRA_APP, "com.example.absent");
        RuntimeActivity activity = Robolectric.buildActivity(RuntimeActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}

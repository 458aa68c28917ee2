/*
 * Checks the path from a "startHybridApp" request to the platform's game Activity. The first test
 * binds a real HybridService and waits until both the callback code and the started
 * RuntimeActivity intent have arrived. The second shows that RuntimeActivity finishes itself for a
 * package with no files. The third writes a manifest into the cache's resource directory, launches
 * through AppLauncher, and checks that the game view becomes the page's content and the runtime's
 * root. tearDown runs before and after each test, so every test starts with no SDK binding.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.hybrid.game.GameRootView;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.runtime.RuntimeActivity;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.main.HybridService;

import base.hybrid.core.remote.AppLauncher;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import java.util.concurrent.atomic.AtomicInteger;

/** The app's "startHybridApp" request opens the game in the platform's game Activity. */
@RunWith(RobolectricTestRunner.class)
public class StartHybridAppResponseTest {
    /**
     * The application Robolectric created for this test, used for binding and for reading started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The SDK keeps its binding in a singleton: each test binds its own service and drops it after. */
    @Before
    @After
    public void tearDown() {
        HybridManager.instance = null;
    }

    @Test
    public void startRequestOpensTheGameActivity() throws Exception {
        // The service is created for real and its binder is registered, so the SDK's bind connects
        // to it.
        HybridService service = Robolectric.buildService(HybridService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                service.onBind(new Intent().putExtra("client_key", "test")));
        HybridRequest request = new HybridRequest("startHybridApp");
        request.putString("packageName", "com.example.game");
        // The type value is later expected inside the source extra of the started intent.
        request.putString("type", "m_splash");
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        HybridSdk.send(app, request, (c, data) -> code.set(c));
        Intent started = null;
        // Loops until both the started intent and the callback code are present, at most 300
        // rounds of 10 ms, idling the main looper each round.
        for (int i = 0; i < 300 && (started == null || code.get() == Integer.MIN_VALUE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so it is asked only until one
            // is found; asking again would lose it.
            if (started == null) {
                started = shadowOf(app).getNextStartedActivity();
            }
            Thread.sleep(10);
        }
        assertEquals(0, code.get());
        assertEquals(RuntimeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.game", started.getStringExtra(RuntimeActivity.EXTRA_APP));
        // The source extra is a string that contains the request's type rather than equals it.
        assertTrue(started.getStringExtra(RuntimeActivity.EXTRA_SOURCE).contains("m_splash"));
    }

    @Test
    public void aGameThatIsNotInstalledClosesTheActivity() {
        // Nothing is written for this package, so the activity is expected to find no game.
        Intent intent = new Intent(app, RuntimeActivity.class).putExtra(RuntimeActivity.EXTRA_APP, "com.example.absent");
        // Only create is run; the activity has already called finish by the time it returns.
        RuntimeActivity activity = Robolectric.buildActivity(RuntimeActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }

    /** The game view's class loads the engine library through the loader: instrumented, the load is a no-op (no engine here). */
    @Test
    @Config(instrumentedPackages = "vendor.nativeloader.core")
    public void anInstalledGameRunsInTheGameView() throws Exception {
        RuntimeApplicationDelegate.getInstance().setContext(app);
        // The game is written into a package-named directory under the cache's resource root, with
        // a manifest naming the same package.
        File dir = new File(Cache.getResourceRootDir(app), "com.example.shown");
        dir.mkdirs();
        Files.write(new File(dir, "manifest.json").toPath(),
                "{\"package\":\"com.example.shown\",\"name\":\"Shown\"}".getBytes(StandardCharsets.UTF_8));
        // AppLauncher starts the activity through the application, so its intent is taken from the
        // started-activity queue below.
        AppLauncher.launch(app, "com.example.shown", "", new Source(), null);
        ActivityController<RuntimeActivity> page =
                Robolectric.buildActivity(RuntimeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Advancing the main looper's clock by 20 ms also runs work posted with a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        // The page's content view is expected to hold the GameRootView as its first child.
        GameRootView root = (GameRootView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        // The GL surface view sits directly in the root view, and the runtime holds the same root
        // view and the launched package as its app id.
        assertEquals(root, root.getGameGlSurfaceView().getParent());
        assertEquals(root, GameRuntime.getInstance().getGameRootView());
        assertEquals("com.example.shown", GameRuntime.getInstance().getAppId());
        // The page is taken through pause, stop and destroy so the runtime's view is released
        // before the next test.
        page.pause().stop().destroy();
    }
}

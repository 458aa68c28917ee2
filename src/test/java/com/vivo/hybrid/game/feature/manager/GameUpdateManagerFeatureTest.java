/*
 * Checks that game.updateManager's applyUpdate, called through GameJsRegister.bridgeInvoke after
 * the runtime is set up on a fresh activity, ends by finishing that activity.
 */
package com.vivo.hybrid.game.feature.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** game.updateManager's applyUpdate closes the running game so that the platform can apply the update. */
@RunWith(RobolectricTestRunner.class)
public class GameUpdateManagerFeatureTest {
    @Test
    public void applyUpdateClosesTheGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        GameJsRegister.bridgeInvoke("game.updateManager", "applyUpdate", "{}", "update-1", 0);
        // Without this idle, work posted to the main looper would not have run before the
        // isFinishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

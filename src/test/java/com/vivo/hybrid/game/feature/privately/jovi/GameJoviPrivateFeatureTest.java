/*
 * Sets up the shared GameRuntime for a game that has no stored signature file and calls
 * isJoviSupport synchronously, reading the refusal code from the JSON that the bridge returns.
 */
package com.vivo.hybrid.game.feature.privately.jovi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The voice API is private: a game without the platform's signature is refused. */
@RunWith(RobolectricTestRunner.class)
public class GameJoviPrivateFeatureTest {
    @Test
    public void unsignedGameIsNotPermitted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");

        // The answer is returned directly rather than queued, so no looper idling is needed before
        // parsing it.
        String answer = GameJsRegister.bridgeInvoke("game.jovi.private", "isJoviSupport", "{}", "3", 0);
        assertEquals(804, new JSONObject(answer).getInt("code"));
    }
}

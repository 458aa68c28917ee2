/*
 * Starts the game before each test with a Source that names this app's own package as the starter,
 * then calls game.account methods through the bridge. Both calls return synchronously, and each
 * test checks the refusal text carried in the answer's content.
 */
package com.vivo.hybrid.game.feature.service.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** game.account asks for authorization only with a code or token type, and a profile only with a token. */
@RunWith(RobolectricTestRunner.class)
public class GameAccountTest {
    @Before
    public void startGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        // As the game Activity's start does: the game was started from this app.
        Source source = new Source();
        source.setPackageName(activity.getPackageName());
        GameRuntime.getInstance().setStartSource(source);
    }

    @Test
    public void authorizeWithAnotherTypeIsRefused() throws Exception {
        // "password" is neither a code type nor a token type, so authorize answers with this
        // message and makes no request.
        String answer = GameJsRegister.bridgeInvoke("game.account", "authorize", "{\"type\":\"password\"}", "auth-1", 0);
        assertEquals("invalid paramter type", new JSONObject(answer).getString("content"));
    }

    @Test
    public void profileWithoutATokenIsRefused() throws Exception {
        // Empty params carry no accesstoken, so getProfile answers with this message.
        String answer = GameJsRegister.bridgeInvoke("game.account", "getProfile", "{}", "prof-1", 0);
        assertEquals("miss parameter accesstoken!", new JSONObject(answer).getString("content"));
    }
}

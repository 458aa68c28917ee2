/*
 * Reports a score through game.rank with no account signed in and reads the answer from the
 * runtime's queue of pending JS calls. The answer may come from another thread, so the code polls
 * the queue while draining the main looper, and then checks the newest entry's answer JSON for the
 * not-logged-in code.
 */
package com.vivo.hybrid.game.feature.rank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Pair;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.vivo.hybrid.game.jsruntime.ParamsObject;

/** game.rank refuses a score report from a signed-out player with its not-logged-in code. */
@RunWith(RobolectricTestRunner.class)
public class GameRankFeatureTest {
    @Test
    public void signedOutScoreReportIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime runtime = GameRuntime.getInstance();
        runtime.setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        // The runtime is one instance for the whole run: answers left by other tests go first.
        runtime.mPendingJsFunctions.clear();
        GameJsRegister.bridgeInvoke("game.rank", "reportUserScore", "{\"score\":10}", "7", 0);
        // Up to 100 rounds of idle plus 10 ms sleep, about one second at most, stopping as soon as
        // anything is queued; if nothing arrives, the get below throws on index -1.
        for (int i = 0; i < 100 && runtime.mPendingJsFunctions.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Pair<String, ?> answer = runtime.mPendingJsFunctions.get(runtime.mPendingJsFunctions.size() - 1);
        String[] args = ((ParamsObject) (Object) answer.second).getDataString();
        // A substring check on the raw answer JSON; the answer itself is the failure message, so a
        // mismatch shows what came back.
        assertTrue(args[1], args[1].contains("20001"));
    }
}

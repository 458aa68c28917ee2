/*
 * Checks that game.accountManager gives the game nothing when the player does not agree. Each test
 * starts the game runtime on a plain activity with a start source, calls a feature method through
 * GameJsRegister.bridgeInvoke, and then acts on the dialog that the call opens. The first test
 * rejects the authorisation dialog and reads the answer queued in GameRuntime.mPendingJsFunctions.
 * The second backs out of the loading dialog, runs the clocks past its countdown and checks that
 * GameAccountManager.checkAuth stays false.
 */
package com.vivo.hybrid.game.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Pair;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** game.accountManager asks the player first; a refusal gives the game no user info. */
@RunWith(RobolectricTestRunner.class)
public class GameAccountFeatureTest {
    @Test
    public void refusedAccessAnswersForbidden() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime runtime = GameRuntime.getInstance();
        // The runtime is set up for com.example.game on the new activity, and the delegate already
        // holds the application context.
        runtime.setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        // The launcher gives each game the source that started it.
        runtime.setStartSource(new Source());

        // The answer is queued under the callback id "7".
        GameJsRegister.bridgeInvoke("game.accountManager", "getUserInfo", "{}", "7", 0);
        // The authorisation dialog is shown through the main looper, so it must be drained before
        // ShadowDialog can find it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.game_auth_reject).performClick();
        // The reject click's answer is queued through the looper as well.
        shadowOf(Looper.getMainLooper()).idle();

        // The newest pending call is the answer to the rejected getUserInfo.
        Pair<String, ?> answer = runtime.mPendingJsFunctions.get(runtime.mPendingJsFunctions.size() - 1);
        String[] args = ((ParamsObject) (Object) answer.second).getDataString();
        assertEquals("7", args[0]);
        // The refusal answers code 403 rather than any user info.
        assertEquals(403, new JSONObject(args[1]).getInt("code"));
    }

    @Test
    public void backOnTheLoadingDialogGrantsNoAccess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime runtime = GameRuntime.getInstance();
        runtime.setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        // As in the first test, the game gets a start source before the call.
        runtime.setStartSource(new Source());

        // The login call opens a loading dialog, and the back press below goes to it.
        GameJsRegister.bridgeInvoke("game.accountManager", "login", "{}", "8", 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        // the loading dialog's countdown, which grants access by itself, would have run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Work posted to the runtime's worker thread is run too, so checkAuth sees everything the
        // back press and the countdown set off.
        shadowOf(WorkerThread.sScheduleHandler.getLooper()).idle();
        // Backing out leaves the game without authorisation, even after the countdown's time has
        // passed.
        assertFalse(GameAccountManager.checkAuth());
    }
}

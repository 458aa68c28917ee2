/*
 * Starts the game before each test, then showModal calls the bridge, drains the looper and returns
 * the newest AlertDialog after checking its message. answer reads the content of the newest queued
 * answer after checking its callback id. Pressing the positive button reports confirm true and
 * cancel false. Cancelling the dialog, as the back key does, reports both as false.
 */
package com.vivo.hybrid.game.feature.ui.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Pair;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A game's modal (game.alliance.prompt) tells the game which button the player pressed. */
@RunWith(RobolectricTestRunner.class)
public class GameAlliancePromptFeatureTest {
    @Before
    public void startGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
    }

    private AlertDialog showModal(String callbackId) {
        GameJsRegister.bridgeInvoke("game.alliance.prompt", "showModal",
                "{\"title\":\"Quit?\",\"content\":\"Your progress is saved.\"}", callbackId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric tracks the most recently shown AlertDialog, which is the modal just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks that the content string reached the dialog as its message.
        assertEquals("Your progress is saved.", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private JSONObject answer(String callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        GameRuntime runtime = GameRuntime.getInstance();
        Pair<String, ?> last = runtime.mPendingJsFunctions.get(runtime.mPendingJsFunctions.size() - 1);
        String[] args = ((ParamsObject) (Object) last.second).getDataString();
        assertEquals(callbackId, args[0]);
        // Returns only the content object, where confirm and cancel are reported.
        return new JSONObject(args[1]).getJSONObject("content");
    }

    @Test
    public void confirmIsPassedBack() throws Exception {
        // Clicking the positive button is what the player's confirm does.
        showModal("modal-1").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject answer = answer("modal-1");
        assertTrue(answer.getBoolean("confirm"));
        assertFalse(answer.getBoolean("cancel"));
    }

    @Test
    public void theBackKeyIsNeitherConfirmNorCancel() throws Exception {
        // cancel() dismisses the dialog the way the back key does, without any button.
        showModal("modal-2").cancel();
        JSONObject answer = answer("modal-2");
        assertFalse(answer.getBoolean("confirm"));
        assertFalse(answer.getBoolean("cancel"));
    }
}

/*
 * Starts a game runtime inside a Robolectric Activity, then calls the game.keyboard and
 * game.shortcut features through GameJsRegister.bridgeInvoke as the JS side would. Answers are
 * read back from GameRuntime's mPendingJsFunctions after the main looper is drained: the newest
 * entry must carry the call's callback id, and its JSON payload is then checked. The keyboard test
 * also follows the EditBoxDialog that showKeyboard opens, and the shortcut test passes the launch
 * source in through the Activity's intent.
 */
package com.vivo.hybrid.game.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import com.vivo.hybrid.game.feature.ui.keyboard.EditBoxDialog;
import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** game.keyboard opens and closes the game's input box; game.shortcut tells a shortcut launch. */
@RunWith(RobolectricTestRunner.class)
public class GameKeyboardAndShortcutTest {
    /**
     * The given intent becomes the Activity's intent, and that is where the shortcut test puts its
     * EXTRA_SOURCE.
     */
    private void startGame(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
    }

    private static JSONObject lastAnswer(String callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        GameRuntime runtime = GameRuntime.getInstance();
        // The newest pending entry is taken as this call's answer; the double cast through Object
        // turns the wildcard value into a ParamsObject, whose first string is the callback id and
        // whose second is the JSON.
        Pair<String, ?> answer = runtime.mPendingJsFunctions.get(runtime.mPendingJsFunctions.size() - 1);
        String[] args = ((ParamsObject) (Object) answer.second).getDataString();
        assertEquals(callbackId, args[0]);
        return new JSONObject(args[1]);
    }

    @Test
    public void keyboardShowsTheInputBoxAndHidesIt() throws Exception {
        startGame(new Intent());
        GameJsRegister.bridgeInvoke("game.keyboard", "showKeyboard", "{\"defaultValue\":\"name\"}", "kb-1", 0);
        assertEquals(0, lastAnswer("kb-1").getInt("code"));
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof EditBoxDialog);
        assertTrue(box.isShowing());
        // hideKeyboard only takes effect after another drain of the main looper, so the box is
        // checked after that drain.
        GameJsRegister.bridgeInvoke("game.keyboard", "hideKeyboard", "{}", "kb-2", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isShowing());
    }

    @Test
    public void shortcutLaunchIsToldFromTheSource() throws Exception {
        // A source JSON whose type is shortcut is what makes isStartupByShortcut answer true.
        startGame(new Intent().putExtra("EXTRA_SOURCE", "{\"packageName\":\"com.vivo.minigamecenter\",\"type\":\"shortcut\"}"));
        GameJsRegister.bridgeInvoke("game.shortcut", "isStartupByShortcut", "{}", "sc-1", 0);
        assertTrue(lastAnswer("sc-1").getBoolean("content"));
        GameJsRegister.bridgeInvoke("game.shortcut", "hasShortcutInstalled", "{}", "sc-2", 0);
        assertFalse(lastAnswer("sc-2").getBoolean("content"));
    }
}

/*
 * Drives the clipboard feature end to end through GameJsRegister.bridgeInvoke, the static entry a
 * script's bridge call uses, after GameRuntime has been set up against a Robolectric activity. The
 * set call answers synchronously with a JSON string. The get call's answer is read back from the
 * runtime's mPendingJsFunctions queue and checked there.
 */
package com.vivo.hybrid.game.jsruntime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Looper;
import android.util.Pair;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game's call reaches a feature through the JS bridge, and the answer goes back to the script. */
@RunWith(RobolectricTestRunner.class)
public class GameJsRegisterTest {
    @Test
    public void clipboardCallsRunThroughTheFeatureFramework() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime runtime = GameRuntime.getInstance();
        runtime.setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");

        String sync = GameJsRegister.bridgeInvoke("game.clipboard", "setClipboardData", "{\"text\":\"hello\"}", "5", 0);
        // Idling the main looper runs the work the bridge posted there, so the clipboard has been
        // written before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new JSONObject(sync).getInt("code"));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        GameJsRegister.bridgeInvoke("game.clipboard", "getClipboardData", "{}", "6", 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest pending entry holds the answer for callback id "6": its first data string is
        // that id, and its second is the JSON response, whose content object carries the clipboard
        // text.
        Pair<String, ?> answer = runtime.mPendingJsFunctions.get(runtime.mPendingJsFunctions.size() - 1);
        String[] args = ((ParamsObject) (Object) answer.second).getDataString();
        assertEquals("6", args[0]);
        assertEquals("hello", new JSONObject(args[1]).getJSONObject("content").getString("text"));
    }
}

/*
 * Starts a game runtime on a plain Robolectric activity and calls game features through
 * GameJsRegister.bridgeInvoke, the way the game's script would: with a feature name, a method,
 * JSON params and a callback id. Answers do not come back from the call. lastAnswer drains the
 * main looper, takes the newest entry queued in GameRuntime.mPendingJsFunctions, checks its
 * callback id and parses its JSON payload. Dialogs the features open are read back through
 * ShadowDialog. The shortcut test confirms its dialog and waits for ShortcutManager to list the
 * pinned shortcut.
 */
package com.vivo.hybrid.game.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.WaitsKt.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import com.vivo.hybrid.game.feature.shortcut.shortcutdialog.GameShortcutDialog;
import com.vivo.hybrid.game.feature.ui.keyboard.EditBoxDialog;
import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** game.keyboard opens and closes the game's input box; game.shortcut tells a shortcut launch and adds one. */
@RunWith(RobolectricTestRunner.class)
public class GameKeyboardAndShortcutTest {
    /**
     * The activity is built from the given intent, so extras such as EXTRA_SOURCE reach the
     * runtime through it.
     */
    private void startGame(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        // The delegate gets the application context before setup runs.
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        // as the game's root view starts it: the runtime also parses the start source
        GameRuntime.getInstance().setup(activity, null, AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
    }

    /**
     * Reads only the newest queued answer, so each call under test must have queued its answer by
     * the time the looper is drained; otherwise an earlier answer is read and the callback id
     * check fails.
     */
    private static JSONObject lastAnswer(String callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        GameRuntime runtime = GameRuntime.getInstance();
        Pair<String, ?> answer = runtime.mPendingJsFunctions.get(runtime.mPendingJsFunctions.size() - 1);
        // The Pair's second value has a wildcard type, so it is cast through Object; args[0] holds
        // the callback id and args[1] the JSON answer.
        String[] args = ((ParamsObject) (Object) answer.second).getDataString();
        assertEquals(callbackId, args[0]);
        return new JSONObject(args[1]);
    }

    @Test
    public void keyboardShowsTheInputBoxAndHidesIt() throws Exception {
        startGame(new Intent());
        // The box opens with "name" as its default text, and the call is answered under kb-1 with
        // code 0.
        GameJsRegister.bridgeInvoke("game.keyboard", "showKeyboard", "{\"defaultValue\":\"name\"}", "kb-1", 0);
        assertEquals(0, lastAnswer("kb-1").getInt("code"));
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof EditBoxDialog);
        assertTrue(box.isShowing());
        // The answer to hideKeyboard is not checked; the test only checks that the same box is no
        // longer showing.
        GameJsRegister.bridgeInvoke("game.keyboard", "hideKeyboard", "{}", "kb-2", 0);
        // The box closes through the main looper, so it is drained before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isShowing());
    }

    @Test
    public void shortcutLaunchIsToldFromTheSource() throws Exception {
        // The start source is JSON naming the launching package and the type shortcut; the runtime
        // reads it from the activity's intent during setup.
        startGame(new Intent().putExtra("EXTRA_SOURCE", "{\"packageName\":\"com.vivo.minigamecenter\",\"type\":\"shortcut\"}"));
        GameJsRegister.bridgeInvoke("game.shortcut", "isStartupByShortcut", "{}", "sc-1", 0);
        assertTrue(lastAnswer("sc-1").getBoolean("content"));
        // No shortcut has been pinned in this test, so content is false.
        GameJsRegister.bridgeInvoke("game.shortcut", "hasShortcutInstalled", "{}", "sc-2", 0);
        assertFalse(lastAnswer("sc-2").getBoolean("content"));
    }

    @Test
    public void addToDesktopAsksWithTheGamesNameAndPinsIt() throws Exception {
        startGame(new Intent());
        // This is the activity startGame built, and it is the one the shortcut is pinned through.
        Activity activity = GameRuntime.getInstance().getActivity();
        // The manifest gives the game's name and the icon path /i.png, and the next block writes a
        // real 8×8 PNG at that path inside the game's folder.
        File dir = new File(Cache.getResourceRootDir(activity), "com.example.game");
        dir.mkdirs();
        Files.write(new File(dir, "manifest.json").toPath(),
                "{\"package\":\"com.example.game\",\"name\":\"射击训练\",\"icon\":\"/i.png\"}".getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = new FileOutputStream(new File(dir, "i.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // installShortcut opens a confirmation dialog instead of pinning right away; the looper is
        // drained so the dialog shows.
        GameJsRegister.bridgeInvoke("game.shortcut", "installShortcut", "{}", "sc-3", 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameShortcutDialog);
        // The question in the dialog quotes the name taken from the manifest.
        assertEquals("把“射击训练”添加到桌面？", ((TextView) dialog.findViewById(R.id.shortcut_message)).getText().toString());
        dialog.findViewById(R.id.shortcut_confirm).performClick();
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        // The shortcut can appear only after the confirm click, so waitFor polls until
        // ShortcutManager lists it.
        waitFor(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        // The pinned shortcut's short label is the manifest's name.
        assertEquals("射击训练", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
        // A second request for the game, now pinned, answers code 0 and shows a toast quoting the
        // game's name.
        GameJsRegister.bridgeInvoke("game.shortcut", "installShortcut", "{}", "sc-4", 0);
        assertEquals(0, lastAnswer("sc-4").getInt("code"));
        assertEquals("“射击训练”已添加到桌面", ShadowToast.getTextOfLatestToast());
    }
}

package com.vivo.hybrid.game.feature.storage.file;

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

/** game.file: a game's script writes a save file and reads it back through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class GameFileStorageFeatureTest {
    @Test
    public void savedTextReadsBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");

        String write = GameJsRegister.bridgeInvoke("game.file", "writeFileSync",
                "{\"uri\":\"internal://files/save.txt\",\"text\":\"level 4\",\"encoding\":\"UTF-8\"}", "1", 0);
        // Code 0 means the write succeeded; the read below depends on it.
        assertEquals(0, new JSONObject(write).getInt("code"));
        // Reads with the same URI and encoding, and the text comes back under content.text.
        String read = GameJsRegister.bridgeInvoke("game.file", "readFileSync",
                "{\"uri\":\"internal://files/save.txt\",\"encoding\":\"UTF-8\"}", "2", 0);
        assertEquals("level 4", new JSONObject(read).getJSONObject("content").getString("text"));
    }
}

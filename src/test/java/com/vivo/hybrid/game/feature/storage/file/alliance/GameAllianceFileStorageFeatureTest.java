/*
 * Asks game.alliance.fileFactory for a file system manager, turns the returned class name into a
 * dotted Java name, and has JavaObjectUtil create and then look up an instance by id. The script's
 * call goes straight to the instance's baseInvoke, as a ParamsObject holding a JSON action and the
 * bytes as an array buffer. The written file is then read back through FileStorage under the same
 * package.
 */
package com.vivo.hybrid.game.feature.storage.file.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cocos.game.CreateInfo;
import com.cocos.game.utils.JavaObjectUtil;
import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.feature.storage.file.FileStorage;
import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** game.alliance.file: the bytes that a script passes with its call are written to the game's file. */
@RunWith(RobolectricTestRunner.class)
public class GameAllianceFileStorageFeatureTest {
    @Test
    public void bytesOfTheCallAreWritten() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        String created = GameJsRegister.bridgeInvoke("game.alliance.fileFactory", "getFileSystemManager", "{}", "1", 0);
        // The name comes with slashes, so a/b/C becomes a.b.C before it is used to create the
        // object.
        String className = new JSONObject(created).getJSONObject("content").getString("result_class_name").replace('/', '.');
        CreateInfo info = JavaObjectUtil.createObject(className, "com.example.game");
        // The instance exists only if creation succeeded, and its id is how getObject finds it.
        assertTrue(info.success);
        GameMultiInstanceFeature files = (GameMultiInstanceFeature) JavaObjectUtil.getObject(className, info.id);

        ParamsObject in = new ParamsObject();
        // params is itself a JSON string inside the action JSON; with binary encoding, the bytes
        // set below are what gets written.
        in.setDataString(new JSONObject().put("action", "writeFileSync").put("callback", "2")
                .put("params", "{\"filePath\":\"internal://files/save.bin\",\"encoding\":\"binary\"}").toString());
        // The payload is the UTF-8 bytes of "level 5".
        in.setArrayBuffer("level 5".getBytes(StandardCharsets.UTF_8));
        ParamsObject out = (ParamsObject) files.baseInvoke(in);
        // The first data string of the reply is JSON whose data.code is 0 on success.
        assertEquals(0, new JSONObject(out.getDataString()[0]).getJSONObject("data").getInt("code"));

        ApplicationContext context = new ApplicationContext(activity.getApplication(), "com.example.game");
        // Reads the same file as UTF-8 text, so the bytes written above come back as the original
        // string.
        JSONObject read = (JSONObject) FileStorage.readText(context, "internal://files/save.bin", "UTF-8", false).getContent();
        assertEquals("level 5", read.getString("text"));
    }
}

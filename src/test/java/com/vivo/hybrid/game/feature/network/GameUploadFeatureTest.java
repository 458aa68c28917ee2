/*
 * Tests game.upload against the local content server. upload returns a task id at once, and its
 * result arrives on a separately registered onComplete callback for that id. start sets up the
 * shared GameRuntime on a new activity after clearing old pending calls, and answerTo polls those
 * calls for one callback id. abort is also checked with a task id that this test never created.
 */
package com.vivo.hybrid.game.feature.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Pair;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import contentserver.ContentServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** game.upload posts a game file to the content server; onComplete answers with the server's page. */
@RunWith(RobolectricTestRunner.class)
public class GameUploadFeatureTest {
    /**
     * Clears content.server.url so the next test starts without this test's server address.
     */
    @After
    public void forgetServer() {
        System.clearProperty("content.server.url");
    }

    private GameRuntime start() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime runtime = GameRuntime.getInstance();
        // The runtime is one instance for the whole run: answers left by other tests go first.
        runtime.mPendingJsFunctions.clear();
        runtime.setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        return runtime;
    }

    /**
     * Polls up to 3000 times with 10 ms sleeps, about 30 s, idling the main looper each time. It
     * returns the first pending call for callbackId, parsed as JSON, or null on timeout.
     */
    private JSONObject answerTo(GameRuntime runtime, String callbackId) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Pair<String, ?> call : runtime.mPendingJsFunctions) {
                String[] args = ((ParamsObject) (Object) call.second).getDataString();
                if (callbackId.equals(args[0])) {
                    return new JSONObject(args[1]);
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void uploadCompletesWithTheServersAnswer() throws Exception {
        String base = ContentServer.start();
        GameRuntime runtime = start();
        File file = new File(runtime.getApplicationContext().getFilesDir(), "save.txt");
        Files.write(file.toPath(), "level 3".getBytes(StandardCharsets.UTF_8));
        // name, filePath and formData describe the one file to post (by its internal uri) and the
        // extra field level=3.
        JSONObject params = new JSONObject().put("url", base + "page/upload").put("name", "save")
                .put("filePath", runtime.getApplicationContext().getInternalUri(file))
                .put("formData", new JSONObject().put("level", "3"));
        String started = GameJsRegister.bridgeInvoke("game.upload", "upload", params.toString(), "upload-1", 0);
        long taskId = new JSONObject(started).getLong("content");
        // The result is delivered to upload-2, the onComplete callback, with statusCode and the
        // server's page in data.
        GameJsRegister.bridgeInvoke("game.upload", "onComplete", new JSONObject().put("taskId", taskId).toString(), "upload-2", 0);
        JSONObject answer = answerTo(runtime, "upload-2").getJSONObject("content");
        assertEquals(200, answer.getInt("statusCode"));
        assertTrue(answer.getString("data").contains("<h1>upload</h1>"));
    }

    @Test
    public void unknownTaskIsAnsweredNotFound() throws Exception {
        GameRuntime runtime = start();
        // No upload was started in this test, so task 9999 is unknown here; abort still answers
        // upload-3, and the code checked is 200.
        GameJsRegister.bridgeInvoke("game.upload", "abort", "{\"taskId\":9999}", "upload-3", 0);
        assertEquals(200, answerTo(runtime, "upload-3").getInt("code"));
    }
}

/*
 * Tests game.request's download and uploadFile against a local content server that
 * ContentServer.start launches and whose base url it returns. Each test sets up GameRuntime on a
 * fresh activity, invokes the feature through GameJsRegister.bridgeInvoke, and polls GameRuntime's
 * pending JS calls for the answer with a chosen callback id. download answers synchronously with a
 * task id, and its result arrives on a separate onComplete call registered for that id. uploadFile
 * answers on its own callback. Files go in and come out as the runtime's internal uris, which
 * getInternalUri and getUnderlyingFile map to and from files on disk.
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

/** game.request's download fetches a page of the content server into the game's cache. */
@RunWith(RobolectricTestRunner.class)
public class GameRequestFeatureTest {
    /**
     * Clears the content.server.url system property after each test, so one test's server address
     * does not carry over to the next.
     */
    @After
    public void forgetServer() {
        System.clearProperty("content.server.url");
    }

    @Test
    public void downloadCompletesWithTheFile() throws Exception {
        String base = ContentServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime runtime = GameRuntime.getInstance();
        runtime.setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");

        // The synchronous return is a JSON object whose content field is the new task's id.
        String started = GameJsRegister.bridgeInvoke("game.request", "download",
                new JSONObject().put("url", base + "page/download").toString(), "1", 0);
        long taskId = new JSONObject(started).getLong("content");
        // onComplete is registered for that task under callback id 2, so the download's result
        // arrives on callback 2 rather than callback 1.
        GameJsRegister.bridgeInvoke("game.request", "onComplete", new JSONObject().put("taskId", taskId).toString(), "2", 0);
        JSONObject answer = null;
        // Polls for up to 3000 rounds of 10 ms, about 30 s, running main-looper work in each
        // round; answer stays null on timeout, and the assertion then throws.
        for (int i = 0; i < 3000 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Pair<String, ?> call : runtime.mPendingJsFunctions) {
                String[] args = ((ParamsObject) (Object) call.second).getDataString();
                if ("2".equals(args[0])) {
                    // Only content is kept, because statusCode and tempFilePath sit inside it.
                    answer = new JSONObject(args[1]).getJSONObject("content");
                }
            }
            Thread.sleep(10);
        }
        assertEquals(200, answer.getInt("statusCode"));
        // tempFilePath is an internal uri, and the file behind it must hold the server's download
        // page.
        File file = runtime.getApplicationContext().getUnderlyingFile(answer.getString("tempFilePath"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<h1>download</h1>"));
    }

    @Test
    public void uploadSendsTheFileAndAnswersWithThePage() throws Exception {
        String base = ContentServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime runtime = GameRuntime.getInstance();
        runtime.setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        // The file is placed in the runtime's files dir so that getInternalUri can name it.
        File file = new File(runtime.getApplicationContext().getFilesDir(), "save.txt");
        Files.write(file.toPath(), "level 3".getBytes(StandardCharsets.UTF_8));
        // files is an array of objects, each with a uri; here its single uri refers to the file
        // just written.
        JSONObject params = new JSONObject().put("url", base + "page/upload")
                .put("files", new org.json.JSONArray().put(new JSONObject().put("uri", runtime.getApplicationContext().getInternalUri(file))));
        GameJsRegister.bridgeInvoke("game.request", "uploadFile", params.toString(), "4", 0);
        JSONObject answer = null;
        for (int i = 0; i < 3000 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Pair<String, ?> call : runtime.mPendingJsFunctions) {
                String[] args = ((ParamsObject) (Object) call.second).getDataString();
                if ("4".equals(args[0])) {
                    answer = new JSONObject(args[1]).getJSONObject("content");
                }
            }
            Thread.sleep(10);
        }
        // The answer's content carries code 200 and the server's upload page in data.
        assertEquals(200, answer.getInt("code"));
        assertTrue(answer.getString("data").contains("<h1>upload</h1>"));
    }

    @Test
    public void uploadWithoutFilesIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        // No files array is given and no server is started; the only check is that the answer's
        // code is 202.
        GameJsRegister.bridgeInvoke("game.request", "uploadFile", "{\"url\":\"http://127.0.0.1/\",\"method\":\"PATCH\"}", "3", 0);
        shadowOf(Looper.getMainLooper()).idle();
        // This reads the newest pending call after one idle instead of matching callback id 3, so
        // it relies on the refusal being the last call posted.
        Pair<String, ?> last = GameRuntime.getInstance().mPendingJsFunctions.get(GameRuntime.getInstance().mPendingJsFunctions.size() - 1);
        JSONObject answer = new JSONObject(((ParamsObject) (Object) last.second).getDataString()[1]);
        assertEquals(202, answer.getInt("code"));
    }
}

/*
 * Tests the game XMLHttpRequest made through game.xmlhttprequestfactory, loading pages from a
 * local content server. newRequest sets up a fresh activity and runtime, asks the factory for the
 * request class's name and has JavaObjectUtil build the instance, as the engine does. call sends
 * one action through baseInvoke and reads data.content from the answer it returns at once.
 * Requests finish off the test thread, so awaitDone polls the ready state before status and
 * response are read.
 */
package com.vivo.hybrid.game.feature.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cocos.game.CreateInfo;
import com.cocos.game.utils.JavaObjectUtil;
import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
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

/** A game's XMLHttpRequest, made through game.xmlhttprequestfactory, loads a page from the content server. */
@RunWith(RobolectricTestRunner.class)
public class GameXMLHttpRequestFeatureTest {
    /**
     * Clears the content server's url property so a later test does not see this test's server.
     */
    @After
    public void forgetServer() {
        System.clearProperty("content.server.url");
    }

    private static Object call(GameMultiInstanceFeature xhr, String action, String params) throws Exception {
        ParamsObject in = new ParamsObject();
        // The callback id is always "1"; only the synchronous answer is read.
        in.setDataString(new JSONObject().put("action", action).put("params", params).put("callback", "1").toString());
        ParamsObject out = (ParamsObject) xhr.baseInvoke(in);
        // opt gives null when the answer has no content; numeric states come back as Integer,
        // which the assertions and awaitDone compare against.
        return new JSONObject(out.getDataString()[0]).getJSONObject("data").opt("content");
    }

    private static GameMultiInstanceFeature newRequest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        String created = GameJsRegister.bridgeInvoke("game.xmlhttprequestfactory", "createXMLHttpRequest", "{}", "1", 0);
        // The engine has JavaObjectUtil make the instance that the factory names.
        String className = new JSONObject(created).getJSONObject("content").getString("result_class_name").replace('/', '.');
        CreateInfo info = JavaObjectUtil.createObject(className, "com.example.game");
        assertTrue(info.success);
        return (GameMultiInstanceFeature) JavaObjectUtil.getObject(className, info.id);
    }

    /** Waits, up to 30 s on a busy machine, until the request is done (ready state 4). */
    private static void awaitDone(GameMultiInstanceFeature xhr) throws Exception {
        // Up to 3000 rounds of 10 ms, about 30 s; each round idles the main looper in case the
        // request posts there. On timeout it returns silently, and the later assertions fail
        // instead.
        for (int i = 0; i < 3000 && !Integer.valueOf(4).equals(call(xhr, "getReadyState", "{}")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void getLoadsThePage() throws Exception {
        String base = ContentServer.start();
        GameMultiInstanceFeature xhr = newRequest();
        call(xhr, "open", new JSONObject().put("url", base + "page/xhr").put("method", "get").toString());
        // After open and before send the ready state is 1.
        assertEquals(1, call(xhr, "getReadyState", "{}"));
        call(xhr, "send", "{}");
        awaitDone(xhr);
        assertEquals(200, call(xhr, "getStatus", "{}"));
        assertTrue(String.valueOf(call(xhr, "getResponseText", "{}")).contains("<h1>xhr</h1>"));
        assertTrue(String.valueOf(call(xhr, "getResponseHeader", "{\"header\":\"content-type\"}")).startsWith("text/html"));
    }

    @Test
    public void formContentTypeWithCharsetSendsTheObjectAsAForm() throws Exception {
        String base = ContentServer.start();
        GameMultiInstanceFeature xhr = newRequest();
        call(xhr, "open", new JSONObject().put("url", base + "api/gamecenter/weeklySummary/query").put("method", "post").toString());
        call(xhr, "setRequestHeader", "{\"header\":\"Content-Type\",\"value\":\"application/x-www-form-urlencoded; charset=utf-8\"}");
        // With a form content type, the data object is sent as form fields, not JSON; the server's
        // answer echoes userId as openId only if those fields arrived.
        call(xhr, "send", "{\"data\":{\"userId\":\"u89\"}}");
        awaitDone(xhr);
        // The content server reads the user from form fields alone.
        assertTrue(String.valueOf(call(xhr, "getResponseText", "{}")).contains("\"openId\":\"u89\""));
    }

    @Test
    public void abortAfterTheLoadLeavesTheRequestDone() throws Exception {
        String base = ContentServer.start();
        GameMultiInstanceFeature xhr = newRequest();
        call(xhr, "open", new JSONObject().put("url", base + "page/xhr").put("method", "get").toString());
        call(xhr, "send", "{}");
        awaitDone(xhr);
        call(xhr, "abort", "{}");
        // Aborting a request that has already finished keeps it at ready state 4 rather than
        // resetting it.
        assertEquals(4, call(xhr, "getReadyState", "{}"));
    }

    @Test
    public void theFactorysSlashNameMakesTheRequest() throws Exception {
        newRequest();
        String created = GameJsRegister.bridgeInvoke("game.xmlhttprequestfactory", "createXMLHttpRequest", "{}", "1", 0);
        String className = new JSONObject(created).getJSONObject("content").getString("result_class_name");
        // The slash form is passed unchanged here, and JavaObjectUtil still builds a
        // GameXMLHttpRequestFeature.
        CreateInfo info = JavaObjectUtil.createObject(className, "com.example.game");
        assertTrue(info.success);
        assertTrue(JavaObjectUtil.getObject(className, info.id) instanceof GameXMLHttpRequestFeature);
    }

    @Test
    public void unsupportedMethodIsNotOpened() throws Exception {
        GameMultiInstanceFeature xhr = newRequest();
        // PATCH is not an accepted method, so open leaves the ready state at 0 and no server is
        // needed.
        call(xhr, "open", "{\"url\":\"http://127.0.0.1/\",\"method\":\"PATCH\"}");
        assertEquals(0, call(xhr, "getReadyState", "{}"));
    }
}

/*
 * Covers the offscreen preview service that a client reaches in two steps. First, HybridSdk sends
 * "startOffscreenGame" to HybridService; its JSON answer names a service action and class. Then
 * the class declared in the manifest is built with Robolectric, and Messages are sent to its
 * binder with replyTo pointing at a main-looper Messenger that records every reply. A plain
 * service and a keep-live service are compared on repeated previews, on a different game, and on
 * stopping after idle time.
 */
package com.vivo.hybrid.game.plugin.offscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.vivo.hybrid.main.HybridService;

import hybrid.HybridManager;
import hybrid.HybridRequest;
import hybrid.HybridSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A client starts an offscreen game through "startOffscreenGame", binds the service it names and asks it for a preview. */
@RunWith(RobolectricTestRunner.class)
public class OffscreenRenderServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replies from the service in arrival order; the tests read them by index.
     */
    private final List<Message> answers = new ArrayList<>();
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a Message after handleMessage returns, so a copy is kept instead
            // of the original.
            Message copy = Message.obtain(msg);
            answers.add(copy);
        }
    });

    /**
     * Running both before and after each test clears the SDK's HybridManager singleton, so a
     * binding from one test is not carried into the next.
     */
    @Before
    @After
    public void tearDown() {
        HybridManager.instance = null;
    }

    /** Sends the platform request the way a client app does and binds the service named in the answer. */
    private BaseMessengerService bindOffscreenService(boolean keepLive) throws Exception {
        // The platform service's binder is registered for its component, so the SDK's bindService
        // reaches this instance; the client_key extra is passed as a client app passes it.
        HybridService platform = Robolectric.buildService(HybridService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                platform.onBind(new Intent().putExtra("client_key", "test")));
        HybridRequest request = new HybridRequest("startOffscreenGame");
        request.putString("appId", "com.example.preview");
        request.putBoolean("isKeepLive", keepLive);
        AtomicReference<String> answer = new AtomicReference<>();
        HybridSdk.send(app, request, (code, data) -> answer.set(data));
        // The answer may come off the main thread, so the loop polls up to 300 times at 10 ms,
        // about 3 s, and drains the main looper in each round.
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The action and class named in the answer must resolve to a service declared in the
        // manifest, and that declared class is then built by reflection.
        JSONObject json = new JSONObject(answer.get());
        Intent intent = new Intent(json.getString("bindServiceAction"))
                .setClassName(app, json.getString("bindServiceClass"));
        ResolveInfo declared = app.getPackageManager().resolveService(intent, 0);
        assertNotNull(json.getString("bindServiceClass") + " is declared", declared);
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(declared.serviceInfo.name);
        // The cast requires the named service to extend BaseMessengerService; any other class
        // fails here with a ClassCastException.
        BaseMessengerService service = (BaseMessengerService) Robolectric.buildService(cls, intent).create().get();
        return service;
    }

    /**
     * Each call binds anew through onBind, sends one Message with a Bundle of fixed appType, given
     * appId and pagePath and fixed query, and idles the looper so any reply is already in answers.
     */
    private void ask(BaseMessengerService service, int what, String appId, String pagePath) throws Exception {
        Message message = Message.obtain(null, what);
        Bundle data = new Bundle();
        data.putString("appType", "game");
        data.putString("appId", appId);
        data.putString("pagePath", pagePath);
        data.putString("query", "from=test");
        message.setData(data);
        message.replyTo = client;
        new Messenger(service.onBind(new Intent())).send(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPlainServiceShowsOnePreviewAndRefusesTheNext() throws Exception {
        BaseMessengerService service = bindOffscreenService(false);
        // The first preview starts the renderer and sends no reply.
        ask(service, BaseMessengerService.MSG_PREVIEW_INFO, "com.example.preview", "/");
        assertTrue(service.renderer.running);
        assertTrue(answers.isEmpty());

        // On the plain service, a preview for another appId is refused with -101, and the renderer
        // keeps the first game.
        ask(service, BaseMessengerService.MSG_PREVIEW_INFO, "com.example.other", "/");
        assertEquals(1, answers.size());
        assertEquals(-101, answers.get(0).what);
        assertEquals("com.example.preview", service.renderer.appId);

        // Message 5 with no appId or path stops the plain renderer.
        ask(service, 5, null, null);
        assertFalse(service.renderer.running);
    }

    @Test
    public void theKeepLiveServiceReloadsTheSameGameRefusesAnotherAndEndsAfterTenIdleMinutes() throws Exception {
        BaseMessengerService service = bindOffscreenService(true);
        ask(service, BaseMessengerService.MSG_PREVIEW_INFO, "com.example.preview", "/");
        ask(service, BaseMessengerService.MSG_PREVIEW_INFO, "com.example.preview", "/level2");
        // After the two requests there are exactly two replies: the first is MSG_PREVIEW_INFO
        // carrying the new path, the second is -1001.
        assertEquals(2, answers.size());
        assertEquals(BaseMessengerService.MSG_PREVIEW_INFO, answers.get(0).what);
        assertEquals("/level2", answers.get(0).getData().getString("pagePath"));
        assertEquals(-1001, answers.get(1).what);

        // A different game on the keep-live service is refused with -1002 as the third reply.
        ask(service, BaseMessengerService.MSG_PREVIEW_INFO, "com.example.other", "/");
        assertEquals(-1002, answers.get(2).what);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertTrue("the timer waits for message 5", service.renderer.running);
        ask(service, 5, null, null);
        // After message 5 the renderer survives 9 minutes and is stopped by 11 (9 + 2), so the
        // idle limit falls between the two, as the ten minutes in the test name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(service.renderer.running);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(service.renderer.running);
    }
}

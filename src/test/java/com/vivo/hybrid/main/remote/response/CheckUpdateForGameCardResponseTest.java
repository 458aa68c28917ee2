/*
 * Dispatches the "checkUpdateForGameCard" event for a card that the application installed at
 * startup, and answers the card's version query from an HttpServer on the loopback address.
 * AppWithACard writes the card's manifest before the application starts, so GameCardManager loads
 * it. Each test waits for that load, points the "content.server.url" property at its own server,
 * dispatches the event and compares the answer code and result. forget drops the manager and the
 * property after each test.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.hybrid.game.card.GameCardManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.minigamecenter.TestGameCenterApplication;

import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** A game card asks the platform whether its card has a newer version ("checkUpdateForGameCard"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CheckUpdateForGameCardResponseTest.AppWithACard.class)
public class CheckUpdateForGameCardResponseTest {
    /** The app started with the card of com.example.card (version 12) installed, as a device has it from before. */
    public static class AppWithACard extends TestGameCenterApplication {
        @Override
        public void onCreate() {
            // The card lives in the resource root under its package name with a ".gamecard"
            // suffix; it has to be there before super.onCreate starts the load.
            File card = new File(Cache.getResourceRootDir(this), "com.example.card.gamecard");
            card.mkdirs();
            try {
                Files.write(new File(card, "manifest.json").toPath(),
                        "{\"package\":\"com.example.card\",\"name\":\"Card\",\"versionCode\":12}".getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // onCreate cannot throw a checked exception, so a failed write is rethrown
                // unchecked.
                throw new UncheckedIOException(e);
            }
            super.onCreate();
        }
    }

    @After
    public void forget() {
        // Dropping the singleton keeps the next test from reusing this test's manager.
        GameCardManager.sAppManager = null;
        System.clearProperty("content.server.url");
    }

    /**
     * Returns the answer as "code:result", or null if none comes within about 3 s: 300 rounds of
     * running the main looper and sleeping 10 ms.
     */
    private String send(EventParams params) throws InterruptedException {
        // An AtomicReference, since the callback may run on another thread than the waiting loop.
        AtomicReference<String> answer = new AtomicReference<>();
        EventDispatcher.dispatch(RuntimeEnvironment.getApplication(), params, (code, result) -> answer.set(code + ":" + result));
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    /** A version server on this machine that gives every ask the same answer; the app is pointed at it. */
    private static HttpServer serverAnswering(String json) throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the URL; a backlog of 0
        // takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] answer = json.getBytes(StandardCharsets.UTF_8);
        // Only this path is answered; a request to any other path gets the server's 404.
        server.createContext("/interfaces/rpk/versions", exchange -> {
            // The length is given up front because the whole answer is known before sending.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("content.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    @Test
    public void serverNamingTheCardMarksItsUpdate() throws Exception {
        // Holds the decoded form body of the latest version query.
        AtomicReference<String> asked = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] answer = "{\"code\":0,\"data\":{\"packageName\":\"com.example.card\"}}".getBytes(StandardCharsets.UTF_8);
        server.createContext("/interfaces/rpk/versions", exchange -> {
            // The body is form-encoded, so it is decoded before the check for rpkInfos below.
            asked.set(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("content.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            // the start loads the installed cards on the runtime's worker thread
            testing.WaitsKt.waitFor(() -> GameCardManager.getInstance().getAppItem("com.example.card") != null);
            EventParams params = new EventParams("checkUpdateForGameCard");
            // The event names the card with its ".gamecard" suffix, while the manager keys it
            // without one.
            params.put("packageName", "com.example.card.gamecard");
            assertEquals("0:" + com.vivo.hybrid.game.card.GameCardUpdateManager.GAME_HAS_NEW_VERSION, send(params));
            // The query names the card as its package, then version 12 from its manifest, then
            // further fields after the bar.
            assertTrue(asked.get(), asked.get().contains("rpkInfos=com.example.card|12|"));
            // The server naming the card marks the stored item as having an update.
            assertTrue(GameCardManager.getInstance().getAppItem("com.example.card").hasUpdate());

            // The same params naming another card, which has no stored item, are refused with
            // -501.
            params.put("packageName", "com.example.other.gamecard");
            assertEquals("-501:no rpk info.", send(params));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverNamingANewPackageKeepsItOnTheCard() throws Exception {
        HttpServer server = serverAnswering("{\"code\":0,\"data\":{\"packageName\":\"com.example.card\",\"newPackageName\":\"com.example.newcard\"}}");
        try {
            testing.WaitsKt.waitFor(() -> GameCardManager.getInstance().getAppItem("com.example.card") != null);
            // Clears any update mark an earlier case set, so the answer comes from this server's
            // reply alone.
            GameCardManager.getInstance().updateAppItem("com.example.card", false);
            EventParams params = new EventParams("checkUpdateForGameCard");
            params.put("packageName", "com.example.card.gamecard");
            // A reply with newPackageName reports no new version, yet stores the new name on the
            // card's item.
            assertEquals("0:" + com.vivo.hybrid.game.card.GameCardUpdateManager.GAME_HAS_NO_NEW_VERSION, send(params));
            assertEquals("com.example.newcard", GameCardManager.getInstance().getAppItem("com.example.card").getNewPackageName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void answerWithoutDataReportsTheCheckFailed() throws Exception {
        HttpServer server = serverAnswering("{\"code\":0}");
        try {
            testing.WaitsKt.waitFor(() -> GameCardManager.getInstance().getAppItem("com.example.card") != null);
            // the stored items outlive a case: the card has no update pending, as at first
            GameCardManager.getInstance().updateAppItem("com.example.card", false);
            EventParams params = new EventParams("checkUpdateForGameCard");
            params.put("packageName", "com.example.card.gamecard");
            // A reply with code 0 but no data is taken as a failed check.
            assertEquals("0:" + com.vivo.hybrid.game.card.GameCardUpdateManager.GAME_UPDATE_CHECK_FAILED, send(params));
        } finally {
            server.stop(0);
        }
    }
}

/*
 * Checks that a "realnameLogout" request sent through HybridSdk reaches a bound HybridService,
 * which then posts the play duration to a loopback server. The server's handler stores the request
 * body, and the test waits for it while draining the main looper. The property and the
 * HybridManager singleton are reset in finally, so later tests bind afresh even if an assertion
 * fails.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.hybrid.main.HybridService;

import hybrid.HybridManager;
import hybrid.HybridRequest;
import hybrid.HybridSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The game process's "realnameLogout" request reports the played minutes to the login server. */
@RunWith(RobolectricTestRunner.class)
public class RealnameLogoutResponseTest {
    @Test
    public void logoutReportsPlayDurationToTheServer() throws Exception {
        // The handler runs on the server's thread while the test thread reads the body, so the
        // body is passed through an AtomicReference.
        AtomicReference<String> body = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/account-event/qgame/game-logout", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole request body is copied and then decoded as UTF-8.
                in.transferTo(out);
            }
            body.set(out.toString("UTF-8"));
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            // Closing the exchange ends the response.
            exchange.close();
        });
        server.start();
        System.setProperty("content.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric does not bind services by itself; registering the binder from this
            // service's onBind makes the SDK's bind to HybridService connect to this instance.
            HybridService service = Robolectric.buildService(HybridService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                    service.onBind(new Intent().putExtra("client_key", "test")));
            HybridRequest request = new HybridRequest("realnameLogout");
            request.putString("openId", "o1");
            request.putString("uuid", "u1");
            request.putString("gamePackage", "com.example.game");
            // Every field, the duration included, is sent as a string.
            request.putString("playDuration", "7");
            request.putString("accountType", "1");
            HybridSdk.send(app, request, (code, data) -> { });
            // Polls up to 300 times at 10 ms, idling the main looper so the SDK's posted work
            // runs, until the server has stored a body.
            for (int i = 0; i < 300 && body.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The body is expected as form pairs such as "playDuration=7"; the body itself is the
            // failure message.
            assertTrue(body.get(), body.get().contains("playDuration=7") && body.get().contains("uuid=u1"));
        } finally {
            System.clearProperty("content.server.url");
            server.stop(0);
            // Dropping the SDK singleton ends this test's binding.
            HybridManager.instance = null;
        }
    }
}

/*
 * Runs the play-time check against a local HTTP server that answers the login call. The runtime is
 * set up for one game with content.server.url pointing at that server. Advancing looper time, the
 * test waits first for the guest-entry dialog and then, one minute later, for the quit warning. A
 * second test checks the ID-number and name rules used at registration.
 */
package com.vivo.hybrid.game.runtime.realname;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.realname.utils.UserInfoCheckUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The play-time check: a guest with one minute left is told so, and warned to quit when it ends. */
@RunWith(RobolectricTestRunner.class)
public class RealNameManagerTest {
    @Test
    public void guestIsWarnedToQuitWhenTheServerGivenTimeEnds() throws Exception {
        // Port 0 lets the system pick a free port, read back when the property is set; binding to
        // loopback keeps the server local.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The canned answer gives accountType 2, timeAvailable 1 and a quitWarnPrompt, which the
        // test treats as a guest with one minute left.
        byte[] answer = "{\"code\":0,\"data\":{\"accountType\":2,\"timeAvailable\":1,\"uuid\":\"u1\",\"quitWarnPrompt\":\"Time is up\"}}"
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/account-event/qgame/game-login", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The runtime is pointed at this local server, and the property is cleared in finally so
        // later tests do not reach a stopped server.
        System.setProperty("content.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
            GameRuntime.getInstance().setup(activity, null, "com.example.game",
                    AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");

            // Ten seconds of looper time let the runtime schedule and send its check; the HTTP
            // answer arrives on another thread, so awaitDialog then polls in real time.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
            Dialog enter = awaitDialog(null);
            assertTrue(enter instanceof RealnameTouristEnterDialog);

            // Advancing 60 s uses up the one minute, after which the newest dialog must be the
            // quit warning.
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
            assertTrue(ShadowDialog.getLatestDialog() instanceof RealnameQuitWarnDialog);
        } finally {
            System.clearProperty("content.server.url");
            server.stop(0);
        }
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, until the newest dialog differs from the one
     * passed in; null waits for any dialog, and the last dialog seen is returned even on timeout.
     */
    private static Dialog awaitDialog(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == previous; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void registrationTakesOnlyIdNumbersWithTheirCheckCode() {
        // An 18-character number ending in a lowercase x check character passes, the same digits
        // with another last character fail, and 16 characters fail. A name with a middle dot
        // passes, and a single letter fails.
        assertTrue(UserInfoCheckUtil.checkUserID("11010519491231002x"));
        assertFalse(UserInfoCheckUtil.checkUserID("110105194912310021"));
        assertFalse(UserInfoCheckUtil.checkUserID("1101051949123100"));
        assertTrue(UserInfoCheckUtil.checkUserName("Li·Ming"));
        assertFalse(UserInfoCheckUtil.checkUserName("L"));
    }
}

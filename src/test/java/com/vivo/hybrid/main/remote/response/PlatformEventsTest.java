/*
 * Robolectric tests for events that the game side sends to the platform, each dispatched through
 * EventDispatcher and checked by its callback code and its JSON result. send idles the main looper
 * once, so a response that has not answered by then returns the sentinel Integer.MIN_VALUE. After
 * each test the game and card manager singletons are cleared, along with the content.server.url
 * property. The launcher-type test serves the config from a loopback HTTP server, and the
 * remaining tests put items straight into the game store or the card manager's map.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vivo.hybrid.game.card.GameCardManager;
import com.vivo.hybrid.game.feature.service.account.EmptyActivity;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.model.GameItem;
import com.vivo.hybrid.game.runtime.statistics.GameStatisticsModel;
import com.sun.net.httpserver.HttpServer;

import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Events that the game side sends to the platform, each answered by its response class. */
@RunWith(RobolectricTestRunner.class)
public class PlatformEventsTest {
    /**
     * Result string from the latest callback; it stays unchanged when a send gets no answer.
     */
    private String mResult;

    private int send(EventParams params) {
        int[] code = {Integer.MIN_VALUE};
        EventDispatcher.dispatch(RuntimeEnvironment.getApplication(), params, (c, result) -> {
            code[0] = c;
            mResult = result;
        });
        // A single idle runs the tasks already queued on the main looper; responses that answer
        // only after that come back as the sentinel.
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    @After
    public void forgetGames() {
        GameAppManager.sAppManager = null;
        GameCardManager.sAppManager = null;
        // Cleared so that no test after this one sends requests to a stopped local server.
        System.clearProperty("content.server.url");
    }

    @Test
    public void launcherTypeIsTheOneTheServerLastGave() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] answer = "{\"code\":0,\"data\":{\"result\":2}}".getBytes(StandardCharsets.UTF_8);
        server.createContext("/api/config/crossProcess", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The property names the local server as the base URL for requests made in this test.
        System.setProperty("content.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            EventParams params = new EventParams("checkOfsLauncherType");
            params.put("sourcePkg", "com.example.host");
            params.put("sourceType", "card");
            params.put("startUp", 1);
            assertEquals(0, send(params));
            // The first answer is launcherType 1, given before the server's result has been
            // stored.
            assertEquals(1, new JSONObject(mResult).getInt("launcherType"));
            int type = 1;
            // Polls up to 200 times at 10 ms, idling the looper, while the stored type is still 1;
            // a second request then answers the server's 2.
            for (int i = 0; i < 200 && type == 1; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                type = CheckOfsLauncherTypeResponse.getOfsLauncherType(RuntimeEnvironment.getApplication(), "com.example.host", "card", 1);
            }
            assertEquals(0, send(params));
            assertEquals(2, new JSONObject(mResult).getInt("launcherType"));
        } finally {
            // stop(0) closes the server with no delay, even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void deletedCardLeavesTheCardList() throws Exception {
        RuntimeApplicationDelegate.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The card item is put straight into the manager's map, so the delete has something to
        // remove.
        GameCardManager.getInstance().mGameItems.put("com.example.game", new GameItem("com.example.game", "Example"));
        EventParams params = new EventParams("deleteGameCard");
        params.put("packageName", "com.example.game");
        assertEquals(0, send(params));
        assertEquals(0, new JSONObject(mResult).getInt("result"));
        assertEquals(null, GameCardManager.getInstance().getAppItem("com.example.game"));
    }

    @Test
    public void totalPlayTimeAddsUpEveryDay() throws Exception {
        GameStatisticsModel.update(RuntimeEnvironment.getApplication(), "com.example.total", 60000L, 0L, 0L);
        // The statistics write is asynchronous; this polls up to 3 s until the total duration is
        // non-zero.
        for (int i = 0; i < 300 && GameStatisticsModel.getTotalStatisticsData(RuntimeEnvironment.getApplication(), "com.example.total").getDuration() == 0; i++) {
            Thread.sleep(10);
        }
        EventParams params = new EventParams("getTotalGameStatisticsData");
        params.put("packageName", "com.example.total");
        assertEquals(0, send(params));
        // The 60000 ms written for one day comes back as the total duration.
        assertEquals(60000L, new JSONObject(mResult).getLong("duration"));
    }

    @Test
    public void launchResultIsTaken() {
        EventParams params = new EventParams("onAppLaunchResult");
        params.put("packageName", "com.example.game");
        params.put("success", true);
        params.put("source", "{\"packageName\":\"com.vivo.minigamecenter\",\"type\":\"list\"}");
        assertEquals(Response.SUCCESS, send(params));
        // Without any params the same event answers ERR_PARAM_ILLEGAL.
        assertEquals(Response.ERR_PARAM_ILLEGAL, send(new EventParams("onAppLaunchResult")));
    }

    @Test
    public void knownGameGetsItsAppId() throws Exception {
        GameItem item = new GameItem("com.example.game", "Example");
        item.setVivoId("105000", "key-1");
        ServedGames.serve(item);
        EventParams params = new EventParams("getAppId");
        params.put("pkg", "com.example.game");
        assertEquals(0, send(params));
        assertEquals("105000", new JSONObject(mResult).getString("appId"));
        params.put("pkg", "com.example.unknown");
        // A package that is not in the store answers ERR_EXECUTE.
        assertEquals(Response.ERR_EXECUTE, send(params));
    }

    @Test
    public void gameCardGetsTheIdThatItsCardItemHolds() throws Exception {
        RuntimeApplicationDelegate.getInstance().setContext(RuntimeEnvironment.getApplication());
        GameItem card = new GameItem("com.example.game", "Example");
        card.setVivoId("105001", "key-2");
        GameCardManager.getInstance().mGameItems.put("com.example.game", card);
        EventParams params = new EventParams("getGameCardId");
        // The asked package carries a .gamecard suffix, while the card item is keyed by the plain
        // package, and the answer is the id that item holds.
        params.put("pkg", "com.example.game.gamecard");
        assertEquals(0, send(params));
        assertEquals("105001", new JSONObject(mResult).getString("appId"));
    }

    @Test
    public void cacheQueryAnswersInstalledGamesWithTheirSize() throws Exception {
        // Built from JSON as an installed item of appType 2 and size 2048.
        ServedGames.serve(GameItem.generateGameItem(new JSONObject().put("package_name", "com.example.game").put("appType", 2)
                .put("size", 2048).put("isInstalled", true)));
        EventParams params = new EventParams("queryMiniGameCache");
        params.put("pkgNames", "[\"com.example.game\",\"com.example.unknown\"]");
        assertEquals(0, send(params));
        // Of the two asked packages, only the stored installed game is answered, with its size, in
        // a one-element array.
        assertEquals("[{\"com.example.game\":{\"size\":2048}}]", mResult);
    }

    @Test
    public void statisticsAreAcknowledged() {
        EventParams params = new EventParams("gameStatistics");
        params.put("reportType", 3);
        params.put("eventId", "00001|001");
        params.put("jsonParams", "{\"package\":\"com.example.game\"}");
        assertEquals(0, send(params));
        // reportType 9 gets no answer within the single idle, while type 3 and the platform
        // statistics event with type 1 answer 0.
        params.put("reportType", 9);
        assertEquals(Integer.MIN_VALUE, send(params));
        EventParams platform = new EventParams("statistics");
        platform.put("reportType", 1);
        platform.put("eventId", "00001|001");
        platform.put("jsonParams", "{\"package\":\"com.example.game\"}");
        assertEquals(0, send(platform));
    }

    @Test
    public void cardPaymentEndsUnpaid() throws Exception {
        EventParams params = new EventParams("gameCardPay");
        params.put("appId", "105000");
        params.put("payInfoRaw", "{\"cpOrderNumber\":\"1\"}");
        params.put("orientation", "portrait");
        assertEquals(0, send(params));
        // The result's code field is the string "200".
        assertEquals("200", new JSONObject(mResult).getString("code"));
    }

    @Test
    public void cardOauthOpensTheOauthPageWhichAnswers() {
        RuntimeApplicationDelegate.getInstance().setContext(RuntimeEnvironment.getApplication());
        EventParams params = new EventParams("gameCardOauth");
        params.put("appId", "105000");
        params.put("type", "code");
        params.put("state", "s1");
        int[] code = {Integer.MIN_VALUE};
        // The callback records only the code; no answer comes until the oauth page has been
        // created.
        EventDispatcher.dispatch(RuntimeEnvironment.getApplication(), params, (c, result) -> code[0] = c);
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EmptyActivity.EmptyPortraitActivity.class.getName(), page.getComponent().getClassName());
        // Building and setting up the started activity with its intent lets it answer, and a
        // further idle delivers the code 0.
        Robolectric.buildActivity(EmptyActivity.EmptyPortraitActivity.class, page).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, code[0]);
    }
}

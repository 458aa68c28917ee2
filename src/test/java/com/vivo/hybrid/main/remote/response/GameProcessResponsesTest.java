/*
 * Robolectric tests that send game-process events through EventDispatcher and check the code and
 * result string that each response passes to its callback, together with side effects such as
 * started activities, pinned shortcuts and the game manager's records. GameAppManager's static
 * singleton is cleared before and after each test, so games recorded in one test are not seen by
 * the next. The send helper pumps the main looper until the callback fires or its rounds run out,
 * returning Integer.MIN_VALUE when no answer came. The install helper writes a manifest and a PNG
 * icon into the cache's resource directory. Store writes are waited for by polling or through
 * ServedGames.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.apps.GamesModel;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.runtime.RuntimeActivity;
import com.vivo.hybrid.game.runtime.model.GameItem;

import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Events that a running game sends to the platform, each answered by its response class. */
@RunWith(RobolectricTestRunner.class)
public class GameProcessResponsesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Result string from the most recent callback; a send that gets no answer leaves the previous
     * value in place.
     */
    private String mResult;

    @Before
    public void setUp() {
        // The runtime delegate needs a context before any response reaches the game store or
        // managers.
        RuntimeApplicationDelegate.getInstance().setContext(app);
        // Cleared so each test starts with no game manager, as in a new process.
        GameAppManager.sAppManager = null;
    }

    @After
    public void forgetGames() {
        // Cleared again so games recorded here do not carry over into the next test.
        GameAppManager.sAppManager = null;
    }

    private int send(EventParams params) throws InterruptedException {
        // Integer.MIN_VALUE marks "no callback yet"; tests compare against it to assert that an
        // event got no answer.
        int[] code = {Integer.MIN_VALUE};
        EventDispatcher.dispatch(app, params, (c, result) -> {
            code[0] = c;
            mResult = result;
        });
        // Up to 50 rounds of idling the main looper and sleeping 10 ms, about half a second,
        // ending as soon as the callback sets a code; this gives responses that answer from other
        // threads time to post back.
        for (int i = 0; i < 50 && code[0] == Integer.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return code[0];
    }

    private void install(String pkg) throws Exception {
        // Each game gets its own directory, named by package, under the cache's resource root.
        File dir = new File(Cache.getResourceRootDir(app), pkg);
        dir.mkdirs();
        // The manifest's icon path /icon.png must match the file written just below.
        Files.write(new File(dir, "manifest.json").toPath(),
                ("{\"package\":\"" + pkg + "\",\"name\":\"Example\",\"icon\":\"/icon.png\"}").getBytes(StandardCharsets.UTF_8));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "icon.png"))) {
            // An 8x8 ARGB bitmap compressed to PNG gives a decodable icon, which the shortcut
            // tests need.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launchedGameIsRecordedAndReloadStartsItAgain() throws Exception {
        EventParams launched = new EventParams("onHybridAppLaunched");
        launched.put("packageName", "com.example.game");
        launched.put("launchTime", 1000L);
        launched.put("pid", 4242);
        // The launch event answers SUCCESS and opens the manage-game activity, which is checked by
        // class name.
        assertEquals(Response.SUCCESS, send(launched));
        assertEquals("com.vivo.hybrid.game.main.mygame.ManageGameActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        EventParams reload = new EventParams("reloadGame");
        reload.put("packageName", "com.example.game");
        reload.put("processId", 4242);
        // The reload's code is not checked; the activity starts later, so the looper's clock is
        // moved 600 ms forward before looking.
        send(reload);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RuntimeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.game", started.getStringExtra(RuntimeActivity.EXTRA_APP));

        // The same params are reused with a package that was never launched, and no activity may
        // start.
        reload.put("packageName", "com.example.never");
        send(reload);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void gameKeptAliveKeepsItsLaunchSource() throws Exception {
        EventParams alive = new EventParams("setGameAliveInfo");
        alive.put("appId", "com.example.game");
        // request_type_1 with the hybrid launch source puts the package in the list of games
        // launched by hybrid.
        alive.put("requestType", IResponseCallBack.request_type_1);
        alive.put("pid", 4242);
        alive.put("pName", "com.vivo.hybrid:game0");
        alive.put("sourcePkg", GameAppManager.LAUNCH_SOURCE_HYBRID);
        send(alive);
        assertTrue(GameAppManager.getInstance().getGamesLaunchByHybrid().contains("com.example.game"));
    }

    @Test
    public void noQuitDialogConfigIsAnError() throws Exception {
        EventParams quitConfig = new EventParams("queryQuitDialogConfigFile");
        quitConfig.put("key", "pop_config");
        // No quit-dialog config is stored under pop_config, so the response answers ERR_EXECUTE.
        assertEquals(Response.ERR_EXECUTE, send(quitConfig));
    }

    @Test
    public void installedGameIsAnsweredWithItsStoredItem() throws Exception {
        install("com.example.game");
        GamesModel.updateGameItem(app, new GameItem("com.example.game", "Example"));
        // updateGameItem writes asynchronously; this polls up to 300 times at 10 ms (about 3 s)
        // until the item can be read back.
        for (int i = 0; i < 300 && GamesModel.queryGameItem(app, "com.example.game") == null; i++) {
            Thread.sleep(10);
        }
        EventParams params = new EventParams("getHybridApp");
        params.put("packageName", "com.example.game");
        assertEquals(0, send(params));
        // The result is the stored item's JSON, and the manager's sub-package lookup returns the
        // same JSON.
        assertEquals(GamesModel.queryGameItem(app, "com.example.game").toJson(), mResult);
        assertEquals(mResult, GameAppManager.getInstance().getGameItemFromSubPkg("com.example.game").toJson());

        params.put("packageName", "com.example.absent");
        // An absent package still answers code 0, with an empty result.
        assertEquals(0, send(params));
        assertEquals("", mResult);
    }

    @Test
    public void gameUpdateCheckAnswersTheGamesUpdateFlag() throws Exception {
        GameItem item = new GameItem("com.example.game", "Example");
        item.setHasUpdate(true);
        // serve returns only after the store's worker thread has written the item.
        ServedGames.serve(item);
        EventParams params = new EventParams("checkUpdateForGame");
        params.put("packageName", "com.example.game");
        assertEquals(0, send(params));
        // A true update flag is answered as the string "1"; an unknown package is answered with
        // ERR_PARAM_ILLEGAL.
        assertEquals("1", mResult);
        params.put("packageName", "com.example.absent");
        assertEquals(Response.ERR_PARAM_ILLEGAL, send(params));
    }

    @Test
    public void gameCenterShortcutIsPinnedOnceAndCardInstallThenSaysItIsThere() throws Exception {
        install("com.example.center");
        EventParams params = new EventParams("gameCenterShortCut");
        params.put("packageName", "com.example.center");
        params.put("type", "menu");
        assertEquals(0, send(params));
        // The pinned shortcut's id is the package name.
        assertEquals("com.example.center", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
        // A second identical request gets no answer within send's wait, so the shortcut is pinned
        // only once.
        assertEquals(Integer.MIN_VALUE, send(params));

        EventParams card = new EventParams("shortcutInstallCardGame");
        card.put("packageName", "com.example.center");
        card.put("appName", "Example");
        card.put("iconUrl", "/icon.png");
        card.put("channelInfo", "");
        card.put("keepLive", false);
        card.put("applicationId", "");
        assertEquals(0, send(card));
        // The shortcut is already pinned by the previous step, so the card install answers
        // responseCode 1 and a message that names the app in quotes.
        assertEquals(1, new JSONObject(mResult).getInt(IResponseCallBack.RESPONSE_CODE));
        assertEquals("“Example”已添加到桌面", new JSONObject(mResult).getString(IResponseCallBack.RESPONSE_MSG));
    }

    @Test
    public void quitShortcutIsOfferedOnlyAfterMoreStartsThanTheThresholdAndNotOnceRefused() throws Exception {
        EventParams params = new EventParams("showQuitShortcutCardGame");
        params.put("packageName", "com.example.card");
        params.put("appName", "Example");
        params.put("iconUrl", "/icon.png");
        params.put("type", 1);
        params.put("channelInfo", "");
        params.put("keepLive", false);
        params.put("applicationId", "");
        // Each type-1 send counts a start: the first two answer responseCode 2 and the third
        // answers 3.
        assertEquals(0, send(params));
        assertEquals(2, new JSONObject(mResult).getInt("responseCode"));
        send(params);
        assertEquals(2, new JSONObject(mResult).getInt("responseCode"));
        send(params);
        assertEquals(3, new JSONObject(mResult).getInt("responseCode"));

        params.put("type", 2);
        // Type 2 gets no answer within the wait, and after it a type-1 request answers 2 again
        // rather than 3.
        assertEquals(Integer.MIN_VALUE, send(params));
        params.put("type", 1);
        send(params);
        assertEquals(2, new JSONObject(mResult).getInt("responseCode"));
    }
}

package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.vivo.hybrid.game.card.GameCardManager;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.provider.GameModelProvider;
import com.vivo.hybrid.game.runtime.distribution.GameDistributionManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.model.GameItem;
import com.vivo.hybrid.main.HybridService;

import hybrid.HybridManager;
import hybrid.HybridRequest;
import hybrid.HybridSdk;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Requests that get a game ready to start: the app's preload and a game card's launch. */
@RunWith(RobolectricTestRunner.class)
public class GameInstallResponsesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The SDK keeps its binding in a singleton: each test binds its own service and drops it after. */
    @Before
    @After
    public void tearDown() {
        HybridManager.instance = null;
        GameCardManager.sAppManager = null;
        GameAppManager.sAppManager = null;
        RuntimeApplicationDelegate.getInstance().setContext(app);
    }

    private String preload(String appId) throws Exception {
        HybridService service = Robolectric.buildService(HybridService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                service.onBind(new Intent().putExtra("client_key", "test")));
        HybridRequest request = new HybridRequest("gamePreLoad");
        request.putString("appId", appId);
        request.putString("sourcePkg", "com.vivo.minigamecenter");
        request.putString("sourceType", "cache_game");
        AtomicReference<String> answer = new AtomicReference<>();
        HybridSdk.send(app, request, (code, data) -> answer.set(code + ":" + data));
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    @Test
    public void installedGameIsReadyAtOnceAndAnotherIsScheduled() throws Exception {
        GameAppManager.sAppManager = null;
        GameAppManager.getInstance().mGameModelProvider = new GameModelProvider() {
            @Override
            public void requestVivoId(String packageName, GameAppManager.VivoIdCallback callback) {
            }

            @Override
            public java.util.List<GameItem> getGameItems() {
                return java.util.Collections.emptyList();
            }

            @Override
            public GameItem getGameItem(String appId) {
                return null;
            }

            @Override
            public void updateGameItem(String appId, JSONObject config) {
            }

            @Override
            public void deleteGameItem(String appId) {
            }
        };
        File dir = new File(Cache.getResourceRootDir(app), "com.example.game");
        dir.mkdirs();
        Files.write(new File(dir, "manifest.json").toPath(),
                "{\"package\":\"com.example.game\",\"name\":\"Example\",\"icon\":\"/icon.png\"}".getBytes(StandardCharsets.UTF_8));
        String answer = preload("com.example.game");
        assertEquals("0:", answer.substring(0, 2));
        JSONObject result = new JSONObject(answer.substring(2));
        assertEquals(0, result.getInt("result"));
        assertEquals("Example", new JSONObject(result.getString("previewInfo")).getString("appName"));

        assertNull(preload("com.example.absent"));
        assertEquals("cache_game", GameDistributionManager.getInstance().getInstallSource("com.example.absent").getType());
    }

    @Test
    public void installedCardLaunchIsAnsweredAsInstalled() throws Exception {
        GameCardManager.getInstance().mGameItems.put("com.example.card", GameItem.generateGameItem(
                new JSONObject().put("package_name", "com.example.card").put("appType", 2).put("isInstalled", true)));
        EventParams params = new EventParams("startCardGame");
        params.put("packageName", "com.example.card");
        params.put("type", "card");
        String[] answer = {null};
        EventDispatcher.dispatch(app, params, (code, result) -> answer[0] = code + ":" + result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        JSONObject result = new JSONObject(answer[0].substring(2));
        assertEquals("com.example.card", result.getString("installPkgName"));
        assertEquals(StartCardGameResponse.SUCCESS, result.getInt("installResult"));
    }
}

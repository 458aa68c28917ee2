/*
 * Covers the requests that ready a game to start: "gamePreLoad", sent through HybridSdk to a bound
 * HybridService, and the "startCardGame" platform event for a game card. Games come from
 * ServedGames. A game that is not installed downloads from a local zip made by remoteGame and
 * installs through a GameDistributionService that bindInstaller binds. Answers come back as
 * "code:data" strings, where the data after the two-character prefix is JSON with a result code
 * and, for a game, its preview info. tearDown runs before and after each test, clearing the SDK
 * and manager singletons and binding a new installer.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.vivo.hybrid.game.card.GameCardManager;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.distribution.GameDistributionManager;
import com.vivo.hybrid.game.runtime.distribution.GameDistributionService;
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
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Requests that get a game ready to start: the app's preload and a game card's launch. */
@RunWith(RobolectricTestRunner.class)
public class GameInstallResponsesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The SDK keeps its binding in a singleton: each test binds its own service and drops it after. */
    @Before
    @After
    public void tearDown() {
        // Cleared so the next send binds the HybridService that preload registers for this test.
        HybridManager.instance = null;
        GameCardManager.sAppManager = null;
        GameAppManager.sAppManager = null;
        RuntimeApplicationDelegate.getInstance().setContext(app);
        bindInstaller(app);
    }

    /** The platform's package installer as the app binds it: a new service, no binding left from before. */
    public static void bindInstaller(Application app) {
        // Clearing the service and the binding flag makes the manager bind again instead of using
        // the connection from the last test.
        GameDistributionManager.getInstance().mService = null;
        GameDistributionManager.getInstance().mBinding = false;
        // Any bind to GameDistributionService now gets the binder of a service created here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GameDistributionService.class),
                new ComponentName(app, GameDistributionService.class),
                Robolectric.buildService(GameDistributionService.class).create().get().onBind(new Intent()));
    }

    /** A game item whose package downloads from a local zip holding the given files. */
    private static GameItem remoteGame(String pkg, String... entries) throws Exception {
        File file = File.createTempFile("game", ".rpk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // The entries alternate file name and content, so their count has to be even; each
            // pair becomes one zip entry.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        // With no entries the empty zip is overwritten with text, which makes a package that
        // cannot be unpacked.
        if (entries.length == 0) {
            Files.write(file.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        }
        // The download URL is the local file's URL.
        return GameItem.generateGameItem(new JSONObject().put("package_name", pkg).put("appType", 2)
                .put("download_url", file.toURI().toString()));
    }

    private String preload(String appId) throws Exception {
        // A new HybridService for each call, registered for the next bind; its onBind is given a
        // client key.
        HybridService service = Robolectric.buildService(HybridService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                service.onBind(new Intent().putExtra("client_key", "test")));
        // The request names the game and where the ask comes from; the source type is what the
        // manager records for a game it schedules.
        HybridRequest request = new HybridRequest("gamePreLoad");
        request.putString("appId", appId);
        request.putString("sourcePkg", "com.vivo.minigamecenter");
        request.putString("sourceType", "cache_game");
        AtomicReference<String> answer = new AtomicReference<>();
        HybridSdk.send(app, request, (code, data) -> answer.set(code + ":" + data));
        // Up to 100 rounds, each running 100 ms of looper time and sleeping 10 ms, since the
        // install runs off the main thread; the result is null if no answer comes.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return answer.get();
    }

    @Test
    public void installedGameIsReadyAtOnceAndAnotherIsScheduled() throws Exception {
        // No games served: com.example.game is ready from its files alone, and com.example.absent
        // cannot be found.
        ServedGames.serve();
        File dir = new File(Cache.getResourceRootDir(app), "com.example.game");
        dir.mkdirs();
        // A manifest in the resource root is enough for the game to count as installed; its name
        // becomes the preview's appName.
        Files.write(new File(dir, "manifest.json").toPath(),
                "{\"package\":\"com.example.game\",\"name\":\"Example\",\"icon\":\"/icon.png\"}".getBytes(StandardCharsets.UTF_8));
        String answer = preload("com.example.game");
        // Only a one-digit code leaves the JSON starting at index 2.
        assertEquals("0:", answer.substring(0, 2));
        JSONObject result = new JSONObject(answer.substring(2));
        assertEquals(0, result.getInt("result"));
        assertEquals("Example", new JSONObject(result.getString("previewInfo")).getString("appName"));

        // A game neither installed nor served fails with errorCode 100.
        JSONObject absent = new JSONObject(preload("com.example.absent").substring(2));
        assertEquals(GamePreLoadResponse.FAIL, absent.getInt("result"));
        assertEquals(100, absent.getInt("errorCode"));
        // Though it failed, the manager still records the source type that the request gave.
        assertEquals("cache_game", GameDistributionManager.getInstance().getInstallSource("com.example.absent").getType());
    }

    @Test
    public void absentGameIsFetchedFromItsDownloadUrlAndInstalled() throws Exception {
        ServedGames.serve(remoteGame("com.example.remote", "manifest.json",
                "{\"package\":\"com.example.remote\",\"name\":\"Remote\"}", "main.js", "var a;"));
        JSONObject result = new JSONObject(preload("com.example.remote").substring(2));
        assertEquals(GamePreLoadResponse.SUCCESS, result.getInt("result"));
        assertEquals("Remote", new JSONObject(result.getString("previewInfo")).getString("appName"));
        // The game's files are unpacked into its resource directory.
        assertTrue(new File(Cache.getResourceRootDir(app), "com.example.remote/main.js").isFile());
        // The service deletes the archive right after it tells the install result.
        File archive = Cache.getArchiveFile(app, "com.example.remote");
        testing.WaitsKt.waitFor(() -> !archive.exists());
    }

    @Test
    public void aLeftoverArchiveWithoutAGameGivesWayToTheDownload() throws Exception {
        ServedGames.serve(remoteGame("com.example.left", "manifest.json",
                "{\"package\":\"com.example.left\",\"name\":\"Left\"}"));
        // The game's archive location, filled below with a zip that has no manifest, as a download
        // left from before would be.
        File leftover = Cache.getArchiveFile(app, "com.example.left");
        leftover.getParentFile().mkdirs();
        // The second remoteGame call only makes a zip: its item is discarded and only its file is
        // copied.
        Files.copy(new File(java.net.URI.create(remoteGame("com.example.left", "main.js", "var a;").getDownloadUrl())).toPath(),
                leftover.toPath());
        JSONObject result = new JSONObject(preload("com.example.left").substring(2));
        // The test expects the preload to go through with the served download, which has a
        // manifest, over the leftover.
        assertEquals(GamePreLoadResponse.SUCCESS, result.getInt("result"));
    }

    @Test
    public void anInstalledGameStaysOutOfTheCardList() throws Exception {
        GameCardManager cards = GameCardManager.getInstance();
        ServedGames.serve(remoteGame("com.example.plain", "manifest.json",
                "{\"package\":\"com.example.plain\",\"name\":\"Plain\"}"));
        JSONObject result = new JSONObject(preload("com.example.plain").substring(2));
        assertEquals(GamePreLoadResponse.SUCCESS, result.getInt("result"));
        // A game installed by preload is not added to GameCardManager's items.
        assertNull(cards.getAppItem("com.example.plain"));
    }

    @Test
    public void gameWithABrokenPackageFailsAndStaysOut() throws Exception {
        // No entries: the served package is not a zip.
        ServedGames.serve(remoteGame("com.example.broken"));
        JSONObject broken = new JSONObject(preload("com.example.broken").substring(2));
        assertEquals(GamePreLoadResponse.FAIL, broken.getInt("result"));
        // A package that cannot be unpacked fails with errorCode 102 and leaves the game with no
        // app status.
        assertEquals(102, broken.getInt("errorCode"));
        assertEquals(GameDistributionManager.APP_STATUS_NONE, GameDistributionManager.getInstance().getAppStatus("com.example.broken"));
        File archive = Cache.getArchiveFile(app, "com.example.broken");
        // Its archive is deleted too, though the install failed.
        testing.WaitsKt.waitFor(() -> !archive.exists());
    }

    @Test
    public void installedCardLaunchIsAnsweredAsInstalled() throws Exception {
        // The card is put straight into the manager's items, marked installed, so nothing has to
        // be downloaded.
        GameCardManager.getInstance().mGameItems.put("com.example.card", GameItem.generateGameItem(
                new JSONObject().put("package_name", "com.example.card").put("appType", 2).put("isInstalled", true)));
        EventParams params = new EventParams("startCardGame");
        params.put("packageName", "com.example.card");
        params.put("type", "card");
        String[] answer = {null};
        EventDispatcher.dispatch(app, params, (code, result) -> answer[0] = code + ":" + result);
        // A single 600 ms run of the looper; the test expects the answer by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // substring(2) drops a one-digit code and its colon.
        JSONObject result = new JSONObject(answer[0].substring(2));
        assertEquals("com.example.card", result.getString("installPkgName"));
        assertEquals(StartCardGameResponse.SUCCESS, result.getInt("installResult"));
    }

    @Test
    public void absentCardIsFetchedAndInstalledByTheCardInstaller() throws Exception {
        // This card has a download URL but is not installed.
        GameCardManager.getInstance().mGameItems.put("com.example.card2", remoteGame("com.example.card2",
                "manifest.json", "{\"package\":\"com.example.card2\",\"name\":\"Card\"}"));
        EventParams params = new EventParams("startCardGame");
        params.put("packageName", "com.example.card2");
        params.put("type", "card");
        String[] answer = {null};
        EventDispatcher.dispatch(app, params, (code, result) -> answer[0] = code + ":" + result);
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        JSONObject result = new JSONObject(answer[0].substring(2));
        assertEquals(StartCardGameResponse.SUCCESS, result.getInt("installResult"));
        // A card is installed under its package name with a ".gamecard" suffix, unlike a game.
        assertTrue(new File(Cache.getResourceRootDir(app), "com.example.card2.gamecard/manifest.json").isFile());
    }
}

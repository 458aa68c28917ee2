/*
 * Sends the "downloadSubpackage" request through RequestExecutor as a game client would, and
 * collects every answer code the client's callback gets. Each test writes a manifest so
 * com.example.game counts as installed, serves mGame with the subpackage list under test and
 * requests one subpackage. A -600 answer is progress and the last code is the result. A subpackage
 * comes from a local file URL: zip builds a working one, while a file of plain text stands for a
 * broken archive.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.model.SubpackageInfo;
import com.vivo.hybrid.game.runtime.model.GameItem;

import shared.hybrid.game.service.install.rpk.SubpackageLoadListener;
import lib.hybrid.runtime.remote.Client;
import lib.platform.hybrid.main.request.RequestExecutor;
import remote.HybridServerEvents;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A running game asks the platform for one of its subpackages. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSubpackageResponseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so every test starts with a game that has no
     * subpackages and no update.
     */
    private final GameItem mGame = new GameItem("com.example.game", "Example");

    @Before
    public void setUp() throws Exception {
        // The runtime code reaches the application through this delegate.
        RuntimeApplicationDelegate.getInstance().setContext(app);
        GameAppManager.sAppManager = null;
        File dir = new File(Cache.getResourceRootDir(app), "com.example.game");
        dir.mkdirs();
        Files.write(new File(dir, "manifest.json").toPath(),
                "{\"package\":\"com.example.game\",\"name\":\"Example\"}".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void forgetGames() {
        GameAppManager.sAppManager = null;
    }

    /** The codes of every answer, up to the first that isn't progress (-600). */
    private List<Integer> request(String subPkgName) throws Exception {
        // Synchronized, since answers may be added on another thread than the one waiting.
        List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
        // The request's JSON uses the executor's field names; subPkgName and subRootName are both
        // set to the subpackage's name.
        JSONObject request = new JSONObject().put("Request_mId", 1).put("Request_mRequestKey", "downloadSubpackage")
                .put("Request_mClientPkg", app.getPackageName()).put("Request_mParams", new JSONObject()
                        .put("packageName", "com.example.game").put("subPkgName", subPkgName).put("subRootName", subPkgName));
        RequestExecutor.getInstance().execute(app, new Client("game", new HybridServerEvents.ServerCallback() {
            @Override
            public void onCallback(String requestJson, int responseCode, String responseData) {
                codes.add(responseCode);
            }

            @Override
            public void onCallback(String requestJson, int responseCode, Bundle responseBundle) {
                codes.add(responseCode);
            }
        }, 0), request.toString());
        // Waits while no answer has come or the last one is progress, for up to 300 rounds of
        // about 10 ms each.
        for (int i = 0; i < 300 && (codes.isEmpty() || codes.get(codes.size() - 1) == -600); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return codes;
    }

    private String zip(String entry) throws Exception {
        // A temporary .rpk zip with one script entry, returned as a file URL to download from.
        File file = File.createTempFile("sub", ".rpk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("var stage = 1;".getBytes(StandardCharsets.UTF_8));
        }
        return file.toURI().toString();
    }

    @Test
    public void subpackageIsDownloadedIntoTheGameAndThenReadyAtOnce() throws Exception {
        mGame.setSubpackageInfo(Collections.singletonList(new SubpackageInfo("stage1", zip("game.js"))));
        ServedGames.serve(mGame);
        List<Integer> codes = request("stage1");
        // A download reports progress first.
        assertEquals(Integer.valueOf(-600), codes.get(0));
        assertEquals(Integer.valueOf(0), codes.get(codes.size() - 1));
        File resources = new File(Cache.getResourceRootDir(app), "com.example.game");
        // The entry is unpacked under the subpackage's name in the game's resource directory.
        assertTrue(new File(resources, "stage1/game.js").isFile());
        // No archive of the game is left after unpacking.
        assertFalse(Cache.getArchiveFile(app, "com.example.game").exists());

        // A second request for a subpackage already on disk answers 0 alone, with no progress.
        assertEquals(Collections.singletonList(0), request("stage1"));
    }

    @Test
    public void updateMissingSourceAndBrokenArchiveAreRefused() throws Exception {
        mGame.setHasUpdate(true);
        ServedGames.serve(mGame);
        // A game with a pending update is refused before any download.
        assertEquals(Collections.singletonList(SubpackageLoadListener.CODE_GAME_HAS_UPDATE), request("stage1"));
        mGame.setHasUpdate(false);
        ServedGames.serve(mGame);

        // This game has no subpackage list, so the name stage1 is not known to it.
        assertEquals(Collections.singletonList(Response.ERR_PARAM_ILLEGAL), request("stage1"));

        File broken = File.createTempFile("broken", ".rpk");
        Files.write(broken.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        mGame.setSubpackageInfo(Collections.singletonList(new SubpackageInfo("stage2", broken.toURI().toString())));
        ServedGames.serve(mGame);
        List<Integer> codes = request("stage2");
        // A file that is not a zip ends the download with ERR_COMPATIBLE as its last code.
        assertEquals(Integer.valueOf(Response.ERR_COMPATIBLE), codes.get(codes.size() - 1));
        // Nothing of the failed subpackage is left in the game's directory.
        assertFalse(new File(Cache.getResourceRootDir(app), "com.example.game/stage2").exists());
    }
}

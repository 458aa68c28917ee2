/*
 * Drives HybridCallGameBridge.gamePrivateFeature by action name and checks the codes and JSON
 * results it hands back. Before every test the runtime delegate gets the application context and
 * the installer is bound. The call helper records each callback's code and result, drains the main
 * looper so work posted there runs, and returns the newest code. The tests cover an unknown
 * action, a missing appId, a refusal from the platform, the batch-download switch turning on and
 * off, and the size limit on the package list.
 */
package com.vivo.hybrid.game.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.main.remote.response.GameInstallResponsesTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The host calls a game action by name; the bridge loads its feature, which asks the platform. */
@RunWith(RobolectricTestRunner.class)
public class HybridCallGameBridgeTest {
    /**
     * Answers pile up in order across the calls of one test; JUnit builds a fresh instance for
     * each test, so each test starts with both lists empty.
     */
    private final List<Integer> codes = new ArrayList<>();

    private final List<String> results = new ArrayList<>();

    /** A batch download schedules each game's install with the platform's installer. */
    @Before
    public void bindInstaller() {
        RuntimeApplicationDelegate.getInstance().setContext(RuntimeEnvironment.getApplication());
        GameInstallResponsesTest.bindInstaller(RuntimeEnvironment.getApplication());
    }

    private int call(String action, String data) {
        Context context = RuntimeEnvironment.getApplication();
        HybridCallGameBridge.gamePrivateFeature(context, action, data, (code, result) -> {
            codes.add(code);
            results.add(result);
        });
        // Until the main looper is drained, a callback posted there has not run, and the lists
        // would miss this call's answer.
        shadowOf(Looper.getMainLooper()).idle();
        // The newest code is taken as this call's; if the callback never ran, the list is empty
        // and get(-1) throws IndexOutOfBoundsException.
        return codes.get(codes.size() - 1);
    }

    @Test
    public void unknownActionIsNotSupported() {
        assertEquals(HybridCallGameBridge.ERR_COMPATIBLE_ACTION, call("noSuchThing", "{}"));
    }

    @Test
    public void clearCacheNeedsAnAppId() {
        assertEquals(HybridCallGameBridge.ERR_PARAM_ILLEGAL, call("clearMiniGameCache", "{}"));
    }

    @Test
    public void clearCacheFailsWhenThePlatformHasNoHandler() {
        // removeAppItem has no response class on the platform side, so the request is refused.
        assertEquals(HybridCallGameBridge.ERR_EXECUTE, call("clearMiniGameCache", "{\"appId\":\"com.example.game\"}"));
    }

    @Test
    public void batchDownloadSwitchFollowsOpenAndClose() {
        // Switched off is expected as both flags OR'd together, switched on as STATE_OPEN alone.
        int closed = IsOpenMiniGameDownloadFeature.STATE_OPEN | IsOpenMiniGameDownloadFeature.STATE_CLOSE;
        call("isOpenMiniGameDownload", null);
        assertEquals("{\"state\":" + closed + "}", results.get(results.size() - 1));
        call("openMiniGameDownload", "{\"packageList\":[\"com.example.game\"],\"userAction\":true}");
        call("isOpenMiniGameDownload", null);
        assertEquals("{\"state\":" + IsOpenMiniGameDownloadFeature.STATE_OPEN + "}", results.get(results.size() - 1));
        assertEquals(HybridCallGameBridge.SUCCESS, call("closeMiniGameDownload", null));
        call("isOpenMiniGameDownload", null);
        assertEquals("{\"state\":" + closed + "}", results.get(results.size() - 1));
    }

    @Test
    public void batchDownloadGoesToThePlatformUpToTenGames() {
        assertEquals(HybridCallGameBridge.SUCCESS, call("openMiniGameDownload", "{\"packageList\":[\"com.example.game\"]}"));
        // One package goes through, while this list of eleven, a to k, makes the same action
        // answer ERR_EXECUTE.
        String eleven = "[\"a\",\"b\",\"c\",\"d\",\"e\",\"f\",\"g\",\"h\",\"i\",\"j\",\"k\"]";
        assertEquals(HybridCallGameBridge.ERR_EXECUTE, call("openMiniGameDownload", "{\"packageList\":" + eleven + "}"));
        call("closeMiniGameDownload", null);
    }
}

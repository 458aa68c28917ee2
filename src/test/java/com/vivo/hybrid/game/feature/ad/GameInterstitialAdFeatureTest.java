package com.vivo.hybrid.game.feature.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.runtime.RuntimeActivity;
import com.vivo.hybrid.main.HybridService;

import hybrid.HybridManager;
import hybrid.HybridRequest;
import hybrid.HybridSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.tencent.mmkv.MMKV;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** A game's interstitial ad, made through game.interstitialadfactory: with no ad loaded, show answers load-failed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameInterstitialAdFeatureTest.MapMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GameInterstitialAdFeatureTest {
    /** MMKV's native library has no build here: the ad counters are kept in a map. */
    @Implements(MMKV.class)
    public static class MapMMKV {
        private static final Map<String, Object> values = new HashMap<>();
        @Implementation protected static MMKV defaultMMKV() { return Shadow.newInstanceOf(MMKV.class); }
        @Implementation protected int decodeInt(String k, int d) { return (Integer) values.getOrDefault(k, d); }
        @Implementation protected long decodeLong(String k, long d) { return (Long) values.getOrDefault(k, d); }
        @Implementation protected String decodeString(String k, String d) { return (String) values.getOrDefault(k, d); }
        @Implementation protected boolean containsKey(String k) { return values.containsKey(k); }
        @Implementation protected boolean encode(String k, int v) { values.put(k, v); return true; }
        @Implementation protected boolean encode(String k, long v) { values.put(k, v); return true; }
        @Implementation protected boolean encode(String k, String v) { values.put(k, v); return true; }
    }

    /** Runs the main looper, its clock keeping pace with the real one, until done holds (up to 20 s). */
    private static void runUntil(BooleanSupplier done) {
        long start = System.nanoTime();
        for (long ran = 0; !done.getAsBoolean() && ran < 20_000; ) {
            long now = (System.nanoTime() - start) / 1_000_000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - ran));
            ran = now;
        }
    }

    /** The answers that the game has been sent to this callback. */
    private static String answers(GameRuntime runtime, String callback) {
        String answers = "";
        // the call's own answer comes from the feature's pool thread while this reads: under the runtime's lock, as it adds
        synchronized (GameRuntime.sJsThreadLock) {
            for (Pair<String, ?> p : runtime.mPendingJsFunctions) {
                String[] args = ((ParamsObject) (Object) p.second).getDataString();
                if (args[0].equals(callback)) answers += args[1];
            }
        }
        return answers;
    }

    /** The game's call with this action on the ad; then its callback's answers, once one holds expected. */
    private static String call(GameRuntime runtime, GameMultiInstanceFeature ad, String action, String callback, String expected) throws Exception {
        ParamsObject in = new ParamsObject();
        in.setDataString(new JSONObject().put("action", action).put("params", "{}").put("callback", callback).toString());
        ad.baseInvoke(in);
        runUntil(() -> answers(runtime, callback).contains(expected));
        return answers(runtime, callback);
    }

    /** A game that a client starts through the platform's HybridSdk loads its ad ten times in a row: each load is answered. */
    @Test
    @Config(instrumentedPackages = "vendor.nativeloader.core")
    public void eachOfTenLoadsInAGameStartedThroughTheSdkIsAnsweredWithNoAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HybridManager.instance = null;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                Robolectric.buildService(HybridService.class).create().get().onBind(new Intent().putExtra("client_key", "test")));
        RuntimeApplicationDelegate.getInstance().setContext(app);
        File dir = new File(Cache.getResourceRootDir(app), "com.example.ads");
        dir.mkdirs();
        Files.write(new File(dir, "manifest.json").toPath(), "{\"package\":\"com.example.ads\",\"name\":\"Ads\"}".getBytes(StandardCharsets.UTF_8));
        HybridRequest request = new HybridRequest("startHybridApp");
        request.putString("packageName", "com.example.ads");
        HybridSdk.send(app, request, (code, data) -> { });
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Robolectric.buildActivity(RuntimeActivity.class, started[0]).setup();
        GameRuntime runtime = GameRuntime.getInstance();
        runUntil(() -> "com.example.ads".equals(runtime.getAppId()));

        GameMultiInstanceFeature ad = AdGames.create("game.interstitialadfactory", "createInterstitialAd", "{\"adUnitId\":\"unit1\"}");
        for (int i = 0; i < 10; i++) {
            String answers = call(runtime, ad, "load", "load" + i, "no ad");
            assertTrue(i + ": " + answers, answers.contains("30002") && answers.contains("no ad"));
        }
    }

    @Test
    public void showAfterNoAdAnswersLoadFailed() throws Exception {
        GameRuntime runtime = AdGames.startGame();
        // the instance starts loading its ad unit as it is made
        GameMultiInstanceFeature ad = AdGames.create("game.interstitialadfactory", "createInterstitialAd", "{\"adUnitId\":\"unit1\"}");
        runUntil(() -> ((GameInterstitialAdFeature) ad).mAdLoadStatus == -1);
        String answers = call(runtime, ad, "show", "9", "30002");
        // the construction's load found no ad, so the game is told to load again
        assertTrue(answers, answers.contains("30002") && answers.contains("please load again"));
    }
}

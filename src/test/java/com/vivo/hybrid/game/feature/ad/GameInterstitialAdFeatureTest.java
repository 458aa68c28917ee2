package com.vivo.hybrid.game.feature.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tencent.mmkv.MMKV;
import java.util.HashMap;
import java.util.Map;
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

    /** The game's call with this action on the ad; then the answers that the game has been sent once one holds expected. */
    private static String call(GameRuntime runtime, GameMultiInstanceFeature ad, String action, String expected) throws Exception {
        ParamsObject in = new ParamsObject();
        in.setDataString(new JSONObject().put("action", action).put("params", "{}").put("callback", "9").toString());
        ad.baseInvoke(in);
        String answers = "";
        for (int i = 0; i < 100 && !answers.contains(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            answers = "";
            // the call's own answer comes from the feature's pool thread while this reads: under the runtime's lock, as it adds
            synchronized (GameRuntime.sJsThreadLock) {
                for (Pair<String, ?> p : runtime.mPendingJsFunctions) answers += String.join(" ", ((ParamsObject) (Object) p.second).getDataString());
            }
        }
        return answers;
    }

    @Test
    public void loadIsAnsweredWithTheSdksNoAd() throws Exception {
        GameRuntime runtime = AdGames.startGame();
        GameMultiInstanceFeature ad = AdGames.create("game.interstitialadfactory", "createInterstitialAd", "{\"adUnitId\":\"unit1\"}");
        // the SDK answers the construction's load later, on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        String answers = call(runtime, ad, "load", "no ad");
        assertTrue(answers, answers.contains("30002") && answers.contains("no ad"));
    }

    @Test
    public void showAfterNoAdAnswersLoadFailed() throws Exception {
        GameRuntime runtime = AdGames.startGame();
        // the instance starts loading its ad unit as it is made
        GameMultiInstanceFeature ad = AdGames.create("game.interstitialadfactory", "createInterstitialAd", "{\"adUnitId\":\"unit1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answers = call(runtime, ad, "show", "30002");
        // the construction's load found no ad, so the game is told to load again
        assertTrue(answers, answers.contains("30002") && answers.contains("please load again"));
    }
}

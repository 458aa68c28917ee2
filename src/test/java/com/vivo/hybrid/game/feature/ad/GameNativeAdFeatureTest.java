/*
 * Makes a native ad through game.nativeAdFactory, subscribes to onError, then calls load and
 * reportAdShow, each time waiting until the collected answers contain an expected prefix. The call
 * helper invokes an action under a callback id, then polls mPendingJsFunctions. It joins each
 * answer's callback id and JSON with a space and ends the answer with a newline, so a test can
 * match on the id and payload together.
 */
package com.vivo.hybrid.game.feature.ad;

import static org.junit.Assert.assertTrue;
import static testing.WaitsKt.waitFor;

import android.util.Pair;

import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A game's native ad, made through game.nativeAdFactory: the ad SDK fills none, so load answers the error. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameInterstitialAdFeatureTest.MapMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GameNativeAdFeatureTest {
    private GameRuntime runtime;

    private String call(GameMultiInstanceFeature ad, String action, String callback, String awaited) throws Exception {
        ParamsObject in = new ParamsObject();
        in.setDataString(new JSONObject().put("action", action).put("params", "{}").put("callback", callback).toString());
        ad.baseInvoke(in);
        StringBuilder answers = new StringBuilder();
        waitFor(() -> {
            answers.setLength(0);
            // The pending list is copied before it is walked, since answers may be added by
            // another thread while this loop reads.
            for (Pair<String, ?> p : new java.util.ArrayList<>(runtime.mPendingJsFunctions)) {
                answers.append(String.join(" ", ((ParamsObject) (Object) p.second).getDataString())).append('\n');
            }
            return answers.toString().contains(awaited);
        });
        return answers.toString();
    }

    @Test
    public void loadWithNoFillAnswersTheErrorAndNothingCanBeReported() throws Exception {
        runtime = AdGames.startGame();
        GameMultiInstanceFeature ad = AdGames.create("game.nativeAdFactory", "createNativeAd", "{\"adUnitId\":\"native1\"}");

        // Waiting for "7 " matches any answer on callback 7, because the id and the JSON are
        // joined with a space.
        call(ad, "onError", "7", "7 ");
        String answers = call(ad, "load", "8", "8 {\"code\":30002");
        // the load's own answer and the onError event both carry the SDK's no-fill code
        assertTrue(answers, answers.contains("8 {\"code\":30002,\"content\":{\"errMsg\":\"no ad\",\"errCode\":108}}"));
        // The onError event itself carries code 0, with the SDK's error inside content.
        assertTrue(answers, answers.contains("7 {\"code\":0,\"content\":{\"errMsg\":\"no ad\",\"errCode\":108}}"));
        // with no ad loaded, an exposure report is refused
        answers = call(ad, "reportAdShow", "9", "9 {\"code\":30002");
        assertTrue(answers, answers.contains("9 {\"code\":30002,\"content\":{\"errMsg\":\"ad load failed, please load again\""));
    }
}

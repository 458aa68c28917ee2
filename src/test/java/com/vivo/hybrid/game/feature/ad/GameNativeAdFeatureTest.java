package com.vivo.hybrid.game.feature.ad;

import static org.junit.Assert.assertTrue;
import static testing.WaitsKt.waitFor;

import android.app.Activity;
import android.util.Pair;

import com.cocos.game.CreateInfo;
import com.cocos.game.utils.JavaObjectUtil;
import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
            for (Pair<String, ?> p : new java.util.ArrayList<>(runtime.mPendingJsFunctions)) {
                answers.append(String.join(" ", ((ParamsObject) (Object) p.second).getDataString())).append('\n');
            }
            return answers.toString().contains(awaited);
        });
        return answers.toString();
    }

    @Test
    public void loadWithNoFillAnswersTheErrorAndNothingCanBeReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        runtime = GameRuntime.getInstance();
        runtime.setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        Source source = new Source();
        source.setPackageName("com.example.game");
        runtime.setStartSource(source);
        runtime.mPendingJsFunctions.clear();
        String created = GameJsRegister.bridgeInvoke("game.nativeAdFactory", "createNativeAd", "{}", "1", 0);
        String className = new JSONObject(created).getJSONObject("content").getString("result_class_name").replace('/', '.');
        CreateInfo info = JavaObjectUtil.createObject(className, "{\"adUnitId\":\"native1\"}");
        assertTrue(info.success);
        GameMultiInstanceFeature ad = (GameMultiInstanceFeature) JavaObjectUtil.getObject(className, info.id);

        call(ad, "onError", "7", "7 ");
        String answers = call(ad, "load", "8", "8 {\"code\":30002");
        // the load's own answer and the onError event both carry the SDK's no-fill code
        assertTrue(answers, answers.contains("8 {\"code\":30002,\"content\":{\"errMsg\":\"no ad\",\"errCode\":108}}"));
        assertTrue(answers, answers.contains("7 {\"code\":0,\"content\":{\"errMsg\":\"no ad\",\"errCode\":108}}"));
        // with no ad loaded, an exposure report is refused
        answers = call(ad, "reportAdShow", "9", "9 {\"code\":30002");
        assertTrue(answers, answers.contains("9 {\"code\":30002,\"content\":{\"errMsg\":\"ad load failed, please load again\""));
    }
}

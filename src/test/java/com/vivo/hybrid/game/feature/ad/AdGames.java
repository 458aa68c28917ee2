package com.vivo.hybrid.game.feature.ad;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cocos.game.CreateInfo;
import com.cocos.game.utils.JavaObjectUtil;
import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The ad tests' shared ground: a game running in an activity, and an ad made through its factory as a game makes it. */
final class AdGames {
    private AdGames() {
    }

    /** The game com.example.game set up in an activity, with the start source that the launch parses from its package. */
    static GameRuntime startGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime runtime = GameRuntime.getInstance();
        runtime.setup(activity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        Source source = new Source();
        source.setPackageName("com.example.game");
        runtime.setStartSource(source);
        runtime.mPendingJsFunctions.clear();
        return runtime;
    }

    /** The ad instance that the factory feature's create method makes with these params. */
    static GameMultiInstanceFeature create(String factory, String method, String params) throws Exception {
        String created = GameJsRegister.bridgeInvoke(factory, method, "{}", "1", 0);
        return make(new JSONObject(created).getJSONObject("content").getString("result_class_name").replace('/', '.'), params);
    }

    /** The ad instance of this class, made with these params as the JS engine makes it. */
    static GameMultiInstanceFeature make(String className, String params) throws Exception {
        CreateInfo info = JavaObjectUtil.createObject(className, params);
        assertTrue(info.success);
        return (GameMultiInstanceFeature) JavaObjectUtil.getObject(className, info.id);
    }
}

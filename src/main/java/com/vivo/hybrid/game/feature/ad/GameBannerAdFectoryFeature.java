/*
 * Synchronous factory that scripts call to create a banner ad. It does not build an ad itself: it
 * returns the class path and feature name of GameBannerAdFeature so that the multi-instance
 * mechanism can create a separate instance for each banner.
 */
package com.vivo.hybrid.game.feature.ad;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * createBannerAd is the only action, declared SYNC, so the caller gets the JSON result directly.
 */
@FeatureAnnotation(name = "game.banneradfactory", scope = FeatureAnnotation.Scope.LOCAL, actions = {
        @ActionAnnotation(name = "createBannerAd", mode = Extension.Mode.SYNC),
})
public class GameBannerAdFectoryFeature extends AbstractHybridFeature {
    public static final String FEATURE_NAME = "game.banneradfactory";

    public static final String ACTION_CREATE = "createBannerAd";

    public static final String RESULT_CLASS_NAME = "result_class_name";
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_FEATURE_NAME = "result_feature_name";

    @Override
    public Response invokeInner(Request request) throws JSONException {
        String action = request.getAction();
        if (ACTION_CREATE.equals(action)) {
            JSONObject result = new JSONObject();
            // 返回可多实例处理的广告模块类路径及其模块名
            result.put(RESULT_CLASS_NAME, GameMultiInstanceFeature.getClassPath(GameBannerAdFeature.class));
            result.put(RESULT_TYPE, 1);
            result.put(RESULT_FEATURE_NAME,  GameBannerAdFeature.FEATURE_NAME);
            return new Response(result);
        }
        // Any other action returns null instead of an error response.
        return null;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}

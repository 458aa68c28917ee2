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
 * Like the banner, interstitial and native factories: returns a descriptor naming
 * GameRewardedAdFeature, so each createRewardedVideoAd call yields its own instance.
 */
@FeatureAnnotation(name = GameRewardedAdFactoryFeature.FEATURE_NAME, actions = {
        @ActionAnnotation(name = "createRewardedVideoAd", mode = Extension.Mode.SYNC),
})
public class GameRewardedAdFactoryFeature extends AbstractHybridFeature {
    public static final String FEATURE_NAME = "game.rewardedAdFactory";
    public static final String RESULT_FEATURE_NAME = "result_feature_name";
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_CLASS_NAME = "result_class_name";
    public static final String ACTION_CREATE = "createRewardedVideoAd";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        if (ACTION_CREATE.equals(request.getAction())) {
            JSONObject json = new JSONObject();
            json.put(RESULT_CLASS_NAME, GameMultiInstanceFeature.getClassPath(GameRewardedAdFeature.class));
            json.put(RESULT_TYPE, 1);
            json.put(RESULT_FEATURE_NAME, GameRewardedAdFeature.FEATURE_NAME);
            return new Response(json);
        }
        return null;
    }
}

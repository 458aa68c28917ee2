/*
 * Answers createInterstitialAd with a JSON description: the class path of
 * GameInterstitialAdFeature, result type 1 and that feature's name. It tells the caller which
 * feature class and name to instantiate as a separate ad object. This feature holds no state, so
 * each call returns a fresh JSON object.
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

@FeatureAnnotation(name = GameInterstitialFectoryFeature.FEATURE_NAME, scope = FeatureAnnotation.Scope.LOCAL, actions = {
        @ActionAnnotation(name = "createInterstitialAd", mode = Extension.Mode.SYNC),
})
public class GameInterstitialFectoryFeature extends AbstractHybridFeature {
    public static final String FEATURE_NAME = "game.interstitialadfactory";
    public static final String RESULT_FEATURE_NAME = "result_feature_name";
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_CLASS_NAME = "result_class_name";
    // The only action handled. It must match the action named in the annotation above.
    public static final String ACTION_CREATE = "createInterstitialAd";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        // The action comparison is case-sensitive. Only the exact name builds the description.
        if (ACTION_CREATE.equals(request.getAction()) ) {
            JSONObject json = new JSONObject();
            json.put(RESULT_CLASS_NAME, GameMultiInstanceFeature.getClassPath(GameInterstitialAdFeature.class));
            json.put(RESULT_TYPE, 1);
            json.put(RESULT_FEATURE_NAME, GameInterstitialAdFeature.FEATURE_NAME);
            return new Response(json);
        } else {
            // Any other action gets a null Response rather than Response.ERROR.
            return null;
        }
    }

}

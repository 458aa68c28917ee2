/*
 * Answers createNativeAd with a JSON description: the class path of GameNativeAdFeature, result
 * type 1 and the name "game.nativead". It tells the caller which feature class to instantiate for
 * a new native ad. isSupportNativeAd always answers SUCCESS, and any other action yields null.
 * Unlike the interstitial factory, the annotation here sets no scope.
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

@FeatureAnnotation(name = GameNativeAdFactoryFeature.FEATURE_NAME, actions = {
        @ActionAnnotation(name = "createNativeAd", mode = Extension.Mode.SYNC),
        @ActionAnnotation(name = "isSupportNativeAd", mode = Extension.Mode.SYNC),
})
public class GameNativeAdFactoryFeature extends AbstractHybridFeature {
    public static final String FEATURE_NAME = "game.nativeAdFactory";
    public static final String RESULT_FEATURE_NAME = "result_feature_name";
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_CLASS_NAME = "result_class_name";
    public static final String ACTION_CREATE = "createNativeAd";
    public static final String ACTION_SUPPORT_NATIVE_AD = "isSupportNativeAd";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override public Response invokeInner(Request request) throws JSONException {
        String action = request.getAction();
        if (ACTION_CREATE.equals(action)) {
            JSONObject json = new JSONObject();
            json.put(RESULT_CLASS_NAME, GameMultiInstanceFeature.getClassPath(GameNativeAdFeature.class));
            json.put(RESULT_TYPE, 1);
            // Written as a literal rather than a constant from GameNativeAdFeature, so it must be
            // kept in step with that feature's name by hand.
            json.put(RESULT_FEATURE_NAME, "game.nativead");
            return new Response(json);
        }

        // Checks nothing else and reports support unconditionally.
        if (ACTION_SUPPORT_NATIVE_AD.equals(action)) {
            return Response.SUCCESS;
        }

        // An unknown action falls through to a null Response.
        return null;
    }

}

/*
 * Answers createXMLHttpRequest with a JSON object describing GameXMLHttpRequestFeature: its class
 * path from GameMultiInstanceFeature.getClassPath, a result_type of 1 and the feature name
 * game.xmlhttprequest.
 */
package com.vivo.hybrid.game.feature.network;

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
 * 创建GameXMLHttpRequestFeature
 */
@FeatureAnnotation(name = GameXMLHttpRequestFactoryFeature.FEATURE_NAME, scope = FeatureAnnotation.Scope.LOCAL,
        actions = {@ActionAnnotation(name = GameXMLHttpRequestFactoryFeature.ACTION_CREATE, mode = Extension.Mode.SYNC)})
public class GameXMLHttpRequestFactoryFeature extends AbstractHybridFeature {

    public static final String FEATURE_NAME = "game.xmlhttprequestfactory";

    public static final String ACTION_CREATE = "createXMLHttpRequest";

    // Keys of the JSON object returned by the create action.
    public static final String RESULT_CLASS_NAME = "result_class_name";
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_FEATURE_NAME = "result_feature_name";

    @Override
    public Response invokeInner(Request request) throws JSONException {
        final String action = request.getAction();
        if (ACTION_CREATE.equals(action)) {
            JSONObject createInstance = new JSONObject();
            createInstance.put(RESULT_CLASS_NAME, GameMultiInstanceFeature.getClassPath(GameXMLHttpRequestFeature.class));
            createInstance.put(RESULT_TYPE, 1);
            createInstance.put(RESULT_FEATURE_NAME, "game.xmlhttprequest");
            return new Response(createInstance);
        }
        // Any other action yields null rather than an error response.
        return null;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}

/*
 * Exposes a single asynchronous action, getDeviceId, under the feature name "game.device.private".
 * Each request is first checked for permission: the host must have the platform signature or be
 * running as a game card. Results, including the 804 refusal, go through the request's callback.
 * invokeInner itself returns Response.SUCCESS in every path. The device id comes from
 * DeviceIdUtils, using the legacy or the modern lookup depending on the Android API level.
 */
package com.vivo.hybrid.game.feature.privately;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import sdk.base.system.info.device.DeviceIdUtils;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureAnnotation(
        name = GameDevicePrivateFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = GameDevicePrivateFeature.ACTION_GET_DEVICE_ID,
                        mode = Extension.Mode.ASYNC),
        }
)
public class GameDevicePrivateFeature extends GamePrivateFeature {
    public static final String TAG = "GameDevicePrivateFeature";
    public static final String FEATURE_NAME = "game.device.private";

    public static final String ACTION_GET_DEVICE_ID = "getDeviceId";

    public static final String RESULT_DEVICE_ID = "deviceId";

    @Override
    public Response invokeInner(Request request) throws JSONException {
        // isPlugin is consulted only when the signature check fails; a refused caller receives
        // code 804 through its callback.
        if (!isPlatformSignature(request) && !isPlugin()) {
            request.getCallback().callback(new Response(804, "feature not permitted"));
            return Response.SUCCESS;
        }
        // Any other action name gets no callback at all but still returns SUCCESS.
        if (ACTION_GET_DEVICE_ID.equals(request.getAction())) {
            Response mResponse = getDeviceId(request);
            request.getCallback().callback(mResponse);
        }
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @SuppressWarnings("deprecation")
    private Response getDeviceId(final Request request) throws JSONException {
        // The activity from the native interface serves as the Context for the id lookup.
        Activity mActivity = request.getNativeInterface().getActivity();
        JSONObject result = new JSONObject();
        // The callback payload is a JSON object of the form {"deviceId": <id>}.
        result.put(RESULT_DEVICE_ID, getDeviceId(mActivity));
        return new Response(result);
    }

    @SuppressWarnings("deprecation")
    private String getDeviceId(Context context) {
        // API 28 is Android 9, so Android 9 and older take the legacy path and API 29 and newer
        // take the modern one.
        if (Build.VERSION.SDK_INT <= 28) {
            return DeviceIdUtils.getLegacyDeviceId(context);
        } else {
            return DeviceIdUtils.getModernDeviceId(context);
        }
    }

}

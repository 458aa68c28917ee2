/*
 * Answers two synchronous bridge actions. One reports whether the calling request has a platform
 * signature. The other returns the version code of a named installed package, but only to
 * platform-signed callers. invokeInner picks the handler by action name, and any other action
 * falls through to Response.SUCCESS. A version lookup with no usable package name answers
 * packageVersion -1 rather than an error, while an unsigned caller gets code 804 "feature not
 * permitted".
 */
package com.vivo.hybrid.game.feature.privately.extension;

import android.text.TextUtils;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.privately.GameCallbackHybridPrivateFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import com.vivo.hybrid.game.runtime.hapjs.common.utils.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureAnnotation(
        name = GamePrivateExtentionFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(
                        name = GamePrivateExtentionFeature.ACTION_GET_PACKAGE_VERSION,
                        mode = Extension.Mode.SYNC),
                @ActionAnnotation(
                        name = GamePrivateExtentionFeature.ACTION_GET_IS_PLATFORM_SIGNATURE,
                        mode = Extension.Mode.SYNC)
        })
public class GamePrivateExtentionFeature extends GameCallbackHybridPrivateFeature {

    public static final String FEATURE_NAME = "game.extention.private";

    public static final String ACTION_GET_PACKAGE_VERSION = "getPackageVersion";
    public static final String ACTION_GET_IS_PLATFORM_SIGNATURE = "isPlatformSignature";

    public static final String PARAMS_PACKAGE_NAME = "packageName";
    public static final String PARAMS_PACKAGE_VERSION = "packageVersion";
    public static final String PARAMS_PACKAGE_IS_PLATFORM_SIGNATURE = "isPlatformSignature";

    // Sentinel sent under packageVersion when the params carry no package name or an empty one.
    public static final int VERSION_CODE_INVALID = -1;

    private Response getInvalidResult() {
        return makeResponse(PARAMS_PACKAGE_VERSION, VERSION_CODE_INVALID);
    }

    private Response getIsPlatformSignature(Request request) {
        // The boolean result is placed under the isPlatformSignature key, the same string as the
        // action name.
        return makeResponse(PARAMS_PACKAGE_IS_PLATFORM_SIGNATURE, isPlatformSignature(request));
    }

    // Unsigned callers are refused before any params are read, so nothing about installed packages
    // reaches them.
    private Response getPackageVersion(Request request) throws JSONException {
        if (isPlatformSignature(request)) {
            JSONObject param = request.getJSONParams();
            // has() is checked first, so getString only runs on a key that exists; a params object
            // without packageName yields -1.
            if (param != null && param.has(PARAMS_PACKAGE_NAME)) {
                String packageName = param.getString(PARAMS_PACKAGE_NAME);
                if (TextUtils.isEmpty(packageName)) {
                    return getInvalidResult();
                }
                // Looks up the version code through the activity of the request's native
                // interface, not through a stored context.
                return makeResponse(PARAMS_PACKAGE_VERSION, PackageUtils.getVersionCode(
                        request.getNativeInterface().getActivity(), packageName));
            }
            return getInvalidResult();
        } else {
            // The refusal goes out twice: through the request callback when one is set, and as the
            // return value.
            Response response = new Response(804, "feature not permitted");
            if (request.getCallback() != null) {
                request.getCallback().callback(response);
            }
            return response;
        }
    }

    @Override
    public Response invokeInner(Request request) throws  JSONException {
        String action = request.getAction();
        switch (action) {
            case ACTION_GET_PACKAGE_VERSION:
                return getPackageVersion(request);
            case ACTION_GET_IS_PLATFORM_SIGNATURE:
                return getIsPlatformSignature(request);
        }

        // Reached only for actions other than the two declared ones.
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}

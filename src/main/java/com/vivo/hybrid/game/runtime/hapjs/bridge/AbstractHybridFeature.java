/*
 * Base class for bridge features that routes each request through the action table of the feature
 * registered under getName(). invoke looks up the action's invocation mode, rejects unknown
 * actions, and delegates to invokeInner. Any exception from invokeInner becomes an error response:
 * sync calls get it as the return value, and other calls get it through the request's callback.
 * Static helpers build logged error responses, hand out request codes and change a window's type
 * in some host modes, while mParams holds per-feature settings supplied through setParams.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.Window;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.card.GameCardHookActivity;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.SerializeException;

import util.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;

public abstract class AbstractHybridFeature implements HybridFeature {
    public static final String TAG = "AbstractHybridFeature";
    public static int sRequestBaseCode = 43210;

    public Map<String, String> mParams;

    @Override
    public void dispose() {}

    /**
     * Logs the failure under the action name and wraps the error's message in a response with the
     * caller's code.
     */
    public static Response getErrorResponse(String action, Error error, int code) {
        Logger.error(TAG, "Fail to invoke: " + action, error);
        return new Response(code, error.getMessage());
    }

    public static Response getExceptionResponse(Request request, Exception e) {
        return getExceptionResponse(request.getAction(), e);
    }

    public static Response getExceptionResponse(String action, Exception e) {
        // Defaults the response code to 200 when the caller gives none.
        return getExceptionResponse(action, e, 200);
    }

    public static Response getExceptionResponse(String action, Exception e, int code) {
        Logger.error(TAG, "Fail to invoke: " + action, e);
        return new Response(code, e.getMessage());
    }

    /**
     * Each call adds 100 to the shared counter before returning it, so the first call yields 43310
     * and the next 43410.
     */
    public static int getRequestBaseCode() {
        sRequestBaseCode += 100;
        return sRequestBaseCode;
    }

    public static boolean isHostContextApplication() {
        Activity activity = GameRuntime.getInstance().getActivity();
        // Only a GameCardHookActivity exposes an activity context, so a missing or different
        // activity counts as not application-hosted.
        if (activity == null || !(activity instanceof GameCardHookActivity)) {
            return false;
        }
        return ((GameCardHookActivity) activity).getActivityContext() instanceof Application;
    }

    public static void setWindowAsSystemLevel(Window window) {
        // A null window is ignored, and the type changes only when application-hosted or
        // offscreen, with the value picked by SDK level 26.
        if (window != null && (isHostContextApplication() || GameRuntime.getInstance().isOffscreenRenderMode())) {
            window.setType(Build.VERSION.SDK_INT >= 26 ? 2038 : 2002);
        }
    }

    @Override
    public Feature getFeature() {
        return FeatureMap.getFeature(getName());
    }

    @Override
    public String[] getPermissions(Request request) {
        return getFeature().getPermissions(request.getAction());
    }

    @Override
    public Executor getExecutor(Request request) {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void setParams(Map<String, String> params) {
        this.mParams = params;
    }

    @Override
    public String getParam(String key) {
        // Returns null for every key until setParams supplies a map.
        if (mParams == null) {
            return null;
        }
        return mParams.get(key);
    }

    @Override
    public Extension.Mode getInvocationMode(Request request) {
        return getFeature().getInvocationMode(request.getAction());
    }

    @Override
    public Response invoke(Request request) {
        Extension.Mode mode = getInvocationMode(request);
        // A null mode means the feature declares no such action, so invokeInner is never reached.
        if (mode == null) {
            return new Response(802, "no such action: " + request.getAction());
        }
        try {
            return invokeInner(request);
        } catch (Exception e) {
            if (mode == Extension.Mode.SYNC) {
                return getExceptionResponse(request, e);
            }
            // Non-sync callers receive the error asynchronously, and null is returned in its
            // place.
            request.getCallback().callback(getExceptionResponse(request, e));
            return null;
        }
    }

    /**
     * Each feature performs its actions here, and invoke converts any checked exception it throws.
     */
    public abstract Response invokeInner(Request request) throws SerializeException, IOException, JSONException;
}

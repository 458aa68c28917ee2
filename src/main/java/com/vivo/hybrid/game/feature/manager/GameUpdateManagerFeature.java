/*
 * Handles the "game.updateManager" bridge feature. Offscreen render mode and game-card mode are
 * refused with an error. Otherwise the applyUpdate action finishes the current game activity and
 * then, on the UI thread, dispatches an applyUpdate event that carries the application's package
 * name.
 */
package com.vivo.hybrid.game.feature.manager;

import android.app.Activity;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

/**
 * manager 热更新
 */
@FeatureAnnotation(name = GameUpdateManagerFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = GameUpdateManagerFeature.ACTION_APPLY_UPDATE, mode = Extension.Mode.ASYNC),
        }
)
public class GameUpdateManagerFeature extends CallbackHybridFeature {

    public static final String FEATURE_NAME = "game.updateManager";
    public static final String ACTION_APPLY_UPDATE = "applyUpdate";

    @Override
    public Response invokeInner(final Request request) {
        String action = request.getAction();
        // In either mode the caller gets ERROR twice: through the request callback and as the
        // return value.
        if (GameRuntime.getInstance().isOffscreenRenderMode() || GameRuntime.getInstance().isGameCard()) {
            request.getCallback().callback(Response.ERROR);
            return Response.ERROR;
        }
        if (ACTION_APPLY_UPDATE.equals(action)) {
            applyUpdate(request);
        }
        // SUCCESS is returned for any action, including unknown ones, and applyUpdate sends no
        // callback of its own.
        return Response.SUCCESS;
    }

    private void applyUpdate(final Request request) {
        Activity activity = GameRuntime.getInstance().getActivity();
        // Without a running activity nothing is finished and no event is dispatched, but
        // invokeInner still reports SUCCESS.
        if (activity == null) {
            return;
        }
        // The activity is finished first; the package name comes from the request's application
        // context, not from the activity.
        activity.finish();
        final String appId = request.getApplicationContext().getPackage();
        GameRuntime.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventParams eventParams = new EventParams(ACTION_APPLY_UPDATE);
                eventParams.put("packageName", appId);
                // The dispatch result code and message are ignored by the empty callback.
                EventDispatcher.dispatch(request.getApplicationContext().getContext(), eventParams, new EventDispatcher.Callback() {
                    @Override
                    public void callback(int i, String s) {
                    }
                });
            }
        });
    }

    @Override
    public void dispose() {

    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}

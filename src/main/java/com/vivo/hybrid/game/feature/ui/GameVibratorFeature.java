/*
 * Lets game scripts trigger a short or long vibration through the bridge. invokeInner hands every
 * request to vibrate and returns SUCCESS itself. The asynchronous callback receives SUCCESS only
 * after a vibration has been started for a known action.
 */
package com.vivo.hybrid.game.feature.ui;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

/**
 * Both actions are asynchronous, so results go through the request callback.
 */
@FeatureAnnotation(name = GameVibratorFeature.FEATURE_NAME, actions = {
    @ActionAnnotation(name = GameVibratorFeature.ACTION_VIBRATE_SHORT, mode = Extension.Mode.ASYNC),
    @ActionAnnotation(name = GameVibratorFeature.ACTION_VIBRATE_LONG, mode = Extension.Mode.ASYNC)})
public class GameVibratorFeature extends AbstractHybridFeature {
    public static final String FEATURE_NAME = "game.vibrator";
    public static final String ACTION_VIBRATE_SHORT = "vibrateShort";
    public static final String ACTION_VIBRATE_LONG = "vibrateLong";

    private void vibrate(Request request) {
        String action = request.getAction();
        Activity activity = GameRuntime.getInstance().getActivity();
        // With no activity, or one that is finishing, nothing vibrates and no callback fires.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Vibrator vibrator = (Vibrator) activity.
                getSystemService(Service.VIBRATOR_SERVICE);
        // A short action vibrates for 15 ms and a long one for 400 ms. Any other action does
        // nothing and sends no callback.
        if (ACTION_VIBRATE_SHORT.equals(action)) {
            vibrator.vibrate(15);
            request.getCallback().callback(Response.SUCCESS);
        } else if (ACTION_VIBRATE_LONG.equals(action)) {
            vibrator.vibrate(400);
            request.getCallback().callback(Response.SUCCESS);
        }
    }

    @Override
    public Response invokeInner(Request request) {
        vibrate(request);
        // Returned whether or not a vibration happened.
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

}

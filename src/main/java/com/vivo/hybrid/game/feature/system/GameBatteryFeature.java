/*
 * Reads the current battery state from the sticky ACTION_BATTERY_CHANGED broadcast and reports it
 * as a charging flag plus a level. Both actions share getStatusSync: the synchronous action
 * returns its Response directly, and the asynchronous one hands the same Response to the request
 * callback. Either path answers Response.ERROR when the runtime has no activity or no battery
 * broadcast is available.
 */
package com.vivo.hybrid.game.feature.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import shared.hybrid.framework.engine.util.BatteryUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备电量.
 */

@FeatureAnnotation(name = GameBatteryFeature.FEATURE_NAME,
        scope = FeatureAnnotation.Scope.GLOBAL, actions = {
        @ActionAnnotation(name = GameBatteryFeature.ACTION_GET_STATUS, mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = GameBatteryFeature.ACTION_GET_STATUS_SYNC, mode = Extension.Mode.SYNC)
})
public class GameBatteryFeature extends AbstractHybridFeature {
    public static final String FEATURE_NAME = "game.battery";
    public static final String RESULT_KEY_CHARGING = "charging";
    public static final String RESULT_KEY_LEVEL = "level";
    public static final String RESULT_KEY_ISCHARGING = "isCharging";
    public static final String ACTION_GET_STATUS = "getBatteryInfo";
    public static final String ACTION_GET_STATUS_SYNC = "getBatteryInfoSync";

    // Runs on the calling thread and passes the sync result, ERROR included, to the callback;
    // invokeInner then returns null for this action.
    private void getStatus(final Request request) throws JSONException {
        request.getCallback().callback(getStatusSync(request));
    }

    private Response getStatusSync(final Request request) throws JSONException {
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null) {
            return Response.ERROR;
        }

        Context context = activity.getApplicationContext();
        // Registering a null receiver subscribes to nothing and only returns the last sticky
        // battery intent, or null if none exists.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (intent == null) {
            return Response.ERROR;
        }

        // Absent extras default to -1, so a missing status reads as not charging.
        int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Only BATTERY_STATUS_CHARGING counts; a full battery and a discharging one both report
        // false.
        boolean charging = (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING);

        // 电量比例，0－1值；
        float batteryPct = level / (float) scale;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(RESULT_KEY_CHARGING, charging);
        // The level is level/scale, e.g. 45/100 gives 0.45, or 45.0 when
        // BatteryUtils.isPercentScale() holds. The same charging flag is written under both
        // charging and isCharging.
        jsonObject.put(RESULT_KEY_LEVEL, BatteryUtils.isPercentScale() ? batteryPct * 100.0f : batteryPct);
        jsonObject.put(RESULT_KEY_ISCHARGING, charging);

        return new Response(jsonObject);
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        String action = request.getAction();
        if (ACTION_GET_STATUS.equals(action)) {
            getStatus(request);
        } else if (ACTION_GET_STATUS_SYNC.equals(action)) {
            return getStatusSync(request);
        }
        return null;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

}

/*
 * Sends two synchronous analytics events from game scripts, one when the game launches and one
 * when a role is created. Each event carries the package, the start source package and type, the
 * player's open id and the time elapsed since launch. invokeInner refreshes mActivity from the
 * runtime before dispatching, and the report methods rely on that order. getGameUsedTime derives
 * the elapsed time from launcher_start_time stored in PerformanceStore for the current package.
 */
package com.vivo.hybrid.game.feature.report;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.account.GameAccountManager;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import util.Logger;
import lib.hybrid.core.game.stats.PerformanceStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureAnnotation(name = "game.report", actions = {@ActionAnnotation(name = "reportLaunchGame", mode = Extension.Mode.SYNC), @ActionAnnotation(name = "reportCreateRole", mode = Extension.Mode.SYNC)})
public class GameReportFeature extends AbstractHybridFeature {
    public static final String ACTION_REPORT_CREATE_ROLE = "reportCreateRole";
    public static final String ACTION_REPORT_LAUNCH_GAME = "reportLaunchGame";
    public static final String FEATURE_NAME = "game.report";
    public static final String TAG = "GameReportFeature";
    public Activity mActivity;

    // Returns "0" when no performance JSON exists or it cannot be read. Otherwise it returns the
    // current time minus launcher_start_time divided by 1,000,000: a stored 5,000,000,000,000
    // becomes 5,000,000, and a current time of 5,003,000 gives "3000".
    private String getGameUsedTime() {
        long time;
        String launchInfoJSONString = PerformanceStore.getInstance().getPerformanceJson(GameRuntime.getInstance().getAppInfo().getPackage());
        if (TextUtils.isEmpty(launchInfoJSONString)) {
            time = 0;
        } else {
            try {
                time = System.currentTimeMillis() - (new JSONObject(launchInfoJSONString).getLong("launcher_start_time") / 1000000);
            } catch (JSONException e) {
                time = 0;
                Logger.error(TAG, "getGameUsedTime failed!");
            }
        }
        return String.valueOf(time);
    }

    @Override
    public String getName() {
        return "game.report";
    }

    @Override
    public Response invokeInner(Request request) {
        // The activity is refreshed on every call, so both report methods use the runtime's
        // current activity.
        this.mActivity = GameRuntime.getInstance().getActivity();
        String action = request.getAction();
        // 65535 marks no match; an action counts only if its hash and its equals check both agree.
        char index = 65535;
        int hashCode = action.hashCode();
        if (hashCode != -1636298087) {
            if (hashCode == -813172762 && action.equals(ACTION_REPORT_CREATE_ROLE)) {
                index = 1;
            }
        } else if (action.equals(ACTION_REPORT_LAUNCH_GAME)) {
            index = 0;
        }
        if (index == 0) {
            return reportLaunchGame(request);
        }
        if (index != 1) {
            // An unknown action returns NO_MODULE and sends nothing.
            return Response.NO_MODULE;
        }
        return reportCreateRole(request);
    }

    // The request parameters are ignored; the event is built entirely from runtime and account
    // state.
    private Response reportLaunchGame(Request request) {
        Map<String, String> map = new HashMap<>();
        map.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
        map.put("source_pkg", GameRuntime.getInstance().getStartSource().getPackageName());
        map.put("source_type", GameRuntime.getInstance().getStartSource().getType());
        map.put("openId", GameAccountManager.getOpenId(this.mActivity));
        map.put("used_time", getGameUsedTime());
        GameReportHelper.reportSingle(this.mActivity, "00107|068", map, false);
        return Response.SUCCESS;
    }

    // Sends the same fields as reportLaunchGame under a different event id, with the elapsed time
    // measured at the moment of the call.
    private Response reportCreateRole(Request request) {
        Map<String, String> map = new HashMap<>();
        map.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
        map.put("source_pkg", GameRuntime.getInstance().getStartSource().getPackageName());
        map.put("source_type", GameRuntime.getInstance().getStartSource().getType());
        map.put("openId", GameAccountManager.getOpenId(this.mActivity));
        map.put("used_time", getGameUsedTime());
        GameReportHelper.reportSingle(this.mActivity, "00108|068", map, false);
        return Response.SUCCESS;
    }
}

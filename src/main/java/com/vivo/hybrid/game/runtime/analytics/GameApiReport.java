/*
 * Sends API usage and failure telemetry for games. apiReport filters by interface type and passes
 * four of the types to doApiReport, which looks up the game's install source and sends one
 * analytics event through GameReportHelper with package, source and outcome. doApiReportServer
 * instead posts an error scene and code for the game the runtime is currently running directly to
 * a monitoring URL, through a reporter bound to the runtime's activity.
 */
package com.vivo.hybrid.game.runtime.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.distribution.GameDistributionManager;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import lib.platform.runtime.base.net.ActivityReporter;
import lib.platform.runtime.base.net.ReportSender;

import java.util.HashMap;
import java.util.Map;

/**
 * Class Description:game report
 */
public class  GameApiReport{
    public static final String GAME_RUNTIME_REPORT_FAILED = "https://reports.example/api/engine/monitor";

    /**
     * Interface type names that apiReport understands; PAY_OFF is matched but produces no report.
     */
    public static final String PAY_OFF = "payoff";
    public static final String ENGINE_UP = "engine_up";
    public static final String CHECK_UP = "check_up";
    public static final String GETAPPID = "getAPPid";
    public static final String ABOUT = "about";
    public static final String SUCCESS = "0";
    public static final String CONNECT_FAIL = "1";
    public static final String RUNTIME_ERROR_CODE = "errorCode";
    public static final String RUNTIME_EXP_SCENE = "scene";

    public static final String INTERFACE_NAME= "interface_nm";
    public static final String IS_SUCCESS = "is_success";
    public static final String ERR_CODE = "err_code";

    public static void apiReport(String pkg , boolean isSuccess,String type,String errorReason) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        // type must be non-null, since switching on a null String throws NullPointerException;
        // unknown types reach default and are dropped.
        switch(type){
            case PAY_OFF:
                break;
            case ENGINE_UP:
                doApiReport(pkg,isSuccess,type,errorReason);
                break;
            case CHECK_UP:
                doApiReport(pkg,isSuccess,type,errorReason);
                break;
            case GETAPPID:
                doApiReport(pkg,isSuccess,type,errorReason);
                break;
            case ABOUT:
                doApiReport(pkg,isSuccess,type,errorReason);
                break;
            default:
                break;
        }
    }

    public static void doApiReport(String pkg, boolean isSuccess, String type,String errorReason) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        // Nothing is sent when the install source, its package name or its type is missing.
        Source source = GameDistributionManager.getInstance().getInstallSource(pkg);
        if (source == null) {
            return;
        }
        String sourceType = source.getType();
        String sourcePkg = source.getPackageName();
        if (TextUtils.isEmpty(sourcePkg) || TextUtils.isEmpty(sourceType)) {
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("package", pkg);
        map.put("source_pkg", sourcePkg);
        map.put("source_type", sourceType);
        map.put(INTERFACE_NAME, type);
        // isSuccess is stored as "true" or "false"; errorReason goes in as given, and HashMap
        // accepts null.
        map.put(IS_SUCCESS, String.valueOf(isSuccess));
        map.put(ERR_CODE, errorReason);
        // Always sent as non-real-time; the context comes from the delegate, so this throws if its
        // onCreate or setContext has not run.
        GameReportHelper.reportSingle(RuntimeApplicationDelegate.getInstance().getContext(), "00143|068", map, false);
    }

    public static void doApiReportServer(String reportValue,String errorCode) {
        // Both the runtime's activity and its app info must be present, otherwise nothing is sent.
        Activity activity = GameRuntime.getInstance().getActivity();
        AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        if (activity == null || appInfo == null) {
            return;
        }
        String pkg = appInfo.getPackage();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        // A new reporter bound to the current activity is built on every call.
        ReportSender activityReporter = new ActivityReporter<>(activity);
        Map<String, String> params = new HashMap<>();
        params.put("package", pkg);
        params.put(RUNTIME_EXP_SCENE, reportValue);
        params.put(RUNTIME_ERROR_CODE, errorCode);
        activityReporter.send(GAME_RUNTIME_REPORT_FAILED, params, null, null);
    }
}

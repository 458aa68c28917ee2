/*
 * Builds and sends game launch telemetry. An instance is bound to one context and app id. It
 * reports a launch result both as an onAppLaunchResult platform event and as an analytics event,
 * and it also records exit waiting time, repeated launch outcomes and render timings in the shared
 * per-package performance record. Static methods report launch, JS exception, download, install
 * and detail outcomes; the launch ones fetch the account openid and build their maps on
 * WorkerThread, and the rest work on the calling thread. Each report map ends in
 * GameReportHelper.reportSingle, and outcome stages pick one of two event ids by success.
 */
package com.vivo.hybrid.game.runtime.analytics;

import android.content.Context;

import com.vivo.hybrid.game.feature.account.BBKAccountManagerEx;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.common.GameHybridPerformance;
import com.vivo.hybrid.game.runtime.common.GameHybridPerformanceManager;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;

import util.Logger;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import java.util.HashMap;

/**
 * Care about game launcher report.
 */
public class GameLauncherReportHelper {
    /**
     * Used as the package key in repeat, exit and performance reports; reportRepeatResult fills
     * package from this field, not from its pkg argument.
     */
    public String mAppId;
    public long mLaunchEndTime;
    public Context mContext;
    /**
     * Overwritten on each reportExitWaitingTime call.
     */
    public long mGameLaunchExitTime;
    public static final String TAG = "GameLauncherReportHelpe";


    public GameLauncherReportHelper(Context context, String appId) {
        mAppId = appId;
        mContext = context;
    }

    public void reportLaunchResult(String pkg, boolean result, int error, long startTime, boolean repeatFlag, String isFirstLaunch, int rpkVersionCode) {
        Logger.d(TAG, "reportLaunchResult packageName:" + pkg + " success:" + result + " errorCode:" + error);
        int errorCode = error;

        // Source is parsed from the runtime.source system property, and the same raw string is
        // also sent as the event's source field.
        Source source = Source.fromJson(System.getProperty("runtime.source"));
        final EventParams analytics = new EventParams("onAppLaunchResult");
        analytics.put("packageName", pkg);
        analytics.put("success", result);
        analytics.put("errorCode", errorCode);
        analytics.put("source", System.getProperty("runtime.source"));
        analytics.put("startTime", startTime);
        // Assumes startTime is a currentTimeMillis value: with start 1000 and now 3500, duration
        // is 2500 ms.
        analytics.put("duration", System.currentTimeMillis() - startTime);
        EventDispatcher.dispatch(mContext, analytics, null);

        // The analytics report is queued on WorkerThread after the event dispatch above, and
        // repeatFlag adds a separate repeat-result event.
        GameLauncherReportHelper.reportGameLaunchResult(mContext, pkg, source.getPackageName(), source.getType(), isFirstLaunch, result, errorCode,rpkVersionCode);

        if (repeatFlag) {
            reportRepeatResult(pkg, result, error);
        }
    }

    public void reportExitWaitingTime(String eventId, long startTime, int loadingStatus) {
        mGameLaunchExitTime = System.currentTimeMillis();
        // For example, startTime 10000 and exit at 14200 give wait_time "4200".
        long time = mGameLaunchExitTime - startTime;
        HashMap<String, String> map = new HashMap<>();
        map.put("package", mAppId);
        map.put("wait_time", String.valueOf(time));
        map.put("loading_status", String.valueOf(loadingStatus));
        GameReportHelper.reportSingle(mContext, eventId, map, false);
    }

    public void reportRepeatResult(String pkg, boolean status, int reason) {
        HashMap<String, String> map = new HashMap<>();
        map.put("package", mAppId);
        // true becomes "1" and false becomes "0"; reason is the raw launch error code.
        map.put("status", String.valueOf(status ? 1 : 0));
        map.put("reason", String.valueOf(reason));
        GameReportHelper.reportSingle(mContext, "00018|068", map, false);
    }

    public void updateRepeatTime() {
        GameHybridPerformance performance = GameHybridPerformanceManager.getDefault().getPerformanceByPkgName(mAppId);
        performance.updateRepeatFlag();
    }

    public void reportRenderTimeCost(long renderCost, long blackTime, long launchCost) {
        GameHybridPerformance performance = GameHybridPerformanceManager.getDefault().getPerformanceByPkgName(mAppId);
        // nanoseconds to milliseconds
        performance.fsRPKRenderTime = renderCost / 1000000L;
        // Integer division truncates, so 2,500,000 ns of black time becomes 2 ms, while launchCost
        // is stored without conversion.
        performance.fsRPKBlackTime = blackTime / 1000000L;
        performance.fsLauncherTimeEnd = launchCost;
        performance.saveRenderAndLaunchTime(launchCost);

        HashMap<String, String> map = performance.getRenderEndParamMap();
        // With no param map, the timings are still saved on the performance record but nothing is
        // reported.
        if (map == null) {
            return;
        }
        map.put("type", "0");
        GameReportHelper.reportSingle(mContext, "00019|068", map, false);
    }

    /**
     * Keys for a missing app info or source are simply left out; the event still goes out, because
     * reportSingle adds traceType and so the map is never empty.
     */
    public static void reportGameJsException(Context context) {
        AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        Source source = GameRuntime.getInstance().getStartSource();
        HashMap<String, String> map = new HashMap<>();
        if (appInfo != null) {
            map.put("package", appInfo.getPackage());
            map.put("rpk_version", String.valueOf(appInfo.getVersionCode()));
        }
        if (source != null) {
            map.put("source_pkg", source.getPackageName());
            map.put("source_type", source.getType());
        }
        GameReportHelper.reportSingle(context, "00118|068", map, false);
    }

    public static void reportGameJsExceptionResult(Context context, String btnType) {
        AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        Source source = GameRuntime.getInstance().getStartSource();
        HashMap<String, String> map = new HashMap<>();
        if (appInfo != null) {
            map.put("package", appInfo.getPackage());
            map.put("rpk_version", String.valueOf(appInfo.getVersionCode()));
        }
        if (source != null) {
            map.put("source_pkg", source.getPackageName());
            map.put("source_type", source.getType());
        }
        // btn_type is added whether or not app info and source were found.
        map.put("btn_type", btnType);
        GameReportHelper.reportSingle(context, "00119|068", map, false);
    }

    /**
     * The openid lookup and the whole map are built on the worker thread, with fixed values for
     * type, launch_by_os, launch_by_plugin and game_launch_mode.
     */
    public static void reportGameLaunch(final Context context, final String appId, final String sourcePkg,
                                        final String sourceType, final String firstLaunch) {
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                String openid = BBKAccountManagerEx.getInstance(context).getOpenid();
                HashMap<String, String> map = new HashMap<>();
                map.put("package", appId);
                map.put("source_pkg", sourcePkg);
                map.put("source_type", sourceType);
                map.put("first_dl", firstLaunch);
                map.put("openid", openid);
                map.put("type", "0");
                map.put("launch_by_os", "false");
                map.put("launch_by_plugin", "false");
                map.put("game_launch_mode", "0");
                GameReportHelper.reportSingle(context, "00109|068", map, false);
            }
        });
    }

    public static void reportGameLaunch(final Context context, final String appId, final String sourcePkg,
                                        final String sourceType, final String firstLaunch, final HashMap<String, String> map) {
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                // A null map falls back to the basic overload, which queues a second WorkerThread
                // task. Otherwise the caller's own map is filled in on the worker thread, and its
                // fixed fields are expected to come from the caller.
                if (map == null) {
                    reportGameLaunch(context, appId, sourcePkg, sourceType, firstLaunch);
                    return;
                }
                String openid = BBKAccountManagerEx.getInstance(context).getOpenid();
                map.put("package", appId);
                map.put("source_pkg", sourcePkg);
                map.put("source_type", sourceType);
                map.put("first_dl", firstLaunch);
                map.put("openid", openid);
                GameReportHelper.reportSingle(context, "00109|068", map, false);
            }
        });
    }

    public static void reportGameLaunchResult(final Context context, final String appId, final String sourcePkg,
                                              final String sourceType, final String firstLaunch, final boolean success, final int errorCode,final int rpkVersionCode) {
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                String openid = BBKAccountManagerEx.getInstance(context).getOpenid();
                HashMap<String, String> map = new HashMap<>();
                map.put("package", appId);
                map.put("source_pkg", sourcePkg);
                map.put("source_type", sourceType);
                map.put("first_dl", firstLaunch);
                map.put("openid", openid);
                map.put("type", "0");
                map.put("launch_by_os", "false");
                map.put("launch_by_plugin", "false");
                map.put("game_launch_mode", "0");

                // Success sends 00116 with rpk_version; failure sends 00117 with err_code, so an
                // errorCode of 7 is sent as "7".
                if (success) {
                    map.put("rpk_version", String.valueOf(rpkVersionCode));
                    GameReportHelper.reportSingle(context, "00116|068", map, false);
                } else {
                    map.put("err_code", String.valueOf(errorCode));
                    GameReportHelper.reportSingle(context, "00117|068", map, false);
                }
            }
        });
    }

    public static void reportGameLaunchResult(final Context context, final String appId, final String sourcePkg,
                                              final String sourceType, final String firstLaunch, final boolean success, final int errorCode, final int rpkVersionCode, final HashMap<String, String> map) {
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                // A null map sends a plain launch event (00109) instead of a result, so success,
                // errorCode and rpkVersionCode are not sent.
                if (map == null) {
                    reportGameLaunch(context, appId, sourcePkg, sourceType, firstLaunch);
                    return;
                }
                String openid = BBKAccountManagerEx.getInstance(context).getOpenid();
                map.put("package", appId);
                map.put("source_pkg", sourcePkg);
                map.put("source_type", sourceType);
                map.put("first_dl", firstLaunch);
                map.put("openid", openid);

                if (success) {
                    map.put("rpk_version", String.valueOf(rpkVersionCode));
                    GameReportHelper.reportSingle(context, "00116|068", map, false);
                } else {
                    map.put("err_code", String.valueOf(errorCode));
                    GameReportHelper.reportSingle(context, "00117|068", map, false);
                }
            }
        });
    }

    /**
     * Built and sent on the calling thread; errCode is added only on failure, and the detail and
     * install methods below follow the same pattern.
     */
    public static void reportDownloadResult(Context context, String packageName, String sourcePkg,
                                            String source, String firstLaunch, boolean result, int errCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("package", packageName);
        map.put("source_pkg", sourcePkg);
        map.put("source_type", source);
        map.put("first_dl", firstLaunch);
        if (result) {
            GameReportHelper.reportSingle(context, "00112|068", map, false);
        } else {
            map.put("err_code", String.valueOf(errCode));
            GameReportHelper.reportSingle(context, "00113|068", map, false);
        }
    }

    public static void reportInstallResult(Context context, String packageName, String sourcePkg,
                                           String source, String firstLaunch, boolean result, int errCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("package", packageName);
        map.put("source_pkg", sourcePkg);
        map.put("source_type", source);
        map.put("first_dl", firstLaunch);
        if (result) {
            GameReportHelper.reportSingle(context, "00114|068", map, false);
        } else {
            map.put("err_code", String.valueOf(errCode));
            GameReportHelper.reportSingle(context, "00115|068", map, false);
        }
    }

    public static void reportDetailResult(Context context, String packageName, String sourcePkg,
                                          String source, String firstLaunch, boolean result, int errCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("package", packageName);
        map.put("source_pkg", sourcePkg);
        map.put("source_type", source);
        map.put("first_dl", firstLaunch);
        if (result) {
            GameReportHelper.reportSingle(context, "00110|068", map, false);
        } else {
            map.put("err_code", String.valueOf(errCode));
            GameReportHelper.reportSingle(context, "00111|068", map, false);
        }
    }
}

/*
 * Serves the remote gamePreLoad call: for a game appId it either answers success at once, when the
 * distribution manager reports status 2, or registers an install-status listener and schedules an
 * install, answering once a final status arrives. handleInstallResult filters the listener's
 * statuses, sends launch reports through GameReportHelper for success and some failures, and hands
 * the outcome to toCallBack. toCallBack unregisters the listener and replies with a JSON string
 * holding appId, result, status and error code, plus preview info on success. The fields set in
 * gamePreLoad are shared state that the listener path reads later, so gamePreLoad must run first.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.distribution.GameDistributionManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.model.GameItem;
import com.vivo.hybrid.game.runtime.model.PreviewInfo;

import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;
import util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GamePreLoadResponse extends Response {
    public static final String TAG = "GamePreLoadResponse";
    //安装结果
    public static String RESPONSE_KEY_RESULT_CODE = "result";
    //状态
    public static String RESPONSE_KEY_STATUS_CODE = "statusCode";
    //错误码
    public static String RESPONSE_KEY_ERROR_CODE = "errorCode";
    //快应用pkg
    public static String RESPONSE_KEY_INSTALL_PKG = "appId";

    /**
     * This key is only written on success, and only when preview JSON could be built; its value is
     * the preview object serialized to a string, not a nested object.
     */
    public static String RESPONSE_KEY_INSTALL_PREVIEW_INFO = "previewInfo";

    //安装成功
    public static final int SUCCESS = 0;
    //安装失败
    public static final int FAIL = -1;

    /**
     * Set on each gamePreLoad call; the listener later reads mStartTime and mSource, so a second
     * call on the same instance replaces the values an earlier pending install would report with.
     */
    public Context mContext;
    public GameDistributionManager distributionManager;
    public String mAppId;
    public String mSourcePkg;
    public String mSourceType;
    public long mStartTime;
    public Source mSource;

    public GamePreLoadResponse(Context context, Request request, Client session) {
        super(context, request, session);
    }

    /**
     * Only appId is required; sourcePkg and sourceType may be absent and are only copied into the
     * Source used for scheduling and reporting.
     */
    @ApiMethod
    public void gamePreLoad(@ApiParam(name = "appId", notnull = true, type = 1)
                                    String appId,
                            @ApiParam(name = "sourcePkg", type = 1) String sourcePkg,
                            @ApiParam(name = "sourceType", type = 1)
                                    String sourceType) {
        mContext = getContext();
        mAppId = appId;
        mSourcePkg = sourcePkg;
        mSourceType = sourceType;
        distributionManager = GameDistributionManager.getInstance();
        // elapsedRealtime is monotonic, so the cost computed in handleInstallResult is not
        // affected by wall-clock changes.
        mStartTime = SystemClock.elapsedRealtime();
        mSource = new Source();
        mSource.setPackageName(mSourcePkg);
        mSource.setType(mSourceType);
        // Status 2 skips the install entirely and replies SUCCESS with status and error code 0.
        if (distributionManager.getAppStatus(mAppId) == 2) {
            toCallBack(mAppId, SUCCESS, 0, 0);
        } else {
            // The listener is registered before scheduleInstall so it is already in place when
            // install results are delivered.
            distributionManager.setInstallStatusListener(mAppId,
                new GameDistributionManager.InstallStatusListener() {
                    @Override
                    public void onInstallResult(String packageName, int statusCode,
                                                int errorCode) {
                        handleInstallResult(packageName, statusCode, errorCode);
                    }

                    @Override
                    public void onPreviewInfo(String packageName, PreviewInfo previewInfo) {
                        //不需要回调
                    }
                });
            distributionManager.scheduleInstall(mAppId, mSource, false);
        }
    }

    private void toCallBack(String appId, int result, int status, int errorCode) {
        // Clearing the listener on every reply stops later status events for this appId from
        // reaching this response again.
        distributionManager.setInstallStatusListener(appId, null);
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put(RESPONSE_KEY_INSTALL_PKG, appId);
            resultObj.put(RESPONSE_KEY_RESULT_CODE, result);
            resultObj.put(RESPONSE_KEY_STATUS_CODE, status);
            resultObj.put(RESPONSE_KEY_ERROR_CODE, errorCode);
            if (result == SUCCESS) {
                JSONObject previewInfoObj = getGamePreviewInfo(mContext, appId);
                if (previewInfoObj != null) {
                    resultObj.put(RESPONSE_KEY_INSTALL_PREVIEW_INFO, previewInfoObj.toString());
                }
            }
            Logger.info(TAG, "install app result json: " + resultObj.toString());
        } catch (Exception e) {
            Logger.error(TAG, "install app error ", e);
        }
        // The callback code is always 0; success or failure is carried only by the JSON "result"
        // field.
        callback(0, resultObj.toString());
    }

    /**
     * Status 0 reports success and replies SUCCESS; statuses 1 and 4 are ignored so the listener
     * stays registered; any other status replies FAIL. A failure report is sent only for statuses
     * 5 and 6, and for 2 unless the error code is 10000007, so for example status 3 replies FAIL
     * without a report.
     */
    private void handleInstallResult(String packageName, int statusCode, int errorCode) {
        long time = SystemClock.elapsedRealtime();
        // Milliseconds since gamePreLoad started.
        long cost = time - mStartTime;
        if (statusCode == 0) {
            // The item may be null, in which case the report simply omits the app name.
            GameItem gameItem = GameAppManager.getInstance().getGameItem(packageName);
            reportLaunchSuccessResult(mContext, packageName, gameItem, mSource,
                    statusCode, mStartTime, cost);
            toCallBack(packageName, SUCCESS, statusCode, errorCode);
        } else if ((statusCode == 1) || (statusCode == 4)) {
            //执行中，不需要回调
        } else {
            if (statusCode == 5) {
                reportLaunchFailedResult(mContext, packageName, mSource, errorCode, mStartTime, cost);
            } else if (statusCode == 2) {
                // 错误码10000007不上报失败
                if (errorCode != 10000007) {
                    reportLaunchFailedResult(mContext, packageName, mSource, errorCode, mStartTime,
                        cost);
                }
            } else if (statusCode == 6) {
                reportLaunchFailedResult(mContext, packageName, mSource, errorCode, mStartTime, cost);
            }
            toCallBack(packageName, FAIL, statusCode, errorCode);
        }
    }

    /**
     * Returns without reporting when pkg is empty. fail_type receives the status code on success
     * (0 from handleInstallResult) and the error code on failure.
     */
    public static void reportMonitorLaunchResult(Context context, String pkg, GameItem gameItem, Source source, boolean success, int failType, long time, long cost) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_packag", pkg);
        if (gameItem != null) {
            params.put("app_pkg_name", gameItem.getAppName());
        }
        if (source != null) {
            String sourcePkg = source.getPackageName();
            String sourceType = source.getType();
            params.put("source_pkg", sourcePkg);
            params.put("source_type", sourceType);
            Logger.info(TAG, "reportLaunch, pkg = " + pkg + ", sourcePkg = " + sourcePkg + ", type = " + sourceType);
        } else {
            Logger.error(TAG, "reportLaunch, source is null, pkg = " + pkg);
        }
        // The flag is inverted: success gives "0", failure gives "1".
        params.put("is_suc", String.valueOf(success ? 0 : 1));
        params.put("fail_type", String.valueOf(failType));
        GameReportHelper.reportSingle(context, "00087|068", params, false);
    }

    public static void reportLaunchSuccessResult(Context context, String pkg, GameItem gameItem, Source source,
                                                 int statusCode,
                                                 long time, long cost) {
        reportMonitorLaunchResult(context, pkg, gameItem, source, true, statusCode, time, cost);
    }

    public static void reportLaunchFailedResult(Context context, String pkg, Source source,
                                                int errorCode,
                                                long time, long cost) {
        reportMonitorLaunchResult(context, pkg, null, source, false, errorCode, time, cost);
    }

    /**
     * Values from AppInfo are used only when it describes a game; each field still empty
     * afterwards is taken from the GameItem. Any exception returns null, so toCallBack leaves the
     * preview out. org.json's put with a null value removes the key, so an unresolved iconUrl or
     * orientation is simply missing from the result.
     */
    private JSONObject getGamePreviewInfo(Context context, String packageName) {
        AppInfo appInfo = CacheStorage.getInstance(context).getCache(packageName).getAppInfo();
        GameItem gameItem = GameAppManager.getInstance().getGameItem(packageName);
        JSONObject previewItem = null;
        try {
            String orientation = null;
            String iconUrl = null;
            // appName falls back to the package name when neither source supplies a name.
            String appName = null;
            if (appInfo != null && appInfo.isGame()) {
                orientation = appInfo.getDeviceOrientation();
                iconUrl = appInfo.getIcon();
                appName = appInfo.getName();
            }
            if (gameItem != null) {
                if (TextUtils.isEmpty(orientation)) {
                    orientation = gameItem.getDeviceOrientation();
                }
                if (TextUtils.isEmpty(iconUrl)) {
                    iconUrl = gameItem.getServerIconUrl();
                }
                if (TextUtils.isEmpty(appName)) {
                    appName = gameItem.getAppName();
                }
            }
            if (TextUtils.isEmpty(appName)) {
                appName = packageName;
            }
            previewItem = new JSONObject();
            previewItem.put("pkgName", packageName);
            previewItem.put("appName", appName);
            previewItem.put("iconUrl", iconUrl);
            previewItem.put("orientation", orientation);
        } catch (Exception e) {
            Logger.error(TAG, "handlerIfGameReady previewInfo error ", e);
            return null;
        }
        return previewItem;
    }

    public interface Callback {
        void callback(int code, String data);
    }
}

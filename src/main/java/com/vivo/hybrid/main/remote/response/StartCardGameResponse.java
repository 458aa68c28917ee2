/*
 * Launches a game card for a remote caller. launchGame stores the caller's package and type in a
 * Source and, 500 ms later on the main thread, launch validates it, registers an install listener
 * with GameDistributionManager under the card's full name and queries the app status. A game
 * already installed with no pending update takes the success path at once; otherwise an install is
 * scheduled and listener callbacks feed handleInstallResult. Final results remove the listener,
 * reply to the client with JSON including preview info, and send statistics, with source,
 * mRpkPkgName and mStartTime carrying state between these steps.
 */
package com.vivo.hybrid.main.remote.response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.hybrid.game.card.GameCardManager;
import com.vivo.hybrid.game.runtime.analytics.GameLauncherReportHelper;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.analytics.ReportHelper;
import com.vivo.hybrid.game.runtime.distribution.GameDistributionManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.cache.GameCardCacheDir;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.model.GameItem;
import com.vivo.hybrid.game.runtime.model.PreviewInfo;
import com.vivo.hybrid.game.runtime.platform.PlatformStatisticsManager;
import com.vivo.hybrid.game.runtime.platform.utils.ActivityUtils;

import base.app.service.filter.ResourceFilterManager;
import base.app.service.filter.model.BlackItem;
import base.app.service.filter.url.UrlSwitchUtils;
import base.hybrid.core.remote.statistics.StatisticsReporter;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StartCardGameResponse extends Response {

    public final static String TAG = "StartCardGameResponse";

    /**
     * Values of installResult in the client reply: SUCCESS for status 0, FAIL for the statuses
     * handleInstallResult treats as final failures.
     */
    public final static int SUCCESS = 0;
    public final static int FAIL = -1;

    /**
     * Keys of the JSON reply built in notifyInstallStatus2Client; the preview info goes in as a
     * JSON string, not a nested object.
     */
    public final static String JSON_KEY_INSTALL_PKG = "installPkgName";
    public final static String JSON_KEY_INSTALL_RESULT = "installResult";
    public final static String JSON_KEY_INSTALL_STATUS = "installStatus";
    public final static String JSON_KEY_INSTALL_PREVIEWINFO = "installPreviewInfo";
    public final static String JSON_KEY_ERROR_CODE = "errorCode";

    public final static int MESSAGE_PREVIEW_INFO = 1;

    /**
     * Preview info rebuilt by setGamePreviewInfo for each client reply; if the cache lookup throws
     * before the new object is assigned, the previous value stays.
     */
    public JSONObject mGamePreviewInfo;

    /**
     * Set by launchGame from the calling package and the request type; the delayed launch and the
     * launch-result reports read it.
     */
    public Source source;

    /**
     * elapsedRealtime taken at the start of launch; handleInstallResult measures the spend time
     * from it.
     */
    public long mStartTime;

    /**
     * Broadcast action cached by getInstallReceiverAction after its first successful build.
     */
    public String mInstallReceiverAction;

    /**
     * Main-looper handler created on the first launchGame and reused by later calls.
     */
    public Handler mHandler;

    public StartCardGameResponse(Context context, Request request, Client callback) {
        super(context, request, callback);
    }

    /**
     * A null source passes. A url-type source fails while the URL switch is off. Otherwise the
     * first black-list item that blocks this package, type and appId fails the check and sends one
     * report event; an empty or missing list passes.
     */
    public static boolean checkSourceValidity(Context context, Source source, String appId) {
        if (source == null) {
            return true;
        }
        if ("url".equals(source.getType()) && !UrlSwitchUtils.isUrlSwitchOpen(context)) {
            Logger.info(TAG, "checkSourceValidity: false, URL switch is close: " + appId);
            return false;
        }
        List<BlackItem> blackList = ResourceFilterManager.getInstance(context).getList("resources");
        if (blackList != null && blackList.size() > 0) {
            for (BlackItem blackItem : blackList) {
                if (blackItem.isBlocked(source.getPackageName(), source.getType(), appId)) {
                    Logger.info(TAG, "checkSourceValidity: black list limit: " + source.getPackageName()
                            + ", " + source.getType() + ", " + appId);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("source_pkg", source.getPackageName());
                    params.put("source_type", source.getType());
                    params.put("app_packag", appId);
                    GameReportHelper.reportSingle(context, "00009|022", params, false);
                    return false;
                }
            }
        } else {
            Logger.info(TAG, "checkSourceValidity: blackItem is null");
        }
        return true;
    }

    private String getInstallReceiverAction() {
        // Built only once source and mRpkPkgName are set; e.g. com.a.b gives
        // android.intent.action.GAME_INSTALL_STATUS.com_a_b. Until then the field is returned as
        // it is, which may be null.
        if (TextUtils.isEmpty(mInstallReceiverAction) && source != null && !TextUtils.isEmpty(mRpkPkgName)) {
            // dots in the package name are replaced with underscores
            mInstallReceiverAction = ACTION_INSTALL_STATUS + "." + mRpkPkgName.replace(".", "_");
        }
        return mInstallReceiverAction;
    }

    @ApiMethod
    public void launchGame(@ApiParam(name = "packageName", notnull = true, type = 1) final String rpkPkgName,
                           @ApiParam(name = "type", type = 1) String type,
                           @ApiParam(name = "apiVersion", type = 2) int apiVersion) {
        // The calling package becomes the source's package name, so black-list checks and reports
        // attribute the launch to the caller.
        final String callingPkg = getRequest().getCallingPackage();
        Logger.info(TAG, "launchGame, rpkPkgName：" + rpkPkgName + ", " + "type：" + type + ", " + "apiVersion " + apiVersion + ", callingPkg:" + callingPkg);
        source = new Source();
        source.setPackageName(callingPkg);
        source.setType(type);
        mRpkPkgName = rpkPkgName;

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // The runnable reads the source field when it runs, 500 ms later, so a second launchGame
        // within that window replaces the source the first launch uses.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launch(getContext(), rpkPkgName, source);
            }
        }, 500);

    }

    private void launch(final Context context, String appId, final Source source) {
        // An invalid source ends the launch silently: no listener, no install and no client
        // callback.
        if (!checkSourceValidity(context, source, appId)) {
            return;
        }
        Source launchSource;
        if (source != null) {
            launchSource = source;
        } else {
            launchSource = new Source();
        }
        // An empty package name is filled from the calling activity only when the context is an
        // Activity.
        if (context instanceof Activity && TextUtils.isEmpty(launchSource.getPackageName())) {
            launchSource.setPackageName(ActivityUtils.getCallingPackage((Activity) context));
        }

        // Listener registration, status query and install use the card's full name, while
        // readiness checks and reports use the plain appId.
        final String pkgName = GameCardUtils.getGameCardFullName(appId);

        // Set before the listener is registered, so every result, immediate or later, is timed
        // from this point.
        mStartTime = SystemClock.elapsedRealtime();

        GameDistributionManager distributionManager = GameDistributionManager.getInstance();
        distributionManager.setInstallStatusListener(pkgName, new GameDistributionManager.InstallStatusListener() {
            @Override
            public void onInstallResult(String pkg, int code, int failurType) {
                Logger.debug(TAG, "onInstallResult pkg:" + pkg + ", statusCode:" + code + ", errorCode:" + failurType);
                handlerIfGameReady(appId);
                // The callback's pkg is passed on as received, and it is what setTempRpk and the
                // client reply see.
                handleInstallResult(context, pkg, code, failurType);
            }

            @Override
            public void onPreviewInfo(String pkg, PreviewInfo info) {
                Logger.debug(TAG, "onPreviewInfo pkg:" + pkg + ", previewInfo:" + info);
            }
        });

        distributionManager.getAppStatus(pkgName);

        // A ready game skips the install and goes straight to the success path with status 0 and
        // error -1, passing appId rather than the full name.
        if (handlerIfGameReady(appId)) {
            handleInstallResult(context, appId, 0, -1);
        } else {
            Logger.info(TAG, "launch appId:" + appId + ", fullpathname:" + pkgName + " is not ready.");
            scheduleInstall(pkgName, launchSource);
        }
        reportGameCardLaunch(context, appId, launchSource);
        // Readiness is checked again here, after scheduling, so the reported flag is 0 only if the
        // game is ready at this moment.
        GameLauncherReportHelper.reportGameLaunch(context, appId, launchSource.getPackageName(), launchSource.getType(), handlerIfGameReady(appId) ? "0" : "1", obtainParamMap());
    }

    private void scheduleInstall(String pkgName, Source launchSource) {
        // An empty name is only logged; nothing is scheduled and the client gets no reply.
        if (TextUtils.isEmpty(pkgName)) {
            Logger.error(TAG, "scheduleInstall, appId is null!");
            return;
        }
        GameDistributionManager.getInstance().scheduleInstall(pkgName, launchSource, false);
    }

    private void handleInstallResult(Context context, String pkg, int statusCode, int errorCode) {
        Logger.debug(TAG, "handleInstallResult " + pkg + ", statusCode:" + statusCode + ", errorCode:" + errorCode);
        // An empty package is dropped before anything is recorded or sent.
        if (TextUtils.isEmpty(pkg)) {
            Logger.info(TAG, "Package is empty");
            return;
        }

        // Every non-empty result is recorded, including statuses that neither end the request nor
        // answer the client.
        PlatformStatisticsManager.getDefault().recordAppLoadingResult(pkg, statusCode, errorCode);

        // Computed once for all branches, e.g. a start at 10,000 ms and a result at 12,500 ms give
        // 2,500.
        long spendTime = SystemClock.elapsedRealtime() - mStartTime;
        // Status 0 is the success path: the card files are copied to the temp directory first,
        // then the listener is removed and the client is told SUCCESS.
        if (statusCode == 0) {
            setTempRpk(context, pkg);
            unregisterInstallListener(pkg);

            notifyInstallStatus2Client(pkg, SUCCESS, statusCode, errorCode);
            reportMonitorLaunchResult(context, GameCardUtils.getRealPackageName(pkg),
                    getAppItem(GameCardUtils.getRealPackageName(pkg)),
                    this.source, true, 0, mStartTime, spendTime);
        } else if (statusCode == 5) {
            // Status 5 is final: the listener is removed and FAIL is sent with the error code.
            unregisterInstallListener(pkg);

            notifyInstallStatus2Client(pkg, FAIL, statusCode, errorCode);
            reportMonitorLaunchResult(context, GameCardUtils.getRealPackageName(pkg),
                    getAppItem(GameCardUtils.getRealPackageName(pkg)),
                    this.source, false, errorCode, mStartTime, spendTime);
        }
        else if (statusCode == 2 && errorCode != 10000007) {

            unregisterInstallListener(pkg);

            notifyInstallStatus2Client(pkg, FAIL, statusCode, errorCode);
            reportMonitorLaunchResult(context, GameCardUtils.getRealPackageName(pkg),
                    getAppItem(GameCardUtils.getRealPackageName(pkg)),
                    this.source, false, errorCode, mStartTime, spendTime);
        }
    }

    private boolean handlerIfGameReady(String pkg) {
        // Ready means the item is installed and has neither an update flag nor a new package name;
        // a missing item is never ready.
        GameItem item = getAppItem(pkg);
        if (isInstalled(item)) {
            Logger.info(TAG, "handlerIfGameReady appId:" + pkg + " is ready.");
            return hasUpdate(item) ? false : true;
        }
        return false;
    }

    /**
     * Sends installResult 1 with the preview fields as a broadcast to the source's package; any
     * exception while building or sending is logged instead of thrown.
     */
    private void sendInstallStatus(Context context, String pkg, String appName, String iconUrl, String orientation) {
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_KEY_INSTALL_RESULT, 1);
            json.put("pkgName", pkg);
            json.put("appName", appName);
            json.put("iconUrl", iconUrl);
            json.put("orientation", orientation);
            Logger.info(TAG, "notifyInstallStatus2Client previewInfo json: " + json.toString());
            sendInstallStatusBroadcast(context, json.toString(), source.getPackageName());
        } catch (Exception e) {
            Logger.error(TAG, "notifyInstallStatus2Client previewInfo error ", e);
        }
    }

    private void sendInstallStatusBroadcast(Context context, String result, String callingPkg) {
        // setPackage limits delivery to callingPkg; the JSON string travels under
        // EXTRA_INSTALL_STATUS_KEY.
        Intent intent = new Intent(getInstallReceiverAction());
        intent.putExtra(EXTRA_INSTALL_STATUS_KEY, result);
        intent.setPackage(callingPkg);
        context.sendBroadcast(intent);
    }

    private void unregisterInstallListener(String pkgName) {
        // The name is reduced to the real package and rebuilt as the full card name, the form
        // launch registers the listener under, and null is set in place of the listener.
        GameDistributionManager.getInstance().setInstallStatusListener(
                GameCardUtils.getGameCardFullName(GameCardUtils.getRealPackageName(pkgName)), null);
    }

    private void notifyInstallStatus2Client(String installPkg, int installResult, int installStatus, int errorCode) {
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_KEY_INSTALL_PKG, installPkg);
            json.put(JSON_KEY_INSTALL_RESULT, installResult);
            json.put(JSON_KEY_INSTALL_STATUS, installStatus);
            json.put(JSON_KEY_ERROR_CODE, errorCode);
            // Preview info is looked up by the real package name; if anything here throws, the
            // catch below still lets the reply go out with the keys already added.
            setGamePreviewInfo(getContext(), GameCardUtils.getRealPackageName(installPkg));
            if (mGamePreviewInfo != null) {
                json.put(JSON_KEY_INSTALL_PREVIEWINFO, mGamePreviewInfo.toString());
            }
            Logger.info(TAG, "notifyInstallStatus2Client json: " + json.toString());
        } catch (Exception e) {
            Logger.error(TAG, "notifyInstallStatus2Client error ", e);
        }
        // The reply is sent even when building failed, so the client may receive a partial object.
        callback(0, json.toString());
    }

    private GameItem getAppItem(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // Linear scan of the GameCardManager items by exact package name; null entries are skipped
        // and the first match wins.
        List<GameItem> list = GameCardManager.getInstance().getAppItems();
        if (list != null) {
            for (GameItem item : list) {
                if (item != null) {
                    if (appId.equals(item.getPackageName())) {
                        Logger.info(TAG, "getAppItem:" + appId + ",orientation:" + item.getDeviceOrientation());
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private boolean isInstalled(GameItem item) {
        if (item == null) {
            return false;
        }
        Logger.info(TAG, "isReady " + item.getPackageName() + ", isInstalled:" + item.isInstalled());
        return item.isInstalled();
    }

    private boolean hasUpdate(GameItem item) {
        if (item == null) {
            return false;
        }
        Logger.info(TAG, item.getPackageName() + " hasUpdate:" + item.hasUpdate() + ", newPakcageName: " + item.getNewPackageName());
        // An update counts either as the update flag or as a non-empty new package name.
        return item.hasUpdate() || !TextUtils.isEmpty(item.getNewPackageName()) ? true : false;
    }

    /**
     * The cached AppInfo wins, but only if it is a game; the GameItem fills empty fields, and pkg
     * is the name when neither gives one. Example: with no AppInfo, orientation, icon and name
     * come from the item.
     */
    private void setGamePreviewInfo(Context context, String pkg) {
        String gameCardFullName = GameCardUtils.getGameCardFullName(pkg);
        // The cache is keyed by the full card name, while the item list is searched by the plain
        // pkg.
        AppInfo appInfo = CacheStorage.getInstance(context).getCache(gameCardFullName).getAppInfo();
        GameItem appItem = getAppItem(pkg);
        String gameOrientation = null;
        String appIconUrl = null;
        String appName = null;
        try {
            if (appInfo != null && appInfo.isGame()) {
                gameOrientation = appInfo.getDeviceOrientation();
                appIconUrl = appInfo.getIcon();
                appName = appInfo.getName();
                Logger.info(TAG, "handlerIfGameReady appInfo orientation:" + appInfo.getDeviceOrientation());
            }

            if (appItem != null) {
                gameOrientation = TextUtils.isEmpty(gameOrientation) ? appItem.getDeviceOrientation() : gameOrientation;
                appIconUrl = TextUtils.isEmpty(appIconUrl) ? appItem.getServerIconUrl() : appIconUrl;
                appName = TextUtils.isEmpty(appName) ? appItem.getAppName() : appName;
                Logger.info(TAG, "handlerIfGameReady appItem orientation:" + appItem.getDeviceOrientation());
            }
            // pkg is the last fallback for the name, so appName is never empty; icon and
            // orientation have no such fallback.
            appName = TextUtils.isEmpty(appName) ? pkg : appName;

            // JSONObject.put with a null value drops the key, so a missing icon or orientation is
            // left out rather than stored as null.
            mGamePreviewInfo = new JSONObject();
            mGamePreviewInfo.put("pkgName", pkg);
            mGamePreviewInfo.put("appName", appName);
            mGamePreviewInfo.put("iconUrl", appIconUrl);
            mGamePreviewInfo.put("orientation", gameOrientation);
        } catch (Exception e) {
            Logger.error(TAG, "handlerIfGameReady previewInfo error ", e);
        }
    }

    /**
     * Copies a game card's resource directory into the temporary resource directory.
     */
    private void setTempRpk(Context context, String pkg) {
        if (!GameCardUtils.isGameCard(pkg)) {
            Logger.info(TAG, "setTempRpk pkg " + pkg);
            return;
        }
        // Source and target directories sit under the resource root and the temp resource root,
        // each named by pkg.
        File tempRoot = GameCardCacheDir.getTempResourceRootDir(context);
        File root = GameCardCacheDir.getResourceRootDir(context);
        File from = new File(root, pkg);
        File to = new File(tempRoot, pkg);
        // The target is recreated only when the source exists; the copy is attempted either way
        // and its result is only logged.
        if (from.exists()) {
            if (to.exists()) {
                to.delete();
            }
            to.mkdir();
        }
        boolean result = GameCardUtils.copyDirectoryResult(from, to);
        Logger.info(TAG, from + " isExist " + from.exists() + " copyTo " + to + " result " + result);
    }

    /**
     * Extra key under which sendInstallStatusBroadcast puts the JSON result.
     */
    public static final String EXTRA_INSTALL_STATUS_KEY = "extra_install_status_key";

    /**
     * Base of the per-package broadcast action built by getInstallReceiverAction.
     */
    public static final String ACTION_INSTALL_STATUS = "android.intent.action.GAME_INSTALL_STATUS";

    /**
     * Plain game package from the latest launchGame; it names the broadcast action.
     */
    public String mRpkPkgName;

    /**
     * Returns a new map on each call, so callers may add to it; the fixed values mark
     * launch_by_plugin as true and launch_by_os as false.
     */
    public static HashMap<String, String> obtainParamMap() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("type", "3");
        map.put("launch_by_plugin", "true");
        map.put("launch_by_os", "false");
        map.put("game_launch_mode", "0");
        return map;
    }

    /**
     * Reports the launch of a game card.
     */
    public static void reportGameCardLaunch(Context context, String appPkg, Source source) {
        // An empty package sends nothing; without a source the event still goes out, only lacking
        // the source and plugin keys.
        if (TextUtils.isEmpty(appPkg)) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_packag", appPkg);
        params.put("type", String.valueOf(2));

        if (source != null) {
            String callPkg = source.getPackageName();
            String tpye = source.getType();
            params.put("source_pkg", callPkg);
            params.put("source_type", tpye);
            params.put("launch_by_plugin", "true");
            Logger.info(TAG, "reportLaunch, pkg = " + appPkg + ", callingPkg = " + callPkg + ", type = " + tpye);
        } else {
            Logger.error(TAG, "reportLaunch, source is null, pkg = " + appPkg);
        }

        ReportHelper.reportTraceImediateEvent("001|000|00|022", 2, params);
    }

    public static void reportMonitorLaunchResult(Context context, String appPkg, GameItem item, Source source, boolean launchSuccess, int errorCode,
                                                 long startTime, long spendTime) {
        if (TextUtils.isEmpty(appPkg)) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_packag", appPkg);
        if (item != null && !TextUtils.isEmpty(item.getAppName())) {
            params.put("app_pkg_name", item.getAppName());
        }

        if (source != null) {
            String callPkg = source.getPackageName();
            String tpye = source.getType();
            params.put("source_pkg", callPkg);
            params.put("source_type", tpye);
            Logger.info(TAG, "reportLaunch, pkg = " + appPkg + ", callingPkg = " + callPkg + ", type = " + tpye);
        } else {
            Logger.error(TAG, "reportLaunch, source is null, pkg = " + appPkg);
        }
        // is_suc is inverted, 0 for success and 1 for failure; fail_type carries errorCode, which
        // the success path passes as 0.
        params.put("is_suc", String.valueOf(launchSuccess ? 0 : 1));
        params.put("fail_type", String.valueOf(errorCode));

        StatisticsReporter.report(context, "00007|016", startTime, spendTime, params, false);
        // Reports the item's version, or 0 when no item was found, with the same fixed parameter
        // map as the launch report.
        GameLauncherReportHelper.reportGameLaunchResult(context, appPkg, source.getPackageName(), source.getType(),
                "1", launchSuccess, errorCode, item != null ? item.getVersion() : 0, obtainParamMap());
    }
}

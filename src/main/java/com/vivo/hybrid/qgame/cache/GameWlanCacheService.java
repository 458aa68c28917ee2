/*
 * Runs a background offline-cache pass for game packages, driven by start intents and a scheduler.
 * Each start command with a non-null intent spawns a worker thread. The thread checks a stored
 * deadline and a permission, then either stops the service or schedules the next pass and calls
 * startWlanCache. startWlanCache reads a server game list kept in preferences, fetching a new one
 * when the stored copy is stale or empty, and requests a download URL for the first listed package
 * that has no cached app info. The list and URL responses go to callback objects built with this
 * service, and the static accessors expose its fields and methods to code outside the class.
 */
package com.vivo.hybrid.qgame.cache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import util.Logger;
import sdk.hybrid.game.network.request.ActivityReporter;
import sdk.hybrid.game.network.request.RequestCallbacks;
import sdk.hybrid.game.network.request.UrlConfig;
import sdk.hybrid.game.offline.wlan.DownloadUrlCallback;
import sdk.hybrid.game.offline.wlan.DownloadUrlParser;
import sdk.hybrid.game.offline.wlan.OfflineGameListCallback;
import sdk.hybrid.game.offline.wlan.OfflineGameListParser;
import sdk.hybrid.game.offline.wlan.RpkInfo;
import sdk.hybrid.game.offline.wlan.WlanCacheHelper;
import sdk.hybrid.game.offline.wlan.WlanCacheScheduler;
import sdk.hybrid.game.runtime.download.core.task.DownloadListener;
import sdk.hybrid.game.runtime.download.core.task.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameWlanCacheService extends Service {

    /**
     * Assigned the service itself in onCreate, so it is null until onCreate has run.
     */
    public Context context;
    /**
     * Overwritten by every start command; each worker thread copies it when it is constructed.
     */
    public String action;
    /**
     * Cleared to null after a successful download; otherwise only changed through setPkgName.
     */
    public String pkgName;

    // Accessors used by the request callbacks living outside this class.
    public static Context getContext(GameWlanCacheService service) {
        return service.context;
    }

    public static String getPkgName(GameWlanCacheService service) {
        return service.pkgName;
    }

    public static String getAction(GameWlanCacheService service) {
        return service.action;
    }

    public static boolean startWlanCacheFor(GameWlanCacheService service) {
        return service.startWlanCache();
    }

    /**
     * Returns the value it stored, so a caller can assign and use the name in one expression.
     */
    public static String setPkgName(GameWlanCacheService service, String pkgName) {
        service.pkgName = pkgName;
        return pkgName;
    }

    public static File getCacheTempFileFor(GameWlanCacheService service, String pkgName) {
        return service.getCacheTempFile(pkgName);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The returned instance is discarded, so this line matters only for what getInstance does
        // on first use.
        GameAppManager.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("GameWlanCacheService", "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("GameWlanCacheService", "onStartCommand ");
        // A null intent starts no work. START_NOT_STICKY means the system will not recreate the
        // service after killing it until it is started again explicitly.
        if (intent != null) {
            action = intent.getAction();
            // A new thread is created per command, so two quick commands can run their passes at
            // the same time.
            new CacheHandlerThread().start();
        }
        return START_NOT_STICKY;
    }

    private class CacheHandlerThread extends Thread {
        /**
         * Captured at construction, so a later onStartCommand that changes the outer field does
         * not change what this thread acts on.
         */
        private final String action = GameWlanCacheService.this.action;

        @Override
        public void run() {
            Logger.info("GameWlanCacheService", "CacheHandlerThread " + action);
            boolean fromAlarm = false;
            // A missing deadline reads as 0, which is always at or before the current time, so it
            // also takes the stop branch below.
            long stopTime = WlanCacheHelper.getInstance().getLong("prefs.wlan_cache_deadline", 0L);
            long timeMillis = System.currentTimeMillis();
            if (stopTime <= timeMillis) {
                Logger.debug("GameWlanCacheService", "cache failed , because deadline " + stopTime);
                // The report is sent only when a real deadline has expired, not when none was ever
                // set.
                if (stopTime != 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    List<String> fileList = WlanCacheHelper.getInstance().getPackageList();
                    params.put("game_cnt", String.valueOf(fileList.size()));
                    params.put("pkgname_list", WlanCacheHelper.joinList(fileList));
                    GameReportHelper.reportSingle(GameWlanCacheService.this, "00017|068", params, true);
                }
                // Resetting the deadline and flag and cancelling the scheduler means later passes
                // also stop here until a new deadline is stored.
                WlanCacheHelper.getInstance().putLong("prefs.wlan_cache_deadline", 0L);
                WlanCacheHelper.getInstance().putInt("prefs.wlan_cache_flag", 0);
                WlanCacheScheduler.getInstance().cancel();
                GameWlanCacheService.this.stopSelf();
            } else if (!WlanCacheHelper.checkPermission(context)) {
                Logger.debug("GameWlanCacheService", "cache failed , because checkPermission ");
                GameWlanCacheService.this.stopSelf();
            } else {
                // Only the alarm action records the check time and marks the pass as alarm-driven.
                if ("com.vivo.hybrid.action.ACTION_WLAN_CACHE_BY_ALARM".equals(action)) {
                    WlanCacheHelper.getInstance().putLong("KEY_CHECK_WLAN_CACHE_ALARM_TIME", System.currentTimeMillis());
                    fromAlarm = true;
                }
                // Any other action falls through with no work and without stopping the service.
                if ("com.vivo.hybrid.action.ACTION_START_WLAN_CACHE".equals(action)
                        || "com.vivo.hybrid.action.ACTION_WLAN_CACHE_BY_ALARM".equals(action)
                        || "android.intent.action.SCREEN_OFF".equals(action)) {

                    // If caching cannot start now, an alarm-driven pass calls reschedule and every
                    // other action calls schedule.
                    if (WlanCacheHelper.canStartCache(context)) {
                        WlanCacheScheduler.getInstance().schedule();
                        startWlanCache();
                    } else {
                        if (fromAlarm) {
                            WlanCacheScheduler.getInstance().reschedule();
                        } else {
                            WlanCacheScheduler.getInstance().schedule();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false only when the stored list fails to parse; every other path returns true,
     * including the ones that only send a network request.
     */
    public final boolean startWlanCache() {
        Logger.info("GameWlanCacheService", "wlanCacheStart");
        String serverList = WlanCacheHelper.getInstance().getString("prefs.wlan_cache_server_list", "");
        long getListTime = WlanCacheHelper.getInstance().getLong("prefs.wlan_cache_get_list_time", 0L);
        long delta = System.currentTimeMillis() - getListTime;
        // The stored list is refreshed once a day.
        if (delta > 86400000L || TextUtils.isEmpty(serverList)) {
            Logger.info("GameWlanCacheService", "getServerRpkList because delta > intervalTime or list null");
            // The fetch is asynchronous, so no package is cached in this call; the response goes
            // to OfflineGameListCallback.
            fetchOfflineGameList();
            return true;
        } else {
            List<RpkInfo> localRpkList = new ArrayList<RpkInfo>();
            OfflineGameListParser parser = new OfflineGameListParser();
            try {
                Logger.info("GameWlanCacheService", "localRpkList " + serverList);
                localRpkList = parser.parse(new JSONObject(serverList));
            } catch (JSONException e) {
                Logger.error("GameWlanCacheService", "parse wlancachelist error" + e);
                // Clearing the stored list makes the next call take the empty-list branch and
                // fetch a new copy.
                WlanCacheHelper.getInstance().putString("prefs.wlan_cache_server_list", "");
                return false;
            }

            // Stops at the first package with no cached app info, so each call sends at most one
            // download-URL request.
            for (RpkInfo rpkInfo : localRpkList) {
                if (rpkInfo == null || TextUtils.isEmpty(rpkInfo.getPkgName())) {
                    continue;
                }
                Logger.info("GameWlanCacheService", "info != null " + rpkInfo.getName());
                AppInfo appInfo = null;
                Cache cache = CacheStorage.getInstance(this).getCache(rpkInfo.getPkgName());
                if (cache != null) {
                    appInfo = cache.getAppInfo();
                }

                if (appInfo == null) {
                    Logger.info("GameWlanCacheService", "getDownloadUrl start ");
                    requestDownloadUrl(rpkInfo.getPkgName());
                    return true;
                } else {
                    Logger.info("GameWlanCacheService", "cache != null " + appInfo.getIcon());
                }
            }
            // Reached only when every entry was skipped or already cached. If the flag is not 1,
            // the method returns true without reporting or stopping.
            int flag = WlanCacheHelper.getInstance().getInt("prefs.wlan_cache_flag", 0);
            if (flag == 1) {
                WlanCacheHelper.getInstance().putInt("prefs.wlan_cache_flag", 0);
                WlanCacheHelper.getInstance().setCacheComplete(true);
                WlanCacheScheduler.getInstance().cancel();
                // Each package name is followed by "&", so packages a and b give "a&b&". The count
                // below uses the full list size, including skipped null or empty entries.
                StringBuffer preList = new StringBuffer();
                for (RpkInfo rpkInfo : localRpkList) {
                    if (rpkInfo == null || TextUtils.isEmpty(rpkInfo.getPkgName())) {
                        continue;
                    }
                    preList.append(rpkInfo.getPkgName());
                    preList.append("&");
                }
                Map<String, String> params = new HashMap<>();
                params.put("type", "0");
                params.put("game_cnt", String.valueOf(localRpkList.size()));
                params.put("pkgname_list", preList.toString());
                GameReportHelper.reportSingle(GameWlanCacheService.this, "00017|068", params, true);
                GameWlanCacheService.this.stopSelf();
            }
            return true;
        }
    }

    /**
     * Sends the package name with rpkId -1; the response is parsed by DownloadUrlParser and passed
     * to downloadListener.
     */
    public final void requestDownloadUrl(String pkgName) {
        Logger.info("GameWlanCacheService", "getDownloadUrl ");
        ActivityReporter<String> reporter = new ActivityReporter<String>(GameWlanCacheService.this);
        Map<String, String> params = new HashMap<>();
        params.put("rpkPkg", pkgName);
        params.put("rpkId", String.valueOf(-1));

        reporter.sendRequest(UrlConfig.RPK_DOWNLOAD_URL, params, new DownloadUrlParser(),
                downloadListener, 0);
    }

    /**
     * Built once, when the service object is constructed, so it receives this instance before
     * onCreate has run.
     */
    public RequestCallbacks.Callback<String> downloadListener = new DownloadUrlCallback(this);

    public final File getCacheTempFile(String pkgName) {
        // The temporary archive is named by appending "_cacheTemp" to the package name, for
        // example "com.a.b_cacheTemp".
        return Cache.getArchiveFile(context, pkgName + "_cacheTemp");
    }

    public final void fetchOfflineGameList() {
        // The time is stamped before the request is sent, so a failed request still resets the
        // 24-hour age check. An empty stored list still forces a fetch on the next call.
        WlanCacheHelper.getInstance().putLong("prefs.wlan_cache_get_list_time", System.currentTimeMillis());
        ActivityReporter<ArrayList<RpkInfo>> reporter = new ActivityReporter<ArrayList<RpkInfo>>(GameWlanCacheService.this);
        reporter.sendRequest("https://quickgame.example/api/quickgame/joviOfflineGames",
                null, new OfflineGameListParser(), new OfflineGameListCallback(this), 0);
    }

    /**
     * Listens to one package's download and clears its temporary file when the download ends in
     * success or failure. It reports a result to WlanCacheHelper: 2 on each failure path and 1 on
     * success.
     */
    public class PackageDownloadListener implements DownloadListener {
        public String pkgName;

        public PackageDownloadListener(String pkgName, DownloadUrlCallback callback) {
            this(pkgName);
        }

        public PackageDownloadListener(String pkgName) {
            this.pkgName = pkgName;
        }

        @Override
        public void onDownloadFailed(DownloadTask task,
                                     int errorCode, String errorDesc) {
            Logger.error("GameWlanCacheService", "onDownloadFailed, pkgName = " + pkgName + " , code = " + errorCode + " msg = ");
            // Removes any partial temporary archive so a later attempt does not find a stale file.
            File tempFile = getCacheTempFileFor(GameWlanCacheService.this, pkgName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            WlanCacheHelper.getInstance().notifyDownloadResult(2);
        }

        @Override
        public void onDownloadCancelled(DownloadTask task) {
            // Cancellation only logs. It removes no file and reports no result.
            Logger.error("GameWlanCacheService", "onDownloadCancelled, pkgName = " + pkgName);
        }

        @Override
        public void onDownloadProgress(DownloadTask task,
                                       long downloadedBytes, long totalBytes) {
            float downloadProgress = 0F;
            // Guards against dividing by zero when the size is unknown. Example: 512 of 2048 bytes
            // gives 0.25, logged as 25%.
            if (totalBytes != 0) {
                downloadProgress = (float) downloadedBytes / totalBytes;
            }
            Logger.debug("GameWlanCacheService", "onDownloadSizeChanged, pkgName = " + pkgName
                    + ", downloadProgress = " + (int) (downloadProgress * 100) + "%");
        }

        @Override
        public void onDownloadSuccess(DownloadTask task) {
            Logger.info("GameWlanCacheService", "onDownloadSucceed, pkgName = " + pkgName);
            // With no task there is no file to install, so the pass is reported as failed.
            if (task == null) {
                WlanCacheHelper.getInstance().notifyDownloadResult(2);
                return;
            }

            File tempFile = getCacheTempFileFor(GameWlanCacheService.this, pkgName);
            CacheStorage cacheStorage = CacheStorage.getInstance(getContext(GameWlanCacheService.this));
            // Installs only when the temporary file exists and the package has no cache yet. If
            // either check fails, installing is skipped but the result is still reported as 1.
            if (tempFile.exists()) {
                if (!cacheStorage.hasCache(pkgName)) {
                    try {
                        Logger.info("GameWlanCacheService", "CacheStorage install :" + pkgName);
                        // The manager's cache flag is set before the install is attempted, so it
                        // stays set even when install throws.
                        GameAppManager.getInstance().setCacheFlag(true);
                        cacheStorage.install(pkgName, task.getFile());
                    } catch (Exception e) {
                        Logger.error("GameWlanCacheService", "install error", e);
                        WlanCacheHelper.getInstance().notifyDownloadResult(2);
                        return;
                    } finally {
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    }
                }
            }
            // Clears the service-wide package name once this package's download has been handled.
            GameWlanCacheService.this.pkgName = null;
            WlanCacheHelper.getInstance().notifyDownloadResult(1);
        }
    }
}

/*
 * Bridges callers to a store-side package status service: it turns a JSON package description into
 * a store download request, relays batch progress and status queries, and asks whether silent
 * download is supported. Each store call after init is given the handler of one background thread
 * that the singleton creates once. Registered DownloadCallbacks sit in a copy-on-write list; the
 * first registration installs one status listener under a key built by getTagKey, and removing the
 * last one unregisters it. The support answer sets silentSupported, which gates the batch queries
 * and whether the asking callback is registered; a store disconnect tells every callback to
 * reconnect and empties the list.
 */
package app.bridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.pointmanager.PointManager;
import appstore.PackageStatusManager2;
import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.pointsdk.PointSdk;
import callback.DownloadCallback;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import storecallback.AppStoreCallback;
import storecallback.PackageStatusCallback;
import storecallback.ResultCallback;
import util.CollectionUtils;
import util.HashUtils;
import util.Logger;

/**
 * AppDownloadManager
 */

public class AppDownloadManager {
    private final static String TAG = "AppDownloadManager";
    /**
     * Copy-on-write, so the listener loops iterate a snapshot while register, unregister or clear
     * change the list from other threads.
     */
    private final CopyOnWriteArrayList<DownloadCallback> downloadCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a retry after a failed init sees the reset made in the catch block.
     */
    private volatile boolean initialized;
    private final Handler handler;
    /**
     * Starts false and stays so until a checkSupport result carries "1" or setSilentSupported is
     * called; both batch queries return silently while it is false.
     */
    private volatile boolean silentSupported;

    /**
     * Holder idiom: the instance, and with it the background thread, is created on the first
     * getInstance call, and class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final AppDownloadManager instance = new AppDownloadManager();
    }

    private AppDownloadManager() {
        // The looper of this one thread backs the handler passed to every store call below.
        HandlerThread thread = new HandlerThread("AppDownload-Thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static AppDownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    public void registerCallback(DownloadCallback downloadCallback) {
        if (downloadCallbacks == null || downloadCallback == null) {
            return;
        }

        // The listener is installed when the list is empty, before the duplicate check: with A
        // then B registered, only A's call registers it, because the list then holds one item.
        if (downloadCallbacks.size() == 0) {
            registerStateCallback();
        }

        if (downloadCallbacks.contains(downloadCallback)) {
            return;
        }

        downloadCallbacks.add(downloadCallback);
    }

    public void unregisterCallback(DownloadCallback downloadCallback) {
        if (downloadCallbacks == null || downloadCallback == null) {
            return;
        }

        // Removing a callback that is not in the list returns early, so it never reaches the
        // listener unregistration below.
        if (!downloadCallbacks.contains(downloadCallback)) {
            return;
        }

        if (!downloadCallbacks.remove(downloadCallback)) {
            Logger.warn(TAG, "mDownloadCallbacks no contain item");
        }

        // Only the removal that empties the list unregisters the listener, using the same key that
        // registerStateCallback used.
        if (downloadCallbacks.size() == 0) {
            Logger.info(TAG, "unregisterDownloadCallback");
            // 取消注册
            PackageStatusManager2.getInstance().unregisterStatusCallback(getTagKey(), handler);
        }
    }

    /**
     * 请求应用商店，下载应用
     * @param pkgInfoStr
     *          pkgInfo字符串
     */
    public void downloadApp(String pkgInfoStr, DownloadCallback callback) {
        PackageData appItem = new PackageData();
        JSONObject appJsonInfo;
        JSONObject jsonInfo;
        String gameRefer;
        try {
            // "appInfo" and "stat" are read with getJSONObject, so a missing one throws and the
            // whole request is dropped; the opt reads default to 0 or an empty string when a key
            // is absent.
            appJsonInfo = new JSONObject(pkgInfoStr);
            JSONObject app = appJsonInfo.getJSONObject("appInfo");
            appItem.l = app.optInt("id");
            appItem.m = app.optString("title_zh");
            appItem.q = app.optString("package_name");
            appItem.r = app.optInt("version_code");
            appItem.s = app.optString("version_name");
            appItem.t = app.optString("download_url");
            appItem.u = app.optLong("size");
            appItem.v = app.optString("icon_url");
            gameRefer = app.optString("game_referrer");
            // Put even when empty, unlike the three optional keys further down.
            appItem.D.put("game_referrer", gameRefer);
            // "transData" is optional; without it none of the extra keys below are added.
            jsonInfo = appJsonInfo.optJSONObject("transData");
            if (jsonInfo != null) {
                String channelInfo = jsonInfo.optString("channelInfo");
                appItem.D.put("th_channel", channelInfo);
                String downLoadReferrer = jsonInfo.optString("install_referrer");
                appItem.D.put("install_referrer", downLoadReferrer);
                String adxStParam = jsonInfo.optString("adxStParam");
                // The ad parameter is wrapped in its own JSON object, e.g. "abc" becomes
                // {"adx_st_param":"abc"}, and that object's string form is stored even when the
                // value is empty.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("adx_st_param", adxStParam);
                } catch (JSONException e) {
                    Logger.error(TAG,"json parse error:", e);
                }
                appItem.D.put("third_expand_param", jsonObject.toString());

                String pkgName = jsonInfo.optString("2nd_module");
                if (!TextUtils.isEmpty(pkgName)) {
                    appItem.D.put("2nd_module", pkgName);
                }
                String thirdAdsParam = jsonInfo.optString("thirdAdsParam");
                if (!TextUtils.isEmpty(thirdAdsParam)) {
                    appItem.D.put("third_ads_param", thirdAdsParam);
                }
                String thAutoColor = jsonInfo.optString("thAutoColor");
                if (!TextUtils.isEmpty(thAutoColor)) {
                    appItem.D.put("thAutoColor", thAutoColor);
                }
            }
            // Read last, so a missing "stat" discards everything parsed above.
            JSONObject statJson = appJsonInfo.getJSONObject("stat");
            String moduleID = statJson.optString("moduleId");
            appItem.A = moduleID;

        } catch (Exception e) {
            // A parse failure is logged and no download request is sent to the store.
            Logger.error(TAG, "downloadApp error:", e);
            return;
        }
        Logger.debug(TAG, "appItem :" + appItem);
        // The store's return code is only logged; no result is reported to a caller here.
        int downloadCode = PackageStatusManager2.getInstance().downloadApp(appItem, handler);
        Logger.debug(TAG, "code:" + downloadCode);
    }

    public void requestMultipleProgress(JSONArray appInfoSumArray, String callbackId, DownloadCallback callback) {
        if (!silentSupported) {
            Logger.warn(TAG, "requestMultipleDownloadProgress fail: app no support");
            return;
        }
        // Wraps the array as {"info":{"value":[...]}} before sending.
        String pkgInfoStr = buildPackageInfo(appInfoSumArray);
        final ResultCallback localCallback = new ResultCallback() {
            @Override
            public void onResult(int i, String s) {
                // A null callback drops the store's answer without logging its content.
                if (callback == null) {
                    Logger.info(TAG, "requestMultipleDownloadProgress fail, webViewWrapper is null");
                    return;
                }
                Logger.info(TAG, "requestMultipleDownloadProgress code：" + i + ", value:" + s);
                // The store's string is forwarded unchanged with callbackId so the caller can
                // match the reply to its request.
                callback.invokeCallback(callbackId, s);
            }
        };
        PackageStatusManager2.getInstance().requestMultipleProgress(pkgInfoStr, handler, localCallback);
    }

    public void requestMultipleStatus(JSONArray appInfoSumArray, String callbackId, DownloadCallback callback) {
        if (!silentSupported) {
            Logger.warn(TAG, "requestMultipleDownloadStatus fail: app no support");
            return;
        }
        String pkgInfoStr = buildPackageInfo(appInfoSumArray);
        if (TextUtils.isEmpty(pkgInfoStr)) {
            return;
        }
        final ResultCallback localCallback = new ResultCallback() {
            @Override
            public void onResult(int i, String s) {
                if (callback == null) {
                    Logger.warn(TAG, "requestMultipleDownloadStatus fail, webViewWrapper is null");
                    return;
                }
                Logger.info(TAG, "requestMultiplePackageStatus code：" + i + ", value:" + s);
                callback.invokeCallback(callbackId, s);
            }
        };
        PackageStatusManager2.getInstance().requestMultipleStatus(pkgInfoStr, handler, localCallback);
    }

    public void checkSupport(final DownloadCallback callback, final String cbId) {
        Logger.debug(TAG, "checkSupport：" + cbId);
        final ResultCallback localCallback = new ResultCallback() {
            @Override
            public void onResult(int i, String s) {
                // Expects a JSON array whose first object has "isSupportSilentDownload"; only the
                // exact string "1" sets true, e.g. [{"isSupportSilentDownload":"0"}] sets false,
                // while an empty result or a parse error leaves the previous value.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject object = new JSONArray(s).getJSONObject(0); // 获取第一个 JSONObject
                        setSilentSupported("1".equals(object.getString("isSupportSilentDownload")));
                        Logger.warn(TAG, "app supportDownload ：" + silentSupported);
                    } catch (Exception e) {
                        Logger.error(TAG, "parse support data error", e);
                    }
                }

                // A supported caller is registered for status events before it is told the answer,
                // which it receives as "true" or "false".
                if (callback != null) {
                    if (silentSupported) {
                        AppDownloadManager.getInstance().registerCallback(callback);
                    }
                    callback.invokeCallback(cbId, String.valueOf(silentSupported));
                }
            }
        };
        PackageStatusManager2.getInstance().checkSupport(handler, localCallback);
    }

    /**
     * Example: [{"a":1}] becomes {"info":{"value":[{"a":1}]}}; if a put fails the error is logged
     * and whatever was built so far is returned, at worst "{}".
     */
    private String buildPackageInfo(JSONArray appInfoSumArray) {
        JSONObject pkgInfoJsonObject = new JSONObject();
        try {
            JSONObject infoJsonObject = new JSONObject();
            infoJsonObject.put("value", appInfoSumArray);
            pkgInfoJsonObject.put("info", infoJsonObject);
        } catch (JSONException e) {
            Logger.error(TAG, "buildPkgInfoStr error", e);
        }
        return pkgInfoJsonObject.toString();
    }

    /**
     * 注册应用商店静默下载状态回调
     * 状态变化时通知所有下载回调
     */
    private void registerStateCallback() {
        Logger.info(TAG, "registerStateCallback");
        // Both status methods fan each event out to every non-null callback in the current list
        // and return early when it is empty; report events are ignored.
        PackageStatusCallback statusCallback = new PackageStatusCallback() {
            @Override
            public void onPackageStatusChange(int i, DownloadPackageData downloadPackageData) {
                Logger.info(TAG, "onPackageStatusChange packageName:" + downloadPackageData.l + ",packageStatus:" + i
                                + ",progress:" + downloadPackageData.q + ", totalSize: " + downloadPackageData.v + ", currentSize:" + downloadPackageData.w);
                if (CollectionUtils.isEmpty(downloadCallbacks)) {
                    Logger.debug(TAG, "downloadCallbacks is empty");
                    return;
                }
                for (DownloadCallback item : downloadCallbacks) {
                    if (item == null) {
                        continue;
                    }
                    // Two fields of the store's data object are handed on as they are.
                    item.updateDownloadProgress(downloadPackageData.l, downloadPackageData.q);
                }
            }

            @Override
            public void syncPackageStatus(String packageName, int packageStatus) {
                Logger.info(TAG, "syncPackageStatus packageName:" + packageName + ",packageStatus:" + packageStatus);
                if (CollectionUtils.isEmpty(downloadCallbacks)) {
                    Logger.debug(TAG, "downloadCallbacks is empty");
                    return;
                }
                for (DownloadCallback item : downloadCallbacks) {
                    if (item == null) {
                        continue;
                    }
                    item.syncPackageStatus(packageName, packageStatus);
                }
            }

            @Override
            public void onReport(String packageName, int reportType, String errorMsg) {
            }
        };
        // Registered under the key from getTagKey, which unregisterCallback recomputes to remove
        // it.
        PackageStatusManager2.getInstance().registerStatusCallback(getTagKey(), handler, statusCallback);
    }

    private String getTagKey() {
        // The key is recomputed on every call; when the hash is empty it falls back to the package
        // name, e.g. "com.example.app" gives "pointDownloadRegister-com.example.app".
        String tagKey = HashUtils.hash(PointManager.getInstance().getAppContext());
        if (TextUtils.isEmpty(tagKey)) {
            tagKey = PointManager.getInstance().getPackageName();
        }
        Logger.info(TAG, "tagKey = " + tagKey);
        return "pointDownloadRegister-" + tagKey;
    }

    public void init() {
        if (initialized) {
            Logger.warn(TAG, "AppDownloadManager has initialized");
            return;
        }
        // The flag is set before the store init call and cleared if that call fails, so a later
        // init() retries.
        initialized = true;
        try {
            // The store connection is set up with the same key as the status listener.
            PackageStatusManager2.getInstance().init(PointSdk.getInstance().getContext(), getTagKey(), new AppStoreCallback() {
                @Override
                public void onDisconnected() {
                    Logger.debug(TAG, "onDisConnected, call jsCallback");
                    // A disconnect with no registered callbacks changes nothing.
                    if (CollectionUtils.isEmpty(downloadCallbacks)) {
                        Logger.debug(TAG, "downloadCallbacks is empty");
                        return;
                    }

                    // 连接断开，通知所有回调并清空
                    for (DownloadCallback item : downloadCallbacks) {
                        if (item == null) {
                            continue;
                        }
                        // Each callback is told to reconnect before the list is emptied.
                        item.reconnectPointSdk();
                    }
                    // Once cleared, the next registerCallback finds the list empty and installs
                    // the status listener again.
                    downloadCallbacks.clear();
                }

                @Override
                public void onConnected() {
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, "AppStore init fail", e);
            initialized = false;
        }
    }

    /**
     * Public, so callers can also set the flag directly without asking the store.
     */
    public void setSilentSupported(boolean silentSupported) {
        this.silentSupported = silentSupported;
    }
}

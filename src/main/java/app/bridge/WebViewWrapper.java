/*
 * Lets a web page call native download, package, monitoring, login and signing operations, and
 * answers it by calling a named JavaScript function through the host's callJs. Almost every
 * page-facing method first calls isCurrentUrlValid, which accepts only an https URL with no user
 * info whose host is on the remote allow list, or on two built-in hosts when that list is empty.
 * Status and progress subscriptions are sets of "window."-prefixed function names filled by
 * getPackageStatus and getDownloadStatus. syncPackageStatus and updateDownloadProgress wrap each
 * event in JSON and send it to every name in the matching set on a background task. The
 * constructor hands this object to the host; reset empties both sets, drops the usage collector
 * and closes the host.
 */
package app.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.pointsdk.core.business.common.IJsInterface;
import com.vivo.security.e_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vivo.ic.VLog;

import app.pointmanager.PointManager;
import callback.DownloadCallback;
import callback.LoginListener;
import util.BackgroundExecutor;
import util.CloseUtils;
import util.CollectionUtils;
import util.HashUtils;
import util.Logger;
import util.MonitorReporter;
import util.SecurityStringHelper;
import util.Task;

public class WebViewWrapper implements DownloadCallback, IJsInterface {
    private static final String TAG = "WebViewWrapper";
    /**
     * May be null; every use is null-guarded, so with no host the URL check fails and each host
     * call becomes a no-op.
     */
    public final DownloadRequest host;
    /**
     * JavaScript function names subscribed by getPackageStatus. Each access that changes or copies
     * the set locks on the set itself, and being a set, repeated subscriptions of one name are
     * kept once.
     */
    public final HashSet<String> statusCallbacks = new HashSet<>();
    /**
     * Function names subscribed by getDownloadStatus, locked and copied the same way as
     * statusCallbacks.
     */
    public final HashSet<String> progressCallbacks = new HashSet<>();
    /**
     * Set to null by reset; after that getPackageStatus skips usage setup and getAppUsage answers
     * with an empty string.
     */
    public AppUsageRecord usageCollector = new AppUsageRecord();

    public WebViewWrapper(DownloadRequest webViewBridge) {
        this.host = webViewBridge;
        if (this.host != null) {
            // Hands this wrapper to the host during construction, before any bridge call; a null
            // host skips this step.
            host.handleRequest(this);
        }
        Logger.info(TAG, "WebViewWrapper has create");
    }

    public void reset() {
        synchronized (progressCallbacks) {
            progressCallbacks.clear();
        }
        synchronized (statusCallbacks) {
            statusCallbacks.clear();
        }
        // Dropping the collector here is why later usage calls fall back to empty results instead
        // of failing.
        this.usageCollector = null;
        if (host != null) {
            host.close();
        }
    }

    // ==========getPackageStatus======
    @Override
    public void getPackageStatus(String webParameters) {
        // The gate checks the page URL the host reports now, not a URL passed by the page.
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            JSONObject params = new JSONObject(webParameters);
            String callbackFun = params.optString("callbackFunction");
            String callbackFunctionOnce = params.optString("callbackFunctionOnce");
            JSONArray pkgList = params.optJSONArray("pkgList");
            JSONObject pkgListObj = params.optJSONObject("pkgListObj");
            // optString yields "" for a missing key, so an absent callbackFunction is caught here;
            // pkgList is null when missing or not a JSON array, and then no subscription is made.
            if (TextUtils.isEmpty(callbackFun) || pkgList == null) {
                Logger.warn(TAG, "callbackFun or pkgList is empty");
                return;
            }
            if (this.usageCollector != null) {
                // The usage collector is seeded with the same package list on each status
                // subscription.
                this.usageCollector.initAppUsage(pkgList);
            }
            // Normalizing means "onStatus" and "window.onStatus" both become "window.onStatus" and
            // share one set entry.
            if (!callbackFun.startsWith("window.")) {
                callbackFun = "window." + callbackFun;
            }
            // Locking on the same set as the snapshot in returnDownloadStatus keeps the copy
            // consistent with this add.
            synchronized (statusCallbacks) {
                statusCallbacks.add(callbackFun);
            }
            Logger.info(TAG, "add mDownloadStatusCallback, size is" +
                    statusCallbacks.size() + ",callbackFun = " + callbackFun);
            if (this.host != null) {
                // callbackFunctionOnce may be "" and pkgListObj may be null; both are passed on
                // unchecked.
                this.host.reportEventExt(callbackFun, callbackFunctionOnce, pkgList, pkgListObj);
            }
        } catch (Exception e) {
            // A malformed JSON argument ends here: the error is logged and the page gets no
            // answer.
            Logger.logError(TAG, "getPackageStatus error: ", e);
        }
    }

    // ==========getDownloadStatus======
    @Override
    public void getDownloadStatus(String webParameters) {
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            // Same parsing and checks as getPackageStatus, but the name goes into
            // progressCallbacks, the usage collector is untouched, and the host's reportEvent is
            // used.
            JSONObject params = new JSONObject(webParameters);
            String callbackFun = params.optString("callbackFunction");
            String callbackFunOnce = params.optString("callbackFunctionOnce");
            JSONArray pkgList = params.optJSONArray("pkgList");
            JSONObject pkgListObj = params.optJSONObject("pkgListObj");
            if (TextUtils.isEmpty(callbackFun) || pkgList == null) {
                Logger.warn(TAG, "callbackFun or pkgList is empty");
                return;
            }
            if (!callbackFun.startsWith("window.")) {
                callbackFun = "window." + callbackFun;
            }
            synchronized (progressCallbacks) {
                progressCallbacks.add(callbackFun);
            }
            Logger.info(TAG, "add mDownloadProgressCallback, size is" + progressCallbacks.size()
                    + ",callbackFun = " + callbackFun);
            if (this.host != null) {
                this.host.reportEvent(callbackFun, callbackFunOnce, pkgList, pkgListObj);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "getPackageStatus error: ", e);
        }
    }

    // ==========sync package status=======
    @Override
    public void syncPackageStatus(String pkg, int status) {
        try {
            // Has no URL check. Builds {"package_name":pkg,"package_status":status}; for
            // ("com.example", 2) every status subscriber receives
            // {"package_name":"com.example","package_status":2}.
            Logger.info(TAG, "syncPackageStatus: " + pkg + "==" + status);
            JSONObject obj = new JSONObject();
            obj.put("package_name", pkg);
            obj.put("package_status", status);
            returnDownloadStatus(obj.toString());
        } catch (Exception e) {
            Logger.logError(TAG, "syncPackageStatus error", e);
        }
    }

    @Override
    public void updateDownloadProgress(String pkg, int progress) {
        try {
            Logger.info(TAG, "updateDownloadProgress: " + pkg + "==" + progress);
            // Has no URL check. For ("com.example", 40) every progress subscriber receives
            // {"package_name":"com.example","down_progress":40}.
            JSONObject obj = new JSONObject();
            obj.put("package_name", pkg);
            obj.put("down_progress", progress);
            returnDownloadProgress(obj.toString());
        } catch (Exception e) {
            Logger.logError(TAG, "onPackageStatusChange error", e);
        }
    }

    public final void returnDownloadProgress(final String json) {
        Logger.info(TAG, "returnDownloadProgress：" + json);
        // Delivery runs on a background task, so the caller returns before any JavaScript is
        // called.
        BackgroundExecutor.execute(new Task() {
            @Override
            public void run() {
                // Fast exit before taking the lock when nobody has subscribed.
                if (CollectionUtils.isEmpty(progressCallbacks)) {
                    return;
                }
                List<String> snapshot;
                synchronized (progressCallbacks) {
                    // Copying under the lock and looping outside it lets subscriptions or reset
                    // change the set during delivery without a ConcurrentModificationException,
                    // and no lock is held while callJs runs.
                    snapshot = new ArrayList<>(progressCallbacks);
                }
                for (String callback : snapshot) {
                    // Empty names are skipped so callJs is never asked to call an empty function
                    // name.
                    if (TextUtils.isEmpty(callback)) {
                        continue;
                    }
                    Logger.info(TAG, "returnDownloadProgress：callback=" + callback);
                    // The outer instance is named explicitly because this code runs inside the
                    // anonymous Task.
                    WebViewWrapper.this.invokeCallback(callback, json);
                }
            }
        });
    }

    public final void returnDownloadStatus(final String json) {
        Logger.info(TAG, "returnDownloadStatus：" + json);
        BackgroundExecutor.execute(new Task() {
            @Override
            public void run() {
                if (CollectionUtils.isEmpty(statusCallbacks)) {
                    return;
                }
                List<String> snapshot;
                synchronized (statusCallbacks) {
                    snapshot = new ArrayList<>(statusCallbacks);
                }
                for (String callback : snapshot) {
                    if (TextUtils.isEmpty(callback)) {
                        continue;
                    }
                    Logger.info(TAG, "returnDownloadStatus：callback=" + callback);
                    WebViewWrapper.this.invokeCallback(callback, json);
                }
            }
        });
    }

    // ==========invoke js callback =======
    @Override
    public void invokeCallback(String callback, String result) {
        // Every answer to the page passes through here; with no host the answer is dropped.
        if (this.host != null) {
            this.host.callJs(callback, result);
        }
    }

    // ==========end getPackageStatus === =====

    // ==========downloadApp=======
    @Override
    public void downloadApp(String webParameters) {
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            // The argument is passed to the host as one raw string and is not parsed as JSON.
            String url = webParameters;
            Logger.info(TAG, "downloadApp： " + url);
            if (this.host != null) {
                this.host.downloadApp(url);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "downloadApp error: ", e);
        }
    }

    // ==========BrowserdownloadApp=======
    @Override
    public void browserDownloadApp(String url, String webParameters) {
        // Unlike the other entry points, this checks the URL the caller supplies, using the same
        // https, user-info and allow-list rules.
        if (!isValidHost(url)) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            Logger.info(TAG, "downloadApp： " + webParameters);
            if (this.host != null) {
                this.host.downloadApp(webParameters);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "downloadApp error: ", e);
        }
    }

    // ==========open App===========
    @Override
    public void openApp(String jsonParameter) {
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            JSONObject params = new JSONObject(jsonParameter);
            String pkg = params.optString("packageName");
            String callbackFun = params.optString("callbackFunctionOnce");
            // Only checks installation and reports it as {"packageName":pkg,"value":true|false}; a
            // missing packageName is checked as "".
            boolean installed = CloseUtils.isAppInstalled(PointManager.getInstance().getAppContext(), pkg);
            JSONObject json = new JSONObject();
            json.put("packageName", pkg);
            json.put("value", installed);
            invokeCallback(callbackFun, json.toString());
        } catch (Exception e) {
            Logger.logError(TAG, "openApp error", e);
        }
    }

    // ==========get app version=======
    @Override
    public void getAppVersion(String jsonParameter) {
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            Logger.info(TAG, "getAppVersionCode :" + jsonParameter);
            JSONObject params = new JSONObject(jsonParameter);
            String callbackFun = params.optString("callbackFunction");
            String pkg = params.optString("packageName");
            // -1 stays when packageName is empty, and it is also the value the code treats as not
            // installed.
            int versionCode = -1;
            if (!TextUtils.isEmpty(pkg)) {
                versionCode = HashUtils.getVersionCode(PointManager.getInstance().getAppContext(), pkg);
            }
            JSONObject object = new JSONObject();
            // For example, a version code of 120 gives {"install":"1","version":120}, and -1 gives
            // {"install":"0","version":-1}.
            object.put("install", versionCode == -1 ? "0" : "1");
            object.put("version", versionCode);
            invokeCallback(callbackFun, object.toString());
        } catch (Exception e) {
            Logger.logError(TAG, "getAppVersionCode error: ", e);
        }
    }

    // ==========click monitor url=======
    @Override
    public void reportClickMonitor(String jsonParameter) {
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            JSONObject params = new JSONObject(jsonParameter);
            String callbackFun = params.optString("callbackFunction");
            JSONArray urlArray = params.optJSONArray("click_monitor_urls");
            // A missing or empty array still answers the page, with the text "urlsList is empty";
            // a successful report answers with "".
            if (urlArray == null || urlArray.length() == 0) {
                VLog.e(TAG, "urlsList is empty");
                invokeCallback(callbackFun, "urlsList is empty");
                return;
            }
            List<String> urlsList = new ArrayList<>();
            for (int index = 0; index < urlArray.length(); index++) {
                // An exception from any element ends the method in the catch below, so nothing is
                // reported and no callback is made.
                String url = urlArray.getString(index);
                urlsList.add(url);
            }
            MonitorReporter.reportClickUrls(urlsList);
            invokeCallback(callbackFun, "");
        } catch (Exception e) {
            Logger.logError(TAG, "reportClickMonitor error: ", e);
        }
    }

    // ==========dsp monitor url=======
    @Override
    public void reportDspMonitor(String jsonParameter) {
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            JSONObject jsonParams = new JSONObject(jsonParameter);
            String callbackFun = jsonParams.optString("callbackFunction");
            // Same flow as reportClickMonitor, reading "monitor_urls" and passing the list to
            // reportDspUrls.
            JSONArray urlArray = jsonParams.optJSONArray("monitor_urls");
            if (urlArray == null || urlArray.length() == 0) {
                VLog.e(TAG, "urlsList is empty");
                invokeCallback(callbackFun, "urlsList is empty");
                return;
            }
            List<String> urlsList = new ArrayList<>();
            for (int index = 0; index < urlArray.length(); index++) {
                String url = urlArray.getString(index);
                urlsList.add(url);
            }
            MonitorReporter.reportDspUrls(urlsList);
            invokeCallback(callbackFun, "");
        } catch (Exception e) {
            Logger.logError(TAG, "reportDspMonitor error: ", e);
        }
    }

    // ==========get app usage=======
    @Override
    public void getAppUsage(String jsonParameter) {
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            JSONObject params = new JSONObject(jsonParameter);
            String callbackFun = params.optString("callbackFunction");
            JSONArray pkgList = params.optJSONArray("pkgList");
            if (TextUtils.isEmpty(callbackFun) || pkgList == null) {
                Logger.warn(TAG, "callbackFun or pkgList is empty");
                return;
            }
            // Answers with "" when reset has cleared the collector.
            String usgJson = (this.usageCollector != null)
                    ? this.usageCollector.buildUsageJson(pkgList) : "";
            invokeCallback(callbackFun, usgJson);
        } catch (Exception e) {
            Logger.logError(TAG, "getAppUsage error: ", e);
        }
    }

    // ==========start bridge=======
    @Override
    public void startBridge(String jsonParameter) {
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            Logger.info(TAG, "start bridge");
            JSONObject jsonObject = new JSONObject(jsonParameter);
            String callbackFun = jsonObject.optString("callbackFunction");
            if (TextUtils.isEmpty(callbackFun)) {
                Logger.warn(TAG, "start fail, callbackFun is empty");
                return;
            }
            if (this.host != null) {
                // Only the callback name reaches the host; the rest of the JSON is ignored.
                this.host.startBridge(callbackFun);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "start error: ", e);
        }
    }

    @Override
    public void reconnectPointSdk() {
        // Has no URL check and always calls the fixed function window.reconnectPointSDK with an
        // empty result.
        invokeCallback("window.reconnectPointSDK", "");
    }

    @Override
    public void sendEvent(String webParameters) {
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        // The URL is checked when the call arrives, and the listeners run later on the main thread
        // with the raw, unparsed parameter string.
        PointManager.getInstance().postToMainThread(new Task() {
            @Override
            public void run() {
                // The listener set is read when the task runs, so listeners added after posting
                // still receive the event.
                Set<LoginListener> callbacks = PointManager.getInstance().getTaskPageCallbacks();
                if (CollectionUtils.isEmpty(callbacks)) {
                    return;
                }
                for (LoginListener callback : callbacks) {
                    if (callback == null) {
                        continue;
                    }
                    callback.onEvent(webParameters);
                }
            }
        });

    }

    @Override
    public void doLogin(String jsonParameter) {
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonParameter);
            final String callbackFun = jsonObject.optString("callbackFunction");
            // Listeners are told of the login later on the main thread.
            PointManager.getInstance().postToMainThread(new Task() {
                @Override
                public void run() {
                    Set<LoginListener> callbacks = PointManager.getInstance().getTaskPageCallbacks();
                    if (CollectionUtils.isEmpty(callbacks)) {
                        return;
                    }
                    for (LoginListener callback : callbacks) {
                        if (callback == null) {
                            continue;
                        }
                        Logger.info(TAG, "invoke login callback");
                        callback.onLoginSuccess();
                    }
                }
            });
            // The page receives "true" right away, before the listeners have run and even when no
            // listener is registered.
            invokeCallback(callbackFun, "true");
        } catch (Exception e) {
            Logger.error(TAG, "doLogin error.", e);
        }
    }

    @Override
    public void getSecurityString(String webParameters) {
        if (!isCurrentUrlValid()) {
            Logger.info(TAG, "url is inValid");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(webParameters);
            String url = jsonObject.optString("url");
            String callbackFunctionOnce = jsonObject.optString("callbackFunctionOnce");
            String md5 = jsonObject.optString("md5");
            // Unlike getSecurityStringV2, an invalid URL here gives the page no answer at all.
            String securityString = SecurityStringHelper.getSecurityString(url);
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("securityString", securityString);
            json.put("md5", md5);
            invokeCallback(callbackFunctionOnce, json.toString());
        } catch (Exception e) {
            Logger.logError(TAG, "getSecurityString error", e);
        }
    }

    @Override
    public void getSecurityStringV2(String webParameters) {
        String callbackFunctionOnce = "";
        String url = "";
        String md5 = "";
        String securityString = "";
        // Validity is taken once and parsing continues, so the answer can carry the URL, md5 and a
        // status code even when the URL is rejected.
        boolean flag = isCurrentUrlValid();
        if (!flag) {
            Logger.info(TAG, "url is inValid");
        }
        try {
            JSONObject jsonObject = new JSONObject(webParameters);
            url = jsonObject.optString("url");
            callbackFunctionOnce = jsonObject.optString("callbackFunctionOnce");
            md5 = jsonObject.optString("md5");
            if (flag) {
                // Only a valid URL gets a computed string; otherwise securityString stays "".
                securityString = e_2.f(PointManager.getInstance().getAppContext(), url);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "getSecurityStringV2 error", e);
        } finally {
            // the page always gets an answer, with an empty security string on failure
            try {
                JSONObject json = new JSONObject();
                json.put("url", url);
                json.put("securityString", securityString);
                json.put("md5", md5);
                // "0" means the URL passed and "-10000" means it failed. A parse error with a
                // valid URL still reports "0", with empty fields and an empty callback name.
                json.put("code", flag ? "0" : "-10000");
                invokeCallback(callbackFunctionOnce, json.toString());
            } catch (Exception ex) {
                Logger.logError(TAG, "return callback error", ex);
            }
        }
    }

    @Override
    public void getRandomNum(String webParameters) {
        // Delegates fully to RandomNumHelper with this wrapper; no URL check is made here.
        RandomNumHelper.getRandomNum(webParameters, this);
    }

    @Override
    public void getRandomNumV2(String webParameters) {
        // Same delegation for the second variant, again with no check here.
        RandomNumHelper.getRandomNumV2(webParameters, this);
    }

    @Override
    public void getPointSdkVersion(String webParameters) {
        String callbackFunctionOnce = "";
        // An invalid URL still gets an answer, {"code":"-10000","version":-1}; a valid one gets
        // code "0" and the constant version.
        boolean flag = isCurrentUrlValid();
        if (!flag) {
            Logger.info(TAG, "url is inValid");
        }
        try {
            Logger.info(TAG, "getPointSdkVersion :" + webParameters);
            JSONObject jsonObject = new JSONObject(webParameters);
            callbackFunctionOnce = jsonObject.optString("callbackFunction");
            JSONObject json = new JSONObject();
            json.put("code", flag ? "0" : "-10000");
            json.put("version", flag ? 1450 : -1);
            // A JSON parse error skips this call, so the page gets no answer in that case.
            invokeCallback(callbackFunctionOnce, json.toString());
        } catch (Exception e) {
            Logger.logError(TAG, "getPointSdkVersion error: ", e);
        }
    }

    public final String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("https://")) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String userInfo = uri.getUserInfo(); // 获取封装身份信息
            if (!TextUtils.isEmpty(userInfo)) {
                Logger.debug(TAG, "get domain error by userinfo");
                return null;
            }
            return host;
        } catch (Exception e) {
            Logger.warnWithError(TAG, "get domain error ", e);
            return null;
        }
    }

    public final boolean isCurrentUrlValid() {
        String url = "";
        if (this.host != null) {
            // With no host the URL stays "", which the check below rejects.
            url = this.host.getUrl();
        }
        return isValidHost(url);
    }

    public final boolean isValidHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String host = getDomain(url);
            boolean isValid = false;
            // A host that is empty, null or contains a backslash is rejected before any list
            // lookup.
            if (!TextUtils.isEmpty(host) && !host.contains("\\")) {
                List<String> whiteHostList = PointManager.getInstance().getWhiteHostList2();
                // When the remote list has entries it replaces the built-in hosts entirely, and
                // List.contains needs an exact, case-sensitive match, so a subdomain of a listed
                // host does not pass.
                if (CollectionUtils.isNotEmpty(whiteHostList)) {
                    Logger.info(TAG, "remote config match");
                    isValid = whiteHostList.contains(host);
                } else {
                    Logger.info(TAG, "local config match");
                    // Only when the remote list is empty are the two built-in hosts accepted.
                    if ("zhan.vivo.com.cn".equals(host) || "pointh5.vivo.com.cn".equals(host)) {
                        isValid = true;
                    }
                }
            }
            return isValid;
        } catch (Exception e) {
            // Any error while checking counts as an invalid URL.
            Logger.logError(TAG, "isValidHost error", e);
            return false;
        }
    }

}

/*
 * Acts as a process-wide singleton hub for a points feature. It keeps listener registries as
 * concurrent key sets, the user's identity and downloaded configs in a PointState, a main-thread
 * Handler plus a lazily started work thread, and WebView bridge wrappers keyed by hash code. init
 * stores the context and identity, then runs third-party setup on the work thread and hops to the
 * main thread to register lifecycle and connectivity receivers and start the config managers.
 * login and logout rewrite PointState and notify account callbacks. Config getters read the notify
 * config with fixed fallbacks, and snackbar-mute counters are persisted as JSON in shared
 * preferences and checked against configured thresholds and day windows.
 */
package app.pointmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.ActionConfigBean;
import com.vivo.pointsdk.bean.MediaConfigBean;
import com.vivo.pointsdk.bean.NotifyConfigBean;
import com.vivo.pointsdk.bean.SnackbarMuteRecord;
import com.vivo.pointsdk.core.business.common.JsInterfaceImpl;
import com.vivo.pointsdk.core.business.outermedia.PointTaskActivity;
import com.vivo.pointsdk.listener.NetworkStateListener;

import app.bridge.WebBridgeHost;
import app.bridge.WebViewWrapper;
import promo.config.ActionConfigManager;
import promo.config.NotifyConfigManager;
import app.report3.ReportExecutor;
import app.report3.ReportManager;
import point.state.PointState;
import ads.config.AdConfigLoader;
import com.vivo.minigamecenter.R;
import turbo.TurboSdk;
import app.milerex.SecurityKeyManager;
import jsbridge.FallbackWebBridge;
import jsbridge.HostlessWebBridge;
import jsbridge.ServiceWebBridge;
import jsbridge.WebViewJsBridge;

import callback.AccountLoginCallback;
import callback.AdsConfigCallback;
import ui.AlertCallback;
import callback.BridgeHost;
import callback.BridgeOptions;
import callback.DefaultPointUiListener;
import ui.IdentifierCallback;
import callback.LoginListener;
import callback.NetworkStateCallback;
import callback.PageCallback;
import callback.PageCallbackHub;
import callback.PageJumpCallback;
import callback.PointConfigListener;
import ui.PointTaskListener;
import callback.UserTokenCallback;

import util.CloseUtils;
import util.CollectionUtils;
import util.Logger;
import util.PopWinReporter;
import util.SpUtils;
import util.Task;
import util.UserUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances come only from getInstance, so every field below is effectively global state shared by
 * all callers and threads.
 */
public class PointManager {

    /**
     * Each listener map is used as a concurrent set: the value is always 1 and only key presence
     * matters, while the value returned by put or remove tells a duplicate add or an unknown
     * remove apart so it can be logged.
     */
    private final ConcurrentHashMap<PointConfigListener, Integer> pointConfigListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<PointTaskListener, Integer> pointTaskListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<AlertCallback, Integer> pointUiListeners = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<UserTokenCallback, Integer> userTokenCallbacks = new ConcurrentHashMap<>();
    /**
     * Holds LoginListener instances even though add/removeTaskPageCallback are the methods that
     * fill and drain it.
     */
    private final ConcurrentHashMap<LoginListener, Integer> taskPageCallbacks = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<AccountLoginCallback, Integer> accountLoginCallbacks = new ConcurrentHashMap<>();
    private final PageCallbackHub pageCallbackHub = new PageCallbackHub();
    private final NetworkStateListener networkStateListener = new NetworkStateListener();

    private volatile boolean sdkInitialized = false;
    /**
     * Only stored by setSnackbarEnabled and read back by isSnackbarEnabled; nothing else in this
     * class consults it.
     */
    private volatile boolean snackbarEnabled = true;
    private volatile boolean debugMode = false;
    /**
     * Added as a UI listener during init, so it is always in pointUiListeners after init unless a
     * caller removes it.
     */
    private final AlertCallback defaultUiListener = new DefaultPointUiListener();

    /**
     * Loaded lazily from shared preferences by loadSnackbarMuteRecord and replaced by
     * resetSnackbarMuteCache; counter updates happen on the work thread inside
     * recordSnackbarMuteCount.
     */
    private volatile SnackbarMuteRecord snackbarMuteRecord = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use by getWorkHandler; volatile so a handler created on one thread is
     * visible to posts made from others.
     */
    private volatile Handler workHandler;
    private HandlerThread workThread;

    private volatile Context context;
    /**
     * Holds identity (open id, account id, ticket, session) and the action and notify configs;
     * isConfigReady is the gate used by every record method before reporting.
     */
    private PointState configStore = new PointState();
    private final ReportManager eventReporter = new ReportManager();
    /**
     * Wraps the same ReportManager instance that getEventReporter returns, so both accessors act
     * on one reporter.
     */
    private final ReportExecutor eventManager = new ReportExecutor(eventReporter);
    private PageJumpCallback pageJumpCallback;
    private IdentifierCallback configCallback;
    private ActionConfigManager sceneMonitor;
    private NotifyConfigManager taskMonitor;

    /**
     * WebView and BridgeHost registrations share this one map, keyed by
     * String.valueOf(hashCode()), so a second registration whose key matches an existing entry
     * replaces and resets that entry.
     */
    private final Map<String, WebViewWrapper> webViewWrappers = new ConcurrentHashMap<>();
    /**
     * When null, openMediaActivity does nothing and initTurboSdk returns -1.
     */
    private MediaConfigBean mediaConfig;
    private String adsInfo;


    /**
     * Private so the only instance is the one built by InstanceHolder when getInstance is first
     * called; JVM class initialization makes that creation happen once.
     */
    private PointManager() {
    }

    public static PointManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Builds a new JsInterfaceImpl on each call around the wrapper registered for this WebView's
     * hash code; returns null for a null view or a view that was never registered or was already
     * unregistered.
     */
    public JsInterfaceImpl getJsInterfaceImpl(WebView webView) {
        if (webView == null) {
            return null;
        }

        String key = String.valueOf(webView.hashCode());
        Logger.debug("PointManager", "getJsInterfaceImpl, key = " + key);
        WebViewWrapper webViewWrapper = webViewWrappers.get(key);
        if (webViewWrapper != null) {
            return new JsInterfaceImpl(webViewWrapper);
        }
        return null;
    }

    public void removeUserTokenCallback(UserTokenCallback userTokenCallback) {
        if (userTokenCallback == null) {
            Logger.warn("PointManager", "remove userTokenCallback failed. check null.");
            return;
        }

        // A null result means the callback was never registered; that case is only logged, not
        // reported to the caller.
        Integer previous = userTokenCallbacks.remove(userTokenCallback);
        if (previous == null) {
            Logger.warn("PointManager", "attempt to unregister a not registered userTokenCallback instance. please check usage.");
        }
    }

    public Context getAppContext() {
        return context;
    }

    public Set<AlertCallback> getPointUiListeners() {
        // Returns a copy so callers can iterate while other threads add or remove listeners
        // without affecting the loop.
        return new HashSet<>(pointUiListeners.keySet());
    }

    public MediaConfigBean getMediaConfig() {
        return mediaConfig;
    }

    public Set<UserTokenCallback> getUserTokenCallbacks() {
        return new HashSet<>(userTokenCallbacks.keySet());
    }

    public void removeAccountLoginCallback(AccountLoginCallback accountLoginCallback) {
        if (accountLoginCallback == null) {
            Logger.warn("PointManager", "remove accountLoginCallback failed. check null.");
            return;
        }

        Integer previous = accountLoginCallbacks.remove(accountLoginCallback);
        if (previous == null) {
            Logger.warn("PointManager", "attempt to unregister a not registered accountLoginCallback instance. please check usage.");
        }
    }

    public PageJumpCallback getPageJumpCallback() {
        return pageJumpCallback;
    }

    public IdentifierCallback getConfigCallback() {
        return configCallback;
    }

    public Set<PointConfigListener> getPointConfigListeners() {
        return new HashSet<>(pointConfigListeners.keySet());
    }

    public Set<PointTaskListener> getPointTaskListeners() {
        return new HashSet<>(pointTaskListeners.keySet());
    }

    public Set<LoginListener> getTaskPageCallbacks() {
        return new HashSet<>(taskPageCallbacks.keySet());
    }

    public Set<AccountLoginCallback> getAccountLoginCallbacks() {
        return new HashSet<>(accountLoginCallbacks.keySet());
    }

    /**
     * Runs the task on the main thread once the main message queue next becomes idle, in two hops:
     * a post onto the main looper, then an IdleHandler added from there. A null task still
     * installs the handler, which then does nothing.
     */
    public void postWhenIdle(final Task task) {
        mainHandler.post(new Task() {
            @Override
            public void execute() {
                MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        if (task != null) {
                            task.execute();
                        }
                        //返回false,则执行一次该idleHandler，true则不断执行该idleHandler
                        return false;
                    }
                };
                // This must run inside the posted task because Looper.myQueue returns the queue of
                // the calling thread; done directly from a caller's thread it would target that
                // thread's queue instead of the main one.
                Looper.myQueue().addIdleHandler(idleHandler);
            }
        });
    }

    public PointState getConfigStore() {
        return configStore;
    }

    public ReportManager getEventReporter() {
        return eventReporter;
    }

    public ReportExecutor getEventManager() {
        return eventManager;
    }

    public void setConfigCallback(IdentifierCallback configCallback) {
        // PopWinReporter.refresh is called right after the new callback is stored, including when
        // it is null.
        this.configCallback = configCallback;

        PopWinReporter.refresh();
    }

    public void setSnackbarEnabled(boolean enabled) {
        this.snackbarEnabled = enabled;
    }

    /**
     * A null argument is ignored rather than clearing the field; removePageJumpCallback is the way
     * to clear it, and a second non-null registration overwrites the first after a warning.
     */
    public void setPageJumpCallback(PageJumpCallback pageJumpCallback) {
        if (pageJumpCallback != null) {
            if (this.pageJumpCallback != null) {
                Logger.warn("PointManager", "repeatedly register pageJumpCallback without calling removePageJumpCallback interface. will override current instance.");
            }
            this.pageJumpCallback = pageJumpCallback;
        }
    }

    public void removePageJumpCallback() {
        this.pageJumpCallback = null;
    }

    /**
     * Creates a bridge for the view and stores it under the view's hash-code key; any wrapper
     * already under that key is reset so at most one live wrapper exists per key.
     */
    public void registerWebView(WebView webView, BridgeOptions bridgeOptions) {
        if (webView == null) {
            return;
        }

        WebViewWrapper webViewWrapper = new WebViewWrapper(createWebViewProxy(webView, bridgeOptions));
        String key = String.valueOf(webView.hashCode());
        Logger.debug("PointManager", "key =" + key);
        // put returns the displaced wrapper, which is how a re-registration of the same view is
        // detected.
        WebViewWrapper preWebViewWrapper = webViewWrappers.put(key, webViewWrapper);
        if (preWebViewWrapper != null) {
            Logger.debug("PointManager", "release preWrapper");
            preWebViewWrapper.reset();
        }
        Logger.debug("PointManager", "registerWebView");

    }

    public void unregisterWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        // Uses the same hash-code key as registerWebView, so the same WebView instance finds its
        // wrapper; the removed wrapper is reset before being dropped.
        String key = String.valueOf(webView.hashCode());
        Logger.debug("PointManager", "key =" + key);
        WebViewWrapper preWebViewWrapper = webViewWrappers.remove(key);
        if (preWebViewWrapper != null) {
            preWebViewWrapper.reset();
        }
        Logger.debug("PointManager", "unRegisterWebView");
    }

    private WebBridgeHost createWebViewProxy(WebView webView, BridgeOptions bridgeOptions) {
       // Null options select ServiceWebBridge on the bare view; any options object selects
       // WebViewJsBridge configured with it.
       return bridgeOptions == null ? new ServiceWebBridge(webView) : new WebViewJsBridge(webView, bridgeOptions);
    }

    /**
     * Same registration flow as registerWebView, but keyed by the BridgeHost's hash code and
     * bridged through the host variants.
     */
    public void registerWebViewHost(BridgeHost host, BridgeOptions bridgeOptions) {
        if (host == null) {
            return;
        }

        WebViewWrapper webViewWrapper = new WebViewWrapper(createWebViewProxyForHost(host, bridgeOptions));
        String key = String.valueOf(host.hashCode());
        Logger.debug("PointManager", "key =" + key);
        WebViewWrapper preWebViewWrapper = webViewWrappers.put(key, webViewWrapper);
        if (preWebViewWrapper != null) {
            Logger.debug("PointManager", "release preWrapper");
            preWebViewWrapper.reset();
        }
        Logger.debug("PointManager", "registerWebView");

    }

    public void unregisterWebViewHost(BridgeHost host) {
        if (host == null) {
            return;
        }

        // Must compute the key exactly as registerWebViewHost does or the entry would never be
        // found and reset.
        String key = String.valueOf(host.hashCode());
        WebViewWrapper preWebViewWrapper = webViewWrappers.remove(key);
        if (preWebViewWrapper != null) {
            preWebViewWrapper.reset();
        }
        Logger.debug("PointManager", "unRegisterWebView");
    }

    private WebBridgeHost createWebViewProxyForHost(BridgeHost host, BridgeOptions bridgeOptions) {
        // Null options select HostlessWebBridge; otherwise FallbackWebBridge receives the options.
        return bridgeOptions == null ? new HostlessWebBridge(host) : new FallbackWebBridge(host, bridgeOptions);
    }

    /**
     * Order matters here: identity is written to configStore before initThirdSdk because the
     * posted work task reads the ticket through getConfigStore. Calling init twice adds the
     * default UI listener again, which only logs a duplicate warning.
     */
    public void init(Context context, String openId, String accountId, String ticket, boolean debugMode) {
        this.context = context;
        this.debugMode = debugMode;
        //添加默认回调
        addPointUiListener(defaultUiListener);
        this.configStore.setAccountId(accountId);
        this.configStore.setTicket(ticket);
        this.configStore.setOpenId(openId);
        this.initThirdSdk();
    }

    public void recordPageView(String pageName) {
        // Page views are dropped silently until configStore reports ready, so nothing is queued
        // for later.
        if (!this.configStore.isConfigReady()) {
            return;
        }
        this.eventReporter.reportAction(pageName);
    }

    public void recordEventWithParams(String event, Map<String, String> params) {
        // Same readiness gate as recordPageView, but the skip is logged.
        if (!this.configStore.isConfigReady()) {
            Logger.debug("PointManager", "point sdk is not active or no user login. do nothing.");
            return;
        }
        eventReporter.reportEvent(event, params);
    }

    public void recordEventCount(String event, int count) {
        // Events are dropped, not counted later, while configStore is not ready.
        if (!this.configStore.isConfigReady()) {
            return;
        }
        eventReporter.reportActionWithCount(event, count);
    }

    /**
     * Counts a negative response to a snackbar: reason 1 bumps the close counter, reason 2 the
     * timeout counter, and both stamp the update time. Any other reason changes no counter but the
     * record is still written back. The work is done on the work thread so it is ordered with
     * resetSnackbarMuteAsync.
     */
    public void recordSnackbarMuteCount(int reason) {
        if (!this.configStore.isConfigReady()) {
            Logger.debug("PointManager", "point sdk is not active or no user login. skip add point snackbar mute count.");
            return;
        }
        if (context == null) {
            return;
        }
        if (!this.configStore.isSnackbarMuteEnabled()) {
            Logger.debug("PointManager", "skip record snackbar mute counter, snackbar mute config off.");
            return;
        }

        this.postToWorkThread(new Task() {
            @Override
            public void execute() {
                // isSnackbarMuted runs first; on its threshold path it also loads or rebuilds
                // snackbarMuteRecord, which the switch below updates.
                if (isSnackbarMuted()) {
                    Logger.debug("PointManager", "snackbar & toast is already muted. ignore counting negative response.");
                    return;
                }

                switch (reason) {
                    case 1:
                        snackbarMuteRecord.addCloseCounter();
                        snackbarMuteRecord.setUpdateTimestamp(System.currentTimeMillis());
                        break;
                    case 2:
                        snackbarMuteRecord.addTimeoutCounter();
                        snackbarMuteRecord.setUpdateTimestamp(System.currentTimeMillis());
                        break;
                }
                try {
                    // The whole record, counters and attached mute config included, is serialized
                    // with Gson and stored as one string; on failure the in-memory counters still
                    // hold the new values.
                    Gson gson = new Gson();
                    String json = gson.toJson(snackbarMuteRecord);
                    SpUtils.putSnackbarMuteRecord(context, json);
                    Logger.debug("PointManager", "record snackbar mute counter by reason: " + reason);
                    Logger.debug("PointManager", "record snackbar mute record: " + snackbarMuteRecord);
                } catch (Exception e) {
                    Logger.errorWithException("PointManager", "save snackbar mute record into SP failed.", e);
                }
            }
        });
    }

    /**
     * The stored account id is compared, ignoring case, with the incoming openId; when it is
     * non-empty and differs, logout runs first, so on a switch account callbacks receive loadPage
     * twice, once from logout and once below.
     */
    public void login(String openId, String accountId, String ticket) {

        String existAccountId = this.configStore.getAccountId();
        if (!TextUtils.isEmpty(existAccountId) && !existAccountId.equalsIgnoreCase(openId)) {
            //检测到存在旧账号信息，重新进行登录认证，先清理掉旧的缓存
            Logger.warn("PointManager", "re-login user without calling logout. call logout automatically.");
            this.logout();
        }

        // The new identity is stored before callbacks fire so their loadPage sees it.
        this.configStore.setIdentity(openId, accountId, ticket);
        notifyAccountLoginCallbacks();
    }

    /**
     * Clears identity and report history synchronously, queues the mute-cache reset (skipped
     * entirely when context is null), then notifies account callbacks, which may run before the
     * queued reset has executed.
     */
    public void logout() {
        this.configStore.reset();
        this.eventReporter.resetHistoryActions();
        this.resetSnackbarMuteAsync();

        this.notifyAccountLoginCallbacks();
    }

    /**
     * A null callback only logs, since there is nothing to report to; an empty adsInfo reports
     * onError with -1. A valid adsInfo is kept for getAdsInfo before AdConfigLoader is started.
     */
    public void loadPointAdsConfig(final AdsConfigCallback adsConfigCallback, String adsInfo) {
        if (adsConfigCallback == null) {
            Logger.warn("PointManager", "loadPointAdsConfig failed. callback is null.");
            return;
        }

        if (TextUtils.isEmpty(adsInfo)) {
            Logger.warn("PointManager", "loadPointAdsConfig failed. adsInfo is null.");
            adsConfigCallback.onError(-1, "illegal argument");
            return;
        }

        this.adsInfo = adsInfo;

        AdConfigLoader adConfigLoader = new AdConfigLoader(adsConfigCallback, adsInfo);
        adConfigLoader.loadConfig();
    }


    /**
     * Does nothing unless mediaConfig carries a non-empty activity URL; the page title is passed
     * along as given, even if empty.
     */
    public void openMediaActivity(Activity activity) {
        if (mediaConfig == null || mediaConfig.getData() == null || TextUtils.isEmpty(mediaConfig.getData().getMediaActivityUrl())) {
            return;
        }
        PointTaskActivity.launch(activity, mediaConfig.getData().getMediaActivityUrl(), mediaConfig.getData().getPageTitle());
    }

    /**
     * The first call starts the work thread through getWorkHandler; later calls post to the same
     * looper, so tasks run one at a time in post order.
     */
    public void postToWorkThread(final Task task) {
        Handler handler = this.getWorkHandler();
        handler.post(task);
    }

    public void postToMainThread(Task task) {
        this.mainHandler.post(task);
    }

    /**
     * Delay is in milliseconds, measured from the moment of posting.
     */
    public void postToMainThreadDelayed(Task task, long duration) {
        this.mainHandler.postDelayed(task, duration);
    }

    public void postToWorkThreadDelayed(final Task task, long duration) {
        Handler handler = this.getWorkHandler();
        handler.postDelayed(task, duration);
    }

    public void addUserTokenCallback(UserTokenCallback userTokenCallback) {
        if (userTokenCallback == null) {
            Logger.warn("PointManager", "add userTokenCallback failed. check null.");
            return;
        }

        // A repeated add leaves one entry in the map; the returned previous value only drives the
        // warning.
        Integer previous = userTokenCallbacks.put(userTokenCallback, 1);
        if (previous != null) {
            Logger.warn("PointManager", "repeatedly register same userTokenCallback instance. please check usage.");
        }
    }


    public void addPointConfigListener(PointConfigListener pointConfigListener) {
        if (pointConfigListener == null) {
            Logger.warn("PointManager", "add pointConfigListener failed. check null.");
            return;
        }

        Integer previous = pointConfigListeners.put(pointConfigListener, 1);
        //后添加完回调顺序一定要在 dispatchPointConfig 之前
        dispatchPointConfig(configStore.getActionConfig());
        if (previous != null) {
            Logger.warn("PointManager", "repeatedly register same pointConfigListener instance. please check usage.");
        }
    }

    public void removePointConfigListener(PointConfigListener pointConfigListener) {
        if (pointConfigListener == null) {
            Logger.warn("PointManager", "remove pointConfigListener failed. check null.");
            return;
        }

        Integer previous = pointConfigListeners.remove(pointConfigListener);
        if (previous == null) {
            Logger.warn("PointManager", "attempt to unregister a not registered pointConfigListener instance. please check usage.");
        }
    }

    public void addPointTaskListener(PointTaskListener pointTaskListener) {
        if (pointTaskListener == null) {
            Logger.warn("PointManager", "add pointTaskListener failed. check null.");
            return;
        }

        Integer previous = pointTaskListeners.put(pointTaskListener, 1);
        if (previous != null) {
            Logger.warn("PointManager", "repeatedly register same pointTaskListener instance. please check usage.");
        }
    }

    public void removePointTaskCallback(PointTaskListener pointTaskListener) {
        if (pointTaskListener == null) {
            Logger.warn("PointManager", "remove pointTaskCallback failed. check null.");
            return;
        }

        Integer previous = pointTaskListeners.remove(pointTaskListener);
        if (previous == null) {
            Logger.warn("PointManager", "attempt to unregister a not registered pointTaskCallback instance. please check usage.");
        }
    }

    /**
     * The parameter is a LoginListener despite its name, and it is stored in taskPageCallbacks.
     */
    public void addTaskPageCallback(LoginListener pointManager) {
        if (pointManager == null) {
            Logger.warn("PointManager", "add addPointTaskPageCallback failed. check null.");
            return;
        }

        Integer previous = taskPageCallbacks.put(pointManager, 1);
        if (previous != null) {
            Logger.warn("PointManager", "repeatedly register same taskPageCallback instance. please check usage.");
        }
    }

    public void removeTaskPageCallback(LoginListener pointManager) {
        if (pointManager == null) {
            Logger.warn("PointManager", "remove taskPageCallback failed. check null.");
            return;
        }

        Integer previous = taskPageCallbacks.remove(pointManager);
        if (previous == null) {
            Logger.warn("PointManager", "attempt to unregister a not registered taskPageCallback instance. please check usage.");
        }
    }

    public String getPackageName() {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * Returns the stored account id, with an empty string when it is unset.
     */
    public String getUserId() {
        if (this.configStore == null) {
            return "";
        }
        return this.configStore.getAccountId() != null ? this.configStore.getAccountId() : "";
    }

    /**
     * Returns the stored open id, not the account id, with an empty string when it is unset.
     */
    public String getAccountId() {
        if (this.configStore == null) {
            return "";
        }
        return this.configStore.getOpenId() != null ? this.configStore.getOpenId() : "";
    }

    /**
     * The token handed out is the session id held in configStore, or an empty string when none is
     * set.
     */
    public String getUserToken() {
        if (this.configStore == null) {
            return "";
        }
        return this.configStore.getSessionId() != null ? this.configStore.getSessionId() : "";
    }

    public void addPointUiListener(AlertCallback pointUiCallback) {
        if (pointUiCallback == null) {
            Logger.warn("PointManager", "add pointUiListener failed. check null.");
            return;
        }

        // Listeners added here, including the default one from init, are the ones returned by
        // getPointUiListeners.
        Integer previous = pointUiListeners.put(pointUiCallback, 1);
        if (previous != null) {
            Logger.warn("PointManager", "repeatedly register same pointUiListener instance. please check usage.");
        }
    }

    public void removePointUiCallback(AlertCallback pointUiCallback) {
        if (pointUiCallback == null) {
            Logger.warn("PointManager", "remove pointUiCallback failed. check null.");
            return;
        }

        Integer previous = pointUiListeners.remove(pointUiCallback);
        if (previous == null) {
            Logger.warn("PointManager", "attempt to unregister a not registered pointUiCallback instance. please check usage.");
        }
    }

    public void addAccountLoginCallback(AccountLoginCallback accountLoginCallback) {
        if (accountLoginCallback == null) {
            Logger.warn("PointManager", "add accountLoginCallback failed. check null.");
            return;
        }

        Integer previous = accountLoginCallbacks.put(accountLoginCallback, 1);
        if (previous != null) {
            Logger.warn("PointManager", "repeatedly register same accountLoginCallback instance. please check usage.");
        }
    }

    public void addPageCallback(PageCallback pageCallback) {
        // pageCallbackHub is final and initialized at construction, so this always delegates; the
        // hub receives activity lifecycle events only after initThirdSdk registers it.
        if (this.pageCallbackHub != null) {
            this.pageCallbackHub.addPageCallback(pageCallback);
        }
    }

    public void addNetworkStateCallback(NetworkStateCallback networkStateCallback) {
        // Callbacks added here receive updates only once initThirdSdk has registered
        // networkStateListener as a connectivity receiver.
        if (this.networkStateListener != null) {
            this.networkStateListener.addNetworkStateCallback(networkStateCallback);
        }
    }

    /**
     * Returns the first configured toast whose type equals toastFlag and whose pattern equals 1
     * when CloseUtils reports the notify pattern on, otherwise 0. Example: with the pattern on and
     * toasts (type 2, pattern 0) and (type 2, pattern 1), findToast(2) returns the second; null
     * when none match or any config level is missing.
     */
    public NotifyConfigBean.Toasts findToast(int toastFlag) {
        int notifyPattern = CloseUtils.isNotifyPatternEnabled() ? 1 : 0;

        if (this.configStore.getNotifyConfig() != null && this.configStore.getNotifyConfig().getData() != null && this.configStore.getNotifyConfig().getData().getToasts() != null) {
            for (NotifyConfigBean.Toasts toasts : this.configStore.getNotifyConfig().getData().getToasts()) {
                if (toasts.getNotifyType() == toastFlag && toasts.getNotifyPattern() == notifyPattern) {
                    return toasts;
                }
            }
        }
        return null;
    }

    /**
     * Falls back to 30 when the sdk section is missing; configured values below 10 become 11,
     * while 10 and above pass through. Example: 5 gives 11, 10 gives 10, 45 gives 45.
     */
    public int getActionRefreshIntervalMin2() {
        if (PointManager.getInstance().getConfigStore().getNotifyConfig() == null || PointManager.getInstance().getConfigStore().getNotifyConfig().getData() == null || PointManager.getInstance().getConfigStore().getNotifyConfig().getData().getSdk() == null) {
            return 30;
        }
        int actionRefreshIntervalMin = PointManager.getInstance().getConfigStore().getNotifyConfig().getData().getSdk().getActionRefreshIntervalMin();
        return actionRefreshIntervalMin < 10 ? 11 : actionRefreshIntervalMin;
    }

    /**
     * Missing config or a configured 0 yields 5000 ms; any other value, negative ones included, is
     * returned unchanged.
     */
    public int getAggRequestDelayMs2() {
        if (PointManager.getInstance().getConfigStore().getNotifyConfig() == null || PointManager.getInstance().getConfigStore().getNotifyConfig().getData() == null || PointManager.getInstance().getConfigStore().getNotifyConfig().getData().getSdk() == null) {
            return 5000;
        }
        int aggRequestDelayMs = PointManager.getInstance().getConfigStore().getNotifyConfig().getData().getSdk().getAggRequestDelayMs();
        return aggRequestDelayMs == 0 ? 5000 : aggRequestDelayMs;
    }

    /**
     * Only a missing config yields the immutable empty list; otherwise the configured list is
     * returned as is, with no copy.
     */
    public List<String> getWhiteHostList2() {
        if (PointManager.getInstance().getConfigStore().getNotifyConfig() == null || PointManager.getInstance().getConfigStore().getNotifyConfig().getData() == null || PointManager.getInstance().getConfigStore().getNotifyConfig().getData().getSdk() == null) {
            return Collections.emptyList();
        }
        return PointManager.getInstance().getConfigStore().getNotifyConfig().getData().getSdk().getWhiteHostList();
    }

    // 有效期(分钟)不超过60时按1小时，超过10080时按1天，否则换算为毫秒
    public long getUiConfigValidPeriod() {
        if (this.configStore.getNotifyConfig() == null || this.configStore.getNotifyConfig().getData() == null || this.configStore.getNotifyConfig().getData().getSdk() == null) {
            return 86400000L;
        }
        if (this.configStore.getNotifyConfig().getData().getSdk().getUiConfigValidPeriodMin() <= 60) {
            return 3600000L;
        }
        if (this.configStore.getNotifyConfig().getData().getSdk().getUiConfigValidPeriodMin() > 10080) {
            return 86400000L;
        }
        // Example: a configured 120 minutes gives 120 * 60 * 1000 = 7,200,000 ms; 30 gives
        // 3,600,000 and 20,000 gives 86,400,000. The trailing long literal keeps the product from
        // overflowing int.
        return this.configStore.getNotifyConfig().getData().getSdk().getUiConfigValidPeriodMin() * 60 * 1000L;
    }

    /**
     * True only when the config is fully present and the switch value is exactly 0; a missing
     * config reads as off.
     */
    public boolean isWuKongSnackbarOn() {
        return PointManager.getInstance().getConfigStore().getNotifyConfig() != null
                && PointManager.getInstance().getConfigStore().getNotifyConfig().getData() != null
                && PointManager.getInstance().getConfigStore().getNotifyConfig().getData().getSdk() != null
                && PointManager.getInstance().getConfigStore().getNotifyConfig().getData().getSdk().getWuKongSnackbarSwitch() == 0;
    }

    /**
     * Defaults to true and turns false only when the sdk config is present and its value is
     * exactly 0; any other value, including negatives, keeps it true.
     */
    public boolean isSubThreadSnackbarInit() {
        boolean subThreadSnackbarInitSwitch = true;
        if (PointManager.getInstance().getConfigStore().getNotifyConfig() != null
                && PointManager.getInstance().getConfigStore().getNotifyConfig().getData() != null
                && PointManager.getInstance().getConfigStore().getNotifyConfig().getData().getSdk() != null
                ) {

            int subThreadSnackbarInitSwitchValue = PointManager.getInstance().getConfigStore().getNotifyConfig().getData().getSdk().getSubThreadSnackbarInit();
            if (subThreadSnackbarInitSwitchValue >= 0 && subThreadSnackbarInitSwitchValue == 0) {
                subThreadSnackbarInitSwitch = false;
            }
        }

        return subThreadSnackbarInitSwitch;
    }

    /**
     * Prefers non-empty server text from the notify config, then the bundled default string, and
     * returns an empty string only when no context is available to resolve the resource.
     */
    public String getUserTokenExpiredText2() {
        if (this.configStore.getNotifyConfig() != null && this.configStore.getNotifyConfig().getData() != null) {
            String result = this.configStore.getNotifyConfig().getData().getUserTokenExpiredText();
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        if (context == null) {
            return "";
        }
        return context.getResources().getString(R.string.pointsdk_default_user_token_expired_msg);
    }

    /**
     * Same fallback chain as getUserTokenExpiredText2, using the account-exception default string.
     */
    public String getRiskUserFailedText2() {
        if (this.configStore.getNotifyConfig() != null && this.configStore.getNotifyConfig().getData() != null) {
            String result = this.configStore.getNotifyConfig().getData().getRiskUserFailedText();
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        if (context == null) {
            return "";
        }
        return context.getResources().getString(R.string.pointsdk_default_account_exception_msg);
    }

    /**
     * Uses the content of the toast findToast matches for this flag, falling back to the bundled
     * receive-exception string, or an empty string without a context.
     */
    public String findReceiveExceptionMsg(final int toastFlag) {
        NotifyConfigBean.Toasts toasts = findToast(toastFlag);
        if (toasts != null && !TextUtils.isEmpty(toasts.getNotifyContent())) {
            return toasts.getNotifyContent();
        }
        if (context == null) {
            return "";
        }
        return context.getResources().getString(R.string.pointsdk_default_receive_exception_msg);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getAdsInfo() {
        return adsInfo;
    }


    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call.
     */
    private static class InstanceHolder {

        private static final PointManager INSTANCE = new PointManager();

        public static PointManager getInstance() {
            return INSTANCE;
        }

    }

    /**
     * Two-step setup: on the work thread it initializes PopWinReporter with PointSdk's context and
     * SecurityKeyManager with this manager's context and stored ticket, then posts to the main
     * thread. There it registers lifecycle and connectivity listeners and starts both config
     * managers, all using PointSdk's context.
     */
    private void initThirdSdk() {
        postToWorkThread(new Task() {
            @Override
            public void execute() {
                PopWinReporter.init(PointSdk.getInstance().getContext());
                SecurityKeyManager.init(getInstance().getAppContext(), getInstance().getConfigStore().getTicket());
                PointManager.this.postToMainThread(new Task() {
                    @Override
                    public void execute() {
                        // If PointSdk has no context yet, every main-thread registration below is
                        // skipped, leaving the lifecycle hub, network listener and monitors
                        // inactive.
                        if (PointSdk.getInstance().getContext() == null) {
                            Logger.error("PointManager", "context is null when initThirdSDK 2");
                            return;
                        }

                        //Activity 生命周期回调监听
                        ((Application) PointSdk.getInstance().getContext().getApplicationContext())
                                .registerActivityLifecycleCallbacks(pageCallbackHub);

                        //网络状态变化监听
                        final IntentFilter filter = new IntentFilter();
                        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        // The receiver is registered with PointSdk's context from the main thread,
                        // so networkStateListener callbacks arrive there.
                        PointSdk.getInstance().getContext().registerReceiver(networkStateListener, filter);
                        sceneMonitor = new ActionConfigManager(PointSdk.getInstance().getContext());
                        taskMonitor = new NotifyConfigManager(PointSdk.getInstance().getContext());

                        // Both managers are created before either is started, and their fields are
                        // assigned only on the main thread.
                        sceneMonitor.start();
                        taskMonitor.start();

                    }
                });

            }
        });
    }


    /**
     * Return codes as produced here: -3 for a null application or activity or a finishing
     * activity, -1 when no media config is held, 0 after init and attach succeed, and -4 when
     * either call throws anything.
     */
    public int initTurboSdk(Application application, Activity activity) {
        if (application == null || activity == null || activity.isFinishing()) {
            return -3;
        }

        MediaConfigBean mediaConfigBean = getInstance().getMediaConfig();
        if (mediaConfigBean == null) {
            return -1;
        }

        try {
            Logger.debug("PointManager", "initTurboSdk start");
            TurboSdk.init(application, mediaConfigBean);
            TurboSdk.attach(activity);
            Logger.debug("PointManager", "initTurboSdk end");
            return 0;
        } catch (Throwable e) {
            Logger.errorWithThrowable("PointManager", "initTurboSdk fail", e);
            return -4;
        }
    }

    /**
     * Iterates a snapshot from getAccountLoginCallbacks, so callbacks may add or remove themselves
     * inside loadPage without breaking the loop.
     */
    private void notifyAccountLoginCallbacks() {
        if (CollectionUtils.isEmptyMap(accountLoginCallbacks)) {
            return;
        }

        Set<AccountLoginCallback> accountLoginCallbacks = getAccountLoginCallbacks();
        for (AccountLoginCallback accountLoginCallback : accountLoginCallbacks) {
            if (accountLoginCallback != null) {
                accountLoginCallback.loadPage();
            }
        }
    }

    /**
     * Turns the action config into an eventId-to-period map and delivers it on the main thread.
     * Negative periods become 0, and duplicate event ids keep the last one seen. Example: settings
     * (a, -5) and (b, 30) give {a=0, b=30}. A null config or data, or an empty settings list,
     * sends nothing.
     */
    public void dispatchPointConfig(final ActionConfigBean config) {

        // The listener set is copied before posting, so a listener removed after this point is
        // still called with this map.
        final Set<PointConfigListener> listeners = getInstance().getPointConfigListeners();
        if (listeners == null || config == null || config.getData() == null) {
            Logger.warn("PointManager", "on config refresh called, check null, skip callback.");
            return;
        }

        List<ActionConfigBean.EventSettings> eventSettingList = config.getData().getEventSettings();
        if (CollectionUtils.isEmptyList(eventSettingList)) {
            return;
        }

        final Map<String, Integer> eventPeriods = new HashMap<>();
        for (ActionConfigBean.EventSettings eventSettings : eventSettingList) {
            int period = eventSettings.getPeriod();
            period = period < 0 ? 0 : period;
            eventPeriods.put(eventSettings.getEventId(), period);
        }

        getInstance().postToMainThread(new Task() {
            @Override
            public void execute() {
                Logger.debug("PointManager", "do point config callback. eventPeriod: " + eventPeriods);
                for (PointConfigListener listener : listeners) {
                    listener.onPointConfigChanged(eventPeriods);
                }
            }
        });
    }

    /**
     * The first call starts the HandlerThread named "point_sdk_config" and binds the handler to
     * its looper; getLooper waits until that looper exists. Later calls return the cached handler.
     */
    private Handler getWorkHandler() {
        if (this.workHandler != null) {
            return this.workHandler;
        }

        if (this.workHandler == null) {
            this.workThread = new HandlerThread("point_sdk_config");
            this.workThread.start();
            this.workHandler = new Handler(this.workThread.getLooper());
        }
        return this.workHandler;
    }

    /**
     * Ensures snackbarMuteRecord reflects the current user and mute config. It loads the record
     * from preferences if none is in memory, then rebuilds it whenever the stored mute config
     * differs from the current one, the user differs, or an active mute period has run out.
     * Rebuilds here pass false, so preferences keep the old JSON until the next counter save
     * overwrites it.
     */
    private void loadSnackbarMuteRecord() {
        if (this.snackbarMuteRecord == null) {
            try {
                String json = SpUtils.getSnackbarMuteRecord(context);
                Gson gson = new Gson();
                this.snackbarMuteRecord = gson.fromJson(json, SnackbarMuteRecord.class);
                this.snackbarMuteRecord.setOpenId(this.snackbarMuteRecord.getOpenId());
            } catch (Exception e) {
                Logger.errorWithException("PointManager", "load snackbar mute record from SP failed.", e);
            }
        }

        // Covers both nothing parsed from preferences and a record saved before any mute config
        // was attached.
        if (this.snackbarMuteRecord == null || this.snackbarMuteRecord.getMuteConfig() == null) {
            resetSnackbarMuteCache(false);
            return;
        }

        // Reads the notify config without null checks; the caller isSnackbarMuted has already
        // verified data and business are non-null.
        NotifyConfigBean.Business muteConfig = this.configStore.getNotifyConfig().getData().getBusiness();
        NotifyConfigBean.Business muteRecodeConfig = this.snackbarMuteRecord.getMuteConfig();
        if (muteConfig == null) {
            return;
        }
        // Business implements the comparison through its equals; any server change to the mute
        // settings discards the accumulated counters.
        if (!muteConfig.equals(muteRecodeConfig)) {
            Logger.debug("PointManager", "user switched, reset snackbar mute cache.");
            resetSnackbarMuteCache(false);

        } else if (UserUtils.isDifferentUser(this.snackbarMuteRecord.getOpenId(), configStore.getAccountId())) {
            Logger.debug("PointManager", "user switched, reset snackbar mute cache.");
            resetSnackbarMuteCache(false);

        } else {
            //次数超出(1,50)、天数超出(1,365)时取默认值
            final int closeThreshold = clampOrDefault(muteRecodeConfig.getSnackbarMuteCountByClose(), 0, 50, 0);
            final int timeoutThreshold = clampOrDefault(muteRecodeConfig.getSnackbarMuteCountByTimeout(), 0, 50, 0);
            final int closeMuteDays = clampOrDefault(muteRecodeConfig.getSnackbarMuteDaysByClose(), 1, 365, 1);
            final int timeoutMuteDays = clampOrDefault(muteRecodeConfig.getSnackbarMuteDaysByTimeout(), 1, 365, 1);

            // Example: close threshold 3, close counter 3 and a last update 7 calendar days ago
            // with a 7-day window make the close mute expire, so the record is rebuilt and the
            // user becomes unmuted.
            if (isCountReached(closeThreshold, this.snackbarMuteRecord.getCloseCounter())
                    && isDaysExpired(closeMuteDays, this.snackbarMuteRecord.getUpdateTimestamp())
            ) {
                Logger.debug("PointManager", "snackbar mute by close expired, reset snackbar mute cache.");
                resetSnackbarMuteCache(false);

            } else if (isCountReached(timeoutThreshold, this.snackbarMuteRecord.getTimeoutCounter())
                    && isDaysExpired(timeoutMuteDays, this.snackbarMuteRecord.getUpdateTimestamp())
            ) {
                Logger.debug("PointManager", "snackbar mute by timeout expired, reset snackbar mute cache.");
                resetSnackbarMuteCache(false);

            } else {
                Logger.debug("PointManager", "doLoadSnackbarMuteRecord done.");
            }
        }
    }

    /**
     * Not muted when config is not ready, muting is switched off, or the business config is
     * missing; otherwise the record is loaded or refreshed and the user is muted if either counter
     * reached its threshold. Example: close threshold 3 with close counter 2 is not muted; one
     * more close brings the counter to 3 and mutes until the day window in loadSnackbarMuteRecord
     * runs out.
     */
    public boolean isSnackbarMuted() {
        boolean isSnackbarMuted = false;
        String loggerText;

        if (!this.configStore.isConfigReady()) {
            loggerText = "point sdk is not active or no user login. skip judge if mute point snackbar. return as not muted.";
        } else if (!this.configStore.isSnackbarMuteEnabled()) {
            loggerText = "skip judge if mute snackbar, snackbar mute config off.";

        } else {
            if (this.configStore.getNotifyConfig() == null || this.configStore.getNotifyConfig().getData() == null || this.configStore.getNotifyConfig().getData().getBusiness() == null) {
                return false;
            }
            NotifyConfigBean.Business muteConfig = this.configStore.getNotifyConfig().getData().getBusiness();
            final int closeThreshold = clampOrDefault(muteConfig.getSnackbarMuteCountByClose(), 0, 50, 0);
            final int timeoutThreshold = clampOrDefault(muteConfig.getSnackbarMuteCountByTimeout(), 0, 50, 0);

            // Must run before the counters are read: it may replace snackbarMuteRecord with a
            // fresh zeroed one when the config or user changed or the mute expired.
            this.loadSnackbarMuteRecord();

            boolean isCloseMuted = isCountReached(closeThreshold, this.snackbarMuteRecord.getCloseCounter());
            boolean isTimeoutMuted = isCountReached(timeoutThreshold, this.snackbarMuteRecord.getTimeoutCounter());
            isSnackbarMuted = isCloseMuted || isTimeoutMuted;

            loggerText = "is mute point snackbar result: " + isSnackbarMuted + "; snackbar record: " + this.snackbarMuteRecord;
        }
        Logger.debug("PointManager", loggerText);
        return isSnackbarMuted;
    }

    /**
     * Queued on the work thread so it is ordered with recordSnackbarMuteCount writes; unlike the
     * reloads in loadSnackbarMuteRecord, it also clears the stored preference.
     */
    public void resetSnackbarMuteAsync() {
        if (context == null) {
            return;
        }
        this.postToWorkThread(new Task() {
            @Override
            public void execute() {

                resetSnackbarMuteCache(true);
            }
        });
    }

    /**
     * Replaces the in-memory record with a zeroed one stamped with the current time and account
     * id, attaching the current business config so later loads can compare against it. Without
     * that config the new record has none, so the next load rebuilds it again.
     */
    private void resetSnackbarMuteCache(boolean isResetSpCache) {
        Logger.debug("PointManager", "do reset point snackbar mute cache. isResetSpCache: " + isResetSpCache);
        if (isResetSpCache) {
            SpUtils.putSnackbarMuteRecord(context, "");
        }

        snackbarMuteRecord = new SnackbarMuteRecord(System.currentTimeMillis(),configStore.getAccountId());
        if (configStore.getNotifyConfig() != null && configStore.getNotifyConfig().getData() != null && configStore.getNotifyConfig().getData().getBusiness() != null) {
            NotifyConfigBean.Business business = configStore.getNotifyConfig().getData().getBusiness();
            snackbarMuteRecord.setMuteConfig(business);
        } else {
            Logger.warn("PointManager", "notify config check null. config not loaded. skip reset mute config.");
        }
    }

    public boolean isSnackbarEnabled() {
        return snackbarEnabled;
    }

    /**
     * Counts calendar days by zeroing hours, minutes and seconds of both times in the default time
     * zone, then integer-dividing the gap by a day; milliseconds stay untouched on both. Example:
     * last update day 1 at 23:50 and now day 3 at 00:10 gives 2, so a 2-day window has expired.
     * The absolute value also treats a future timestamp as elapsed time.
     */
    private boolean isDaysExpired(int days, long previousDate) {
        Date preUpdateTime = new Date(previousDate);
        Date currentTime = new Date();
        preUpdateTime.setHours(0);
        preUpdateTime.setMinutes(0);
        preUpdateTime.setSeconds(0);
        currentTime.setHours(0);
        currentTime.setMinutes(0);
        currentTime.setSeconds(0);
        int intervalDay = (int) ((currentTime.getTime() - preUpdateTime.getTime()) / DateUtils.DAY_IN_MILLIS);
        intervalDay = Math.abs(intervalDay);
        return intervalDay >= days;
    }

    private boolean isCountReached(int countThreshold, int counter) {
        // A threshold of 0 or less disables that reason entirely, whatever the counter holds.
        return countThreshold > 0 && counter >= countThreshold;
    }

    private int clampOrDefault(int value, int min, int max, int defaultValue) {
        // Keeps value when it lies between 1 and max inclusive and otherwise returns defaultValue;
        // the lower bound used is always 1. Example: (7, 1, 365, 1) gives 7 and (0, 0, 50, 0)
        // gives 0.
        return value >= 1 && value <= max ? value : defaultValue;
    }
}

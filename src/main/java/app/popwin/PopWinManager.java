/*
 * Shows one web-page popup at a time over an activity's view, using a single shared WebView inside
 * a full-screen PopupWindow. prepare() must succeed on the main thread before anything else works;
 * it inflates the WebView layout and registers the alert listener. showPopWin clamps the delay and
 * reaches presentPopWin, which validates the request, builds the window via initPopWin, wipes
 * cookies and starts the URL load with a timeout. PopWinWebViewClient.onPageFinished then shows
 * the window, and page actions sent through the "onAction" handler arrive in onCallBack, which
 * closes the popup, reports the action and notifies the listener. loadingPopWinId (non-empty while
 * a load is pending) and currentHandlingPopWin (the popup in flight) are the shared state that
 * every path reads and resets.
 */
package app.popwin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.PopWinActionBean;

import java.util.HashMap;
import java.util.Map;

import app.pointmanager.PointManager;
import com.vivo.minigamecenter.R;
import ui.AlertCallback;
import util.BackgroundExecutor;
import util.CloseUtils;
import util.DeviceIds;
import util.Logger;
import util.PopWinReporter;
import util.Task;

/**
 * PopWinManager is the service that manage all the pop windows.
 * Accessed as a singleton.
 */
public class PopWinManager implements CallBack {
    private static final String TAG = "PopWinManager";

    /**
     * Posted on mainHandler when a load starts and removed in onPageFinished once the window is
     * shown; if the page has not finished by then, timeoutCallback runs and abandons the popup.
     */
    private static final int POPWIN_LOAD_URL_TIMEOUT = 5 * 1000;  // 5s for webview loading timeout

    private static PopWinManager instance;
    /**
     * Set only by prepare() and never reset to false afterwards; showPopWin and dismissAllPopWins
     * do nothing while it is false.
     */
    private static boolean prepared = false;

    /**
     * Bound to the main looper so the load timeout runs on the UI thread, where the WebView and
     * PopupWindow are used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CookieManager cookieManager;
    private CommonWebView webView;
    private View popView;
    private PopupWindow popWindow;

    /**
     * Empty means no load is pending. presentPopWin stores the alert id here, and a second present
     * fails while it is non-empty. It is reset to "" when the window is shown or the timeout
     * fires.
     */
    private String loadingPopWinId = "";
    /**
     * The popup whose page is loading or shown; read by onCallBack and the WebView client, and set
     * to null when an alert of type 3 is dismissed.
     */
    private PopWinNotify currentHandlingPopWin = null;
    /**
     * True once initPopWin has built popWindow; reset after a render crash so the next present
     * rebuilds the window around the new WebView.
     */
    private boolean popWinReady = false;
    /**
     * Runs only if onPageFinished did not remove it first. With a load still pending, it closes
     * and resets the current popup and clears the id so later presents are not blocked; the
     * WebView load is stopped in either case.
     */
    private final Task timeoutCallback = new Task() {
        @Override public void execute() {
            Logger.warn(TAG, "loading url timeout!!");

            if (!TextUtils.isEmpty(loadingPopWinId)) {
                clearPopWin(currentHandlingPopWin);
                loadingPopWinId = "";
            }

            if (webView != null) {
                webView.stopLoading();
            }
        }
    };

    /**
     * Creates the instance lazily; the second null check inside the lock stops two racing threads
     * from each creating one.
     */
    public static PopWinManager getInstance() {
        if (instance == null) {
            synchronized (PopWinManager.class) {
                if (instance == null) {
                    instance = new PopWinManager();
                }
            }
        }
        return instance;
    }

    /**
     * prepared 依赖 PointSdk 的 context。如果可以获取到 context 并成功实例化 WebView，则初始化成功
     */
    public static boolean prepare() {
        long start = SystemClock.elapsedRealtime();
        if (!prepared) {
            Logger.debug(TAG, "prepare PointPopWinManager start.");
            // WebView inflation needs the main thread. Returning false here leaves prepared
            // unchanged, so a later call on the main thread can still succeed.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Logger.warn(TAG, "PointPopWinManager must init in main thread. current in sub-thread, skip inflate WebView.");
                return false;
            }

            final Context context = PointSdk.getInstance().getContext();
            if (context == null) {
                Logger.warn(TAG, "PointPopWinManager init check context null, skip.");
                return false;
            }

            PopWinManager instance = getInstance();
            instance.inflatePopView(context);

            Logger.debug(TAG, "instantiation cost: " + CloseUtils.elapsedSince(start));

            // inflatePopView logs and swallows its own errors, so success is judged by whether
            // both fields were actually filled.
            prepared = (instance.webView != null && instance.popView != null);
            if (prepared) {
                // Runs at most once, because once prepared is true the whole block is skipped on
                // later calls.
                PointManager.getInstance().addPointUiListener(instance.alertListener);
            } else {
                Logger.warn(TAG, "prepare PointPopWinManager failed.");
            }
        }
        Logger.debug(TAG, "PopWinManager prepared: " + prepared + "; cost: " + CloseUtils.elapsedSince(start));
        return prepared;
    }

    /**
     * Only onAlertDismissed changes state; the other callbacks do nothing, and beforeAlertShow
     * always returns 0.
     */
    private final AlertCallback alertListener = new AlertCallback() {

        @Override
        public void onAlertCanceled(String alertId, int actionResult) {

        }

        @Override
        public void onAlertDismissed(String alertId, int alertType) {
            // 3: popwin alert type
            if (alertType == 3) {
                // 清理正在处理的弹窗责任类
                currentHandlingPopWin = null;
                // With the field null, later onCallBack and onPageFinished calls return early
                // instead of acting on a popup that is already gone.
                Logger.debug(TAG, "onAlertDismissed, clear handling popwin, alertId: " + alertId);
            }
        }

        @Override
        public int beforeAlertShow(String alertId, int alertType) {
            return 0;
        }

        @Override
        public void afterAlertShown(String alertId, int alertType) {

        }

        @Override
        public void onAlertClick(String alertId, int entranceType, int alertType) {

        }
    };

    /**
     * WebView 通过 onAction 回调返回的结果由此方法接收
     * @param data 数据
     */
    @Override
    public void onCallBack(String data, String callback) {
        Logger.debug(TAG, "receive webview callback: data: " + data + "; mCurrentHandlingPopWin: " + currentHandlingPopWin);
        // Works on a local copy because clearPopWin dismisses the window, whose dismiss listener
        // runs more cleanup during this call.
        final PopWinNotify popWin = currentHandlingPopWin;
        if (popWin == null) {
            return;
        }
        // The window is closed before the payload is parsed, so even an unusable payload leaves no
        // popup on screen.
        clearPopWin(popWin);

        // Gson yields null for a null or empty payload, which takes the branch that logs and sends
        // no report.
        final PopWinActionBean actionBean = new Gson().fromJson(data, PopWinActionBean.class);
        final PopWinNotify.Listener listener = popWin.getListener();

        if (actionBean == null) {
            Logger.debug(TAG, "cancel popwin callback. check action bean null.");
        } else {
            Logger.debug(TAG, "user popwin action: " + actionBean.getActionType());

            // 设置用户动作 (action type 0: close)
            int userAction;
            // actionType 0 (close) maps to userAction 2 and any other type maps to 1. For example,
            // actionType 1 with jumpUrl "x" gives userAction 1 and jumpAction 2.
            if (actionBean.getActionType() == 0) {
                userAction = 2;
            } else {
                userAction = 1;
            }

            // 设置跳转动作
            int jumpAction;
            // jumpAction is 1 when the page gave no jump URL (null or empty) and 2 otherwise.
            if (TextUtils.isEmpty(actionBean.getJumpUrl())) {
                jumpAction = 1;
            } else {
                jumpAction = 2;
            }

            // 设置用户动作
            popWin.setUserAction(userAction);

            // report back UI action
            PopWinReporter.reportAction(3,
                    popWin.getReportId(),
                    jumpAction,
                    userAction,
                    popWin.getActionId(),
                    popWin.getSessionTag(),
                    "",
                    popWin.getTaskId());

            // The report above is sent whether or not a listener exists; only the notification
            // depends on it.
            if (listener == null) {
                Logger.debug(TAG, "cancel popwin callback. check callback null.");
            } else {
                // notify listener of the user action
                listener.onAction(actionBean.getActionType(),
                        actionBean.getJumpUrl(), actionBean.getUrlType());
            }
        }
    }

    /**
     * Creates the CookieSyncManager with the application context the first time, before taking the
     * CookieManager. It is called before each load so cookies from an earlier popup page do not
     * carry into the next one.
     */
    private void clearAllCookies() {
        if (cookieManager == null) {
            CookieSyncManager.createInstance(PointManager.getInstance().getAppContext());
            cookieManager = CookieManager.getInstance();
        }
        cookieManager.removeAllCookie();
    }

    public void dismissAllPopWins() {
        if (!prepared) {
            return;
        }

        // Acts only when the window is on screen and a popup is being tracked.
        boolean isDismissPopWinShow = popWindow != null && popWindow.isShowing();

        if (isDismissPopWinShow && currentHandlingPopWin != null) {
            Logger.debug(TAG, "do dismiss all PointPopWin");
            dismissPopWin(currentHandlingPopWin);
        }
    }

    private void dismissPopWin(final PopWinNotify popWin) {
        if (popWin == null) {
            return;
        }

        // Dereferences popWindow without a null check; its only caller has already checked that
        // popWindow exists and is showing.
        if (!popWindow.isShowing()) {
            return;
        }

        Logger.debug(TAG, "dismissPointPopWin: dismiss point popwin");

        // Off the main thread, clearing is handed to BackgroundExecutor with no delay rather than
        // done directly.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            BackgroundExecutor.postDelayed(new Task() {
                @Override public void execute() {
                    clearPopWin(popWin);
                }
            }, 0);
        } else {
            clearPopWin(popWin);
        }
    }

    /**
     * Shows the pop window after waitTime ms (limited to 0..5000 ms).
     */
    public void showPopWin(final PopWinNotify popWin, int waitTime) {
        if (!prepared) {
            return;
        }

        if (popWin == null) {
            return;
        }

        // The delay is clamped into 0..5000 ms; for example, -10 becomes 0 and 8000 becomes 5000.
        waitTime = waitTime >= 0 ? waitTime : 0;
        waitTime = waitTime <= 5000 ? waitTime : 5000;
        // The popup is presented inline only on the main thread with no delay; every other case is
        // posted through BackgroundExecutor after waitTime.
        if (Thread.currentThread() != Looper.getMainLooper().getThread() || waitTime > 0) {
            BackgroundExecutor.postDelayed(new Task() {
                @Override public void execute() {
                    presentPopWin(popWin);
                }
            }, waitTime);
        } else {
            presentPopWin(popWin);
        }
    }

    /**
     * The steps run in order: dismiss the window, reset the WebView to a blank page so the next
     * show cannot show stale content, then clear and notify the popup. When the window is showing,
     * dismiss() runs the listener set in initPopWin, which calls this method again for
     * currentHandlingPopWin; that nested call skips the dismiss but repeats the WebView reset and
     * onDismissed.
     */
    final void clearPopWin(PopWinNotify popWin) {
        if (popWin == null) {
            return;
        }

        // 清理 dismiss 掉弹框以及 WebView
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        if (webView != null) {
            // A failure in the WebView reset is logged so that popWin.clearView and onDismissed
            // still run.
            try {
                webView.clearHistory();
                webView.loadUrl("about:blank");
                webView.loadData("", "text/html", null);
                webView.clearView();
            } catch (Throwable e) {
                Logger.exception(TAG, "clear popwin webview exception found!", e);
            }
        }
        popWin.clearView();

        popWin.onDismissed();
    }

    /**
     * Failures after the root view is found are reported through onPresentFailed. The checks run
     * in this order: attached view, no window showing, URL accepted, no load pending; only then
     * does loading begin.
     */
    private void presentPopWin(final PopWinNotify popWin) {
        if (popWin == null) {
            return;
        }

        try {
            long start = SystemClock.elapsedRealtime();
            View rootView = popWin.getView();
            // A missing root view returns silently, without calling onPresentFailed.
            if (rootView == null) {
                Logger.debug(TAG, "doPresent cost: " + CloseUtils.elapsedSince(start));
                return;
            }

            // A view with no window token is not attached to a window, so the popup has nothing to
            // anchor to.
            if (rootView.getWindowToken() == null) {
                Logger.warn(TAG, "activity may already destroyed before try to show popwin.");
                popWin.onPresentFailed();
                return;
            }
            // Only one popup may be on screen; a new request fails instead of replacing it.
            if (popWindow != null && popWindow.isShowing()) {
                Logger.warn(TAG, "has PopWin showing currently, cancel showing the new one.");
                popWin.onPresentFailed();
                return;
            }

            // 校验弹窗 URL
            String url = popWin.getPopWinUrl();
            // Only popups reporting isVisible() have their URL checked with
            // CloseUtils.isBusinessUrl; the rest load whatever URL they carry.
            if (popWin.isVisible()) {
                if (!CloseUtils.isBusinessUrl(url)) {
                    Logger.warn(TAG, "popwin present failed. wrong url was given: " + url);
                    popWin.onPresentFailed();
                    return;
                }
            } else {
                // 用于联调中的弹窗测试
                Logger.warn(TAG, "popwin skip url validation. for debug usage only.");
            }

            // 初始化 pop 窗口
            initPopWin();

            // 加载 url 请求并执行回调
            if (webView != null) {
                String alertId = popWin.getAlertId();
                // This check rejects a second popup while an earlier page is still loading, until
                // onPageFinished shows it or the timeout clears the id.
                if (!TextUtils.isEmpty(loadingPopWinId)) {
                    Logger.warn(TAG, "loading popwin url in progress, skip loading, alertId: " + alertId);
                    popWin.onPresentFailed();
                    return;
                }

                // 1, 清楚WebView之前遗留的cookie问题
                clearAllCookies();

                // 2, 调起WebView加载请求
                loadingPopWinId = alertId;
                // The id is stored and the timeout posted before the load starts, so a load that
                // never finishes is still cleaned up.
                mainHandler.postDelayed(timeoutCallback, POPWIN_LOAD_URL_TIMEOUT);
                webView.loadUrl(url);
                // onPageFinished runs later through the WebView client and reads this field to
                // learn which popup to show.
                currentHandlingPopWin = popWin;
            } else {
                Logger.error(TAG, "WebView load url failed. check WebView is null.");
            }
            Logger.debug(TAG, "doPresent cost: " + CloseUtils.elapsedSince(start));
        } catch (Throwable e) {
            Logger.exception(TAG, "error in show popwin", e);
            popWin.onPresentFailed();
        }
    }

    /**
     * Supplies identity values, extra cookies and signed cookie values to HtmlWebViewClient, and
     * decides in its page callbacks when the popup is shown or abandoned.
     */
    private class PopWinWebViewClient extends HtmlWebViewClient {

        PopWinWebViewClient(Context context, CommonWebView webView) {
            super(context, webView.getBridge(), webView);
        }

        @Override public String getOaid() {
            return DeviceIds.getOaid();
        }

        @Override public String getVaid() {
            return DeviceIds.getVaid();
        }

        @Override public String getAaid() {
            return "";
        }

        /**
         * Used for webView for adding cookies.
         */
        @Override public String getOpenId() {
            return PointManager.getInstance().getConfigStore().getOpenId();
        }

        @Override public String getUfsid() {
            return DeviceIds.getUfsid();
        }

        @Override public String getImei() {
            return DeviceIds.getImei();
        }

        @Override public String getToken() {
            return PointManager.getInstance().getConfigStore().getSessionId();
        }

        @Override public boolean isLogin() {
            return PointManager.getInstance().getConfigStore().hasIdentity();
        }

        @Override public String getUserName() {
            return "";
        }

        @Override public String getElapsedtime() {
            return String.valueOf(SystemClock.elapsedRealtime());
        }

        /**
         * Adds three fixed cookie entries: the notify pattern from CloseUtils and two SDK version
         * values.
         */
        @Override public Map<String, String> getExtraCookies() {
            HashMap<String, String> cookies = new HashMap<>();
            cookies.put("vvc_ notify_pattern", CloseUtils.getNotifyPattern());
            cookies.put("vvc_pointsdk_vn", "1.4.5.0");
            cookies.put("vvc_pointsdk_vc", String.valueOf(1450));
            return cookies;
        }

        /**
         * Passes the cookie parameters and the PointSdk context to e_2.e and returns its result;
         * any Throwable is logged and an empty string is returned instead.
         */
        @Override public String getValueForCookies(HashMap<String, String> params) {
            try {
                return com.vivo.security.e_2.e(PointSdk.getInstance().getContext(), params);
            } catch (Throwable e) {
                Logger.exception(TAG, "popwin webview getValueForCookies error.", e);
                return "";
            }
        }

        @Override public void onPageFinished(WebView webView, String currentUrl) {
            Logger.debug(TAG, "point popwin webview client, on page finished, url: " + currentUrl);

            // Snapshot of the current popup, so the checks and the show below all act on the same
            // object.
            final PopWinNotify popWin = currentHandlingPopWin;
            String alertId = null;
            try {
                super.onPageFinished(webView, currentUrl);

                // 校验 url
                if (TextUtils.isEmpty(currentUrl)) {
                    Logger.debug(TAG, "point popwin webview client, on page finished skipped. check url null");
                    return;
                }

                // popWin 的对象校验
                if (popWin == null) {
                    Logger.debug(TAG, "point popwin webview client, on page finished skipped. check pointPopWin null");
                    return;
                }

                // 校验当前 url 是否是应该处理的 url
                if (!CloseUtils.isBusinessUrl(currentUrl)
                        && (popWin.isVisible() || !currentUrl.startsWith("file:///android_asset"))) {
                    Logger.debug(TAG, "point popwin webview client, on page finished skipped. url is not a business url. url: " + currentUrl);
                    return;
                }

                // pop 窗口校验
                alertId = currentHandlingPopWin.getAlertId();
                if (popWindow != null && popWindow.isShowing()) {
                    Logger.debug(TAG, "point popwin webview client, on page finished skipped. check popwin already shown. id: " + alertId);
                    return;
                }

                // An empty id means the timeout has already fired, so a late-finishing page is not
                // shown.
                if (TextUtils.isEmpty(loadingPopWinId)) {
                    Logger.debug(TAG, "point popwin webview client, on page finished skipped. check mCurrentLoadingPopWinId null.");
                    return;
                }

                if (popWindow != null && !popWindow.isShowing()) {
                    Logger.debug(TAG, "web view page finished. url: " + currentUrl);
                    final View activityView = popWin.getView();

                    if (activityView == null
                            || activityView.getWindowToken() == null) {
                        Logger.warn(TAG, "activity may already destroyed before try to show popwin.");
                        popWin.onPresentFailed();
                        return;
                    }

                    // Anchored to the activity view's window at bottom centre; the window itself
                    // is full-screen, as set up in initPopWin.
                    popWindow.showAtLocation(activityView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Cancelling the timeout and clearing the id together ends the pending load,
                    // so the next popup can be presented.
                    mainHandler.removeCallbacks(timeoutCallback);
                    loadingPopWinId = "";
                    popWin.onShown();

                    PopWinReporter.reportShow(3,
                            popWin.getReportId(),
                            popWin.presentType,
                            popWin.getActionId(),
                            popWin.getSessionTag(),
                            "",
                            popWin.getTaskId());
                    Logger.debug(TAG, "show popwin snackbar. in view: " + activityView + "; alertId: " + alertId);
                } else {
                    Logger.warn(TAG, "has PopWin showing currently, cancel showing the new one. alertId: " + alertId);
                    popWin.onPresentFailed();
                }
            } catch (Throwable e) {
                Logger.exception(TAG, "error in show popwin snackbar, alertId: " + alertId, e);
                if (popWin != null) {
                    popWin.onPresentFailed();
                }
            }
        }

        /**
         * Stops the load and fails the current popup, but leaves loadingPopWinId and the timeout
         * in place; the timeout later clears the popup and the id.
         */
        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.debug(TAG, "point popwin webview client, on received error: " + errorCode +
                    "; desc: " + description + "; failingUrl: " + failingUrl);
            try {
                super.onReceivedError(view, errorCode, description, failingUrl);

                view.stopLoading();

                if (currentHandlingPopWin != null) {
                    currentHandlingPopWin.onPresentFailed();
                }
            } catch (Exception e) {
                Logger.exception(TAG, "point popwin webview client, on received error exception found.", e);
            }
        }

        /**
         * Drops the crashed WebView and re-inflates the pop view right away.
         */
        @Override public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the WebView framework the crash was handled, so the app process
            // is not killed.
            Logger.error(TAG, "onRenderProcessGone, view=" + view + ", detail=" + detail);
            try {
                if (view != null) {
                    // The crashed WebView is detached from its parent and destroyed, as it cannot
                    // be reused.
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ViewGroup parentVG = (ViewGroup) parent;
                        parentVG.removeView(view);
                    }

                    view.setWebViewClient(null);
                    view.destroy();

                    if (currentHandlingPopWin != null) {
                        currentHandlingPopWin.onPresentFailed();
                    }

                    // 当WebView crash后，将popView等对象设为null，并重新实例化
                    popView = null;
                    webView = null;
                    popWindow = null;
                    popWinReady = false;

                    Logger.warn(TAG, "current webview is crashed, re-init next time. re-inflate popview & webview immediately.");
                    inflatePopView(mContext);
                    return true;
                }
            } catch (Throwable e) {
                Logger.exception(TAG, "Fail to destroy or reinflate view", e);
            }
            return true;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    final void inflatePopView(Context context) {
        // 1, 初始化 popup 中的 WebView 实例化
        try {
            popView = LayoutInflater.from(context).inflate(R.layout.pointsdk_popwin_webview_layout, null);
            webView = popView.findViewById(R.id.wv_popwin);

            if (webView != null) {
                webView.setWebViewClient(new PopWinWebViewClient(context, webView));
            }
        } catch (Throwable e) {
            Logger.exception(TAG, "inflate pop webview error: ", e);
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    final void initPopWin() {
        long start = SystemClock.elapsedRealtime();
        if (popWinReady) {
            return;
        }

        // 1, 获取context
        Context context = PointSdk.getInstance().getContext();
        if (context == null) {
            return;
        }

        // 2, 初始化内置 webview
        if (popView == null) {
            Logger.debug(TAG, "prepare PointPopWinManager, check PopView is null. try inflate immediately.");
            inflatePopView(context);
        }

        // 3, 开启 cookie
        if (webView != null) {
            webView.enableCookie(true);

            webView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings settings = webView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // Registers this object under "onAction", so actions sent from the page reach
            // onCallBack.
            webView.addJavaHandler("onAction", this);
        } else {
            Logger.warn(TAG, "detect webview is null in prepare.");
        }

        // 4, 初始化 popWindow
        popWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setClippingEnabled(false);
        popWindow.setFocusable(true);
        // Touches outside the window are not delivered to it, so the page alone decides when the
        // popup closes.
        popWindow.setOutsideTouchable(false);
        popWindow.setTouchable(true);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Also covers dismissals that do not go through clearPopWin, such as the back key, so the
        // WebView is always reset after the window closes.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                // 隐藏掉后重置WebView,防止下次直接显示之前显示过的WebView的内容
                clearPopWin(currentHandlingPopWin);
            }
        });

        // Set only after the window is fully configured, so a failure above leaves it false and
        // the next call rebuilds.
        popWinReady = true;

        Logger.debug(TAG, "prepare WebView & PopWin done. cost: " + CloseUtils.elapsedSince(start));
    }
}

/*
 * Hosts a point-task H5 page in a web view and keeps it tied to the account held by PointManager.
 * onCreate reads the URL and title from the launch intent, builds the toolbar and then the web
 * view, reusing a TurboNsr cached view when one exists for the URL, and registers the activity as
 * an AccountLoginCallback. When loadPage is called back, account cookies are written for the URL
 * and the page reloads. A one-shot flag makes the web view client wipe the back history on the
 * next history update. onDestroy tells task-page listeners the page closed, unregisters the
 * callback, and tears down the web view and bridge.
 */
package com.vivo.pointsdk.core.business.outermedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.webkit.RenderProcessGoneDetail;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;
import com.vivo.nsr.core.TurboNsrData;
import com.vivo.nsr.core.TurboNsrFacade;
import com.vivo.pointsdk.core.business.common.JsInterfaceImpl;
import com.vivo.security.DownloadConfig;

import adapter.WebViewAdapter;

import callback.AccountLoginCallback;
import callback.LoginListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.bridge.WebViewWrapper;

import app.pointmanager.PointManager;

import org.json.JSONObject;

import com.vivo.minigamecenter.R;

import util.CloseUtils;
import util.CollectionUtils;
import util.CookieEncoder;
import util.DeviceIds;
import util.HashUtils;
import util.Logger;

/**
 * 积分任务 H5 页面
 */
public class PointTaskActivity extends Activity implements AccountLoginCallback {

    private static final String TAG = "PointTaskActivity";

    /**
     * Intent extra keys used by both launch and readIntentData; renaming one side without the
     * other loses the URL or title.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_OPEN_URL = "openUrl";
    public VToolbar toolbar;
    public CommonWebView webView;
    public String url;
    public String title;
    public JsInterfaceImpl jsInterface;

    /**
     * loadPage sets this to true just before a reload, and doUpdateVisitedHistory consumes it
     * once. It stays false during the first load from initWebView, so the history is not cleared
     * then.
     */
    public boolean clearHistoryPending;

    /**
     * 下次更新访问历史时是否需要清除历史记录
     */
    private boolean isClearHistoryPending() {
        return clearHistoryPending;
    }

    /**
     * 设置清除历史记录标记
     */
    private boolean setClearHistoryPending(boolean clearHistoryPending) {
        // Returns the value it was given, so a caller can set the flag and test it in one
        // expression.
        this.clearHistoryPending = clearHistoryPending;
        return clearHistoryPending;
    }

    /**
     * 启动本页面
     */
    public static void  launch(Activity activity, String openUrl, String title) {
        // A null or finishing caller is ignored silently: no page opens and nothing is reported
        // back.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, PointTaskActivity.class);
        intent.putExtra(KEY_OPEN_URL, openUrl);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivity(intent);
    }


    @Override
    public void loadPage() {
        // Invoked through the AccountLoginCallback registered in onCreate. It re-reads the account
        // from PointManager at call time, so the cookies reflect the current login rather than the
        // login at creation.
        String openId = PointManager.getInstance().getAccountId();
        String token = PointManager.getInstance().getUserToken();
        String userName = PointManager.getInstance().getUserName();
        // A cookie failure is only logged, so the reload below still happens, possibly without
        // account cookies.
        try {
            setCookies(openId, token, userName);
        } catch (Exception e) {
            Logger.error(TAG, "setCookies fail", e);
        }
        // The flag is raised only when a reload really starts. The next visited-history update
        // then clears every entry before it, so back navigation cannot return to pages loaded
        // before this reload.
        if (webView != null && !TextUtils.isEmpty(url)) {
            clearHistoryPending = true;
            webView.loadUrl(url);
        }
    }

    /**
     * 初始化webview
     * 在此处需要尝试使用turboNSR
     */
    public final void initWebView() {
        // A non-null nsrData that carries its own web view means a cached view exists for this
        // URL. In that case the bridge is added through nsrData rather than directly on the view.
        TurboNsrData nsrData = TurboNsrFacade.obtainNsrData(this, url);
        if (nsrData != null && nsrData.getWebView() != null) {
            Logger.debug(TAG, "hit webView cache");
            webView = nsrData.getWebView();
            WebViewAdapter webViewAdapter = new WebViewAdapter(webView);
            WebViewWrapper webViewWrapper = new WebViewWrapper(webViewAdapter);
            jsInterface = new JsInterfaceImpl(webViewWrapper);
            nsrData.addJavascriptInterface(jsInterface, "pointjsbridge");
        } else {
            Logger.debug(TAG, "miss webView cache");
            // On a cache miss, a fresh view gets the same pointjsbridge wiring and is then passed
            // to TurboNsrFacade.releaseView.
            webView = new CommonWebView(this);
            WebViewAdapter webViewAdapter = new WebViewAdapter(webView);
            WebViewWrapper webViewWrapper = new WebViewWrapper(webViewAdapter);
            jsInterface = new JsInterfaceImpl(webViewWrapper);
            webView.addJavascriptInterface(jsInterface, "pointjsbridge");
            TurboNsrFacade.releaseView(webView);
        }
        LinearLayout llContain = findViewById(R.id.lly_webView_contain);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is attached and configured before any load starts below, so the settings,
        // client and dark-mode choice apply to the first request.
        llContain.addView(webView, params);
        configureWebSettings(webView);
        initWebViewClient(webView);
        applyForceDark(webView);
        // 数据准备调用
        if (nsrData != null) {
            nsrData.activate(url, "", "");
        } else {
            webView.loadUrl(url);
        }
    }


    /**
     * 初始化intent传递数据
     */
    public final void readIntentData(Intent intent) {
        // With a null intent or a failed read, url and title keep their previous values, which are
        // null on a first create.
        if (intent == null) {
            return;
        }
        try {
            url = intent.getStringExtra(KEY_OPEN_URL);
            title = intent.getStringExtra(KEY_TITLE);
        } catch (Exception e) {
            Logger.error(TAG, "getIntentData error", e);
        }
    }


    /**
     * 初始化活动web页topbar
     */
    public final void initToolbar() {
        toolbar = (VToolbar) findViewById(R.id.toolbar);
        // An empty or missing title skips setTitle, so whatever title the toolbar already has
        // stays.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(3909);
        // The navigation button reuses onBackPressed, so it first steps back through web history
        // and only closes the page when no history is left.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        HashUtils.initWindowStyle(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(-1);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript stays enabled so page scripts can call the pointjsbridge interface added in
        // initWebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
    }

    public final void postPageCloseEvent() {
        // Each listener gets its own JSON string with type "5" and an empty value object. If one
        // listener throws, the error is logged and the loop moves on to the rest.
        Set<LoginListener> loginListeners = PointManager.getInstance().getTaskPageCallbacks();
        if (CollectionUtils.isEmpty(loginListeners)) {
            return;
        }
        for (LoginListener listener : loginListeners) {
            try {
                JSONObject callbackJo = new JSONObject();
                callbackJo.put("type", "5");
                JSONObject callbackValue = new JSONObject();
                callbackJo.put("value", callbackValue);
                listener.onEvent(callbackJo.toString());
            } catch (Exception e) {
                Logger.error(TAG, "postPageCloseEvent error.", e);
            }
        }
    }

    /**
     * Needs both webView and url, so it does nothing before initWebView or when the intent had no
     * URL.
     */
    public final void setCookies(String openId, String token, String username) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Map<String, String> cookies = new HashMap<>();
        // Cookies are written only when openId and token are both non-empty; otherwise the map
        // stays empty, no cookie is set and only the sync runs. For openId "a" and token "t",
        // three cookies are set, each shaped like vvc_openid=encoded-a;path=/;.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token)) {
            cookies.put("vvc_openid", CookieEncoder.encode(openId));
            cookies.put("vvc_r", CookieEncoder.encode(token));
            cookies.put("vvc_p", CookieEncoder.encode(username));
        }
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String cookieValue = key + "=" + value + ";path=" + "/" + ";";
            cookieManager.setCookie(url, cookieValue);
        }
        CookieSyncManager.getInstance().sync();
    }


    /**
     * 初始化web页client
     */
    public final void initWebViewClient(CommonWebView webView) {
        if (webView == null) {
            return;
        }
        HtmlWebViewClient webViewClient = new HtmlWebViewClient(this, webView.getBridge(), webView) {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (isClearHistoryPending() && view != null) {
                    setClearHistoryPending(false);
                    view.clearHistory();
                }
            }

            @Override
            public String getOpenId() {
                return PointManager.getInstance().getAccountId();
            }

            @Override
            public String getToken() {
                return PointManager.getInstance().getUserToken();
            }

            @Override
            public String getUserName() {
                return PointManager.getInstance().getUserName();
            }

            @Override
            public boolean isLogin() {
                return PointManager.getInstance().getAccountInfo().isLogin();
            }

            /**
             * 获取参数值
             */
            @Override
            public String getValueForCookies(final HashMap<String, String> ckParam) {
                String value = null;
                try {
                    value = DownloadConfig.buildCookieValue(PointManager.getInstance().getContext(), ckParam);
                } catch (Throwable throwable) {
                    Logger.warn(TAG, "getValueForCookies fail");
                }
                return value;
            }

            @Override
            public String getImei() {
                return DeviceIds.getImei();
            }

            @Override
            public String getOaid() {
                return DeviceIds.getOaid();
            }

            @Override
            public String getUfsid() {
                return DeviceIds.getUfsid();
            }

            @Override
            public String getVaid() {
                return DeviceIds.getVaid();
            }

            @Override
            public String getAaid() {
                return DeviceIds.getAaid();
            }

            @Override
            public Map<String, String> getExtraCookies() {
                return CloseUtils.buildExtraCookies(PointManager.getInstance().getContext(), PointManager.getInstance().getExtraCookieParam());
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (view != null) {
                    // The view is destroyed only when mCommonWebView is non-null. A failure here
                    // is logged, and finishing still goes ahead.
                    View commonWebView = mCommonWebView;
                    try {
                        if (commonWebView != null) {
                            ViewParent parent = commonWebView.getParent();
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(commonWebView);
                            }
                            view.destroy();
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "Fail to destroy view");
                    }
                }
                if (PointTaskActivity.this != null && !PointTaskActivity.this.isFinishing()) {
                    PointTaskActivity.this.finish();
                }
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Reaches the underlying platform view through getWebView. Any other engine type returns
     * early, and no force-dark setting is changed.
     */
    public void applyForceDark(CommonWebView webView) {
        if (webView == null) {
            return;
        }
        Object realWebView =  webView.getWebView();
        android.webkit.WebView systemWebView = realWebView instanceof android.webkit.WebView ?
                (android.webkit.WebView) realWebView
                : null;
        if (systemWebView == null) {
            return;
        }
        // Settings are touched only when the androidx webkit library reports FORCE_DARK support on
        // this device.
        if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            WebSettingsCompat.b(systemWebView.getSettings(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history while any remains, except when the page shows
        // about:blank; then it falls through to the normal close.
        if (webView != null && webView.canGoBack() && !"about:blank".equals(webView.getUrl())) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: readIntentData fills url and title, which initToolbar and initWebView
        // then read.
        setContentView(R.layout.pointsdk_acativity_point_task);
        readIntentData(getIntent());
        initToolbar();
        // Any Throwable while building the web view is logged and the activity stays open,
        // possibly with webView null. The null checks in the other methods cover that state.
        try {
            initWebView();
        } catch (Throwable e) {
            Logger.error(TAG, "setTurboNsr exception!!!", e);
        }
        // Registered only after initWebView, so a callback that arrives later finds url and
        // webView already set, unless building the view failed.
        PointManager.getInstance().addAccountLoginCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are notified and the callback unregistered before teardown. Once webView is
        // nulled below, loadPage, setCookies and onBackPressed treat the page as gone.
        postPageCloseEvent();
        PointManager.getInstance().removeAccountLoginCallback(this);
        try {
            if (webView != null) {
                // The view is emptied, its history cleared and it is detached from its parent
                // before destroy. It is then nulled so no later call reaches a destroyed view.
                webView.loadDataWithBaseURL(null, "", null, "utf-8", null);
                webView.clearHistory();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.destroy();
                webView = null;
            }
            // The bridge's wrapper is released separately from the view, and the reference is
            // dropped.
            if (jsInterface != null) {
                WebViewWrapper webViewWrapper = jsInterface.getWebViewWrapper();
                if (webViewWrapper != null) {
                    webViewWrapper.release();
                }
                jsInterface = null;
            }
            // Hands the URL back to TurboNsrFacade after teardown. A Throwable anywhere in this
            // block is logged, and destruction ends normally.
            TurboNsrFacade.prepareOnPageFinish(url);
        } catch (Throwable e) {
            Logger.error(TAG, "release nsr fail", e);
        }
    }

}

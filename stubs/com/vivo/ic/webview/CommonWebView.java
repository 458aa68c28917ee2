/* Stand-in for the vendor web-view SDK (not served by any registry): a WebView that keeps the page's Java handlers, its
 * WebCallBack and NotCompatiblityHandler, and calls back into the page's JS.
 */
package com.vivo.ic.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class CommonWebView extends WebView implements IBridge {
    private final Map<String, CallBack> handlers = new HashMap<>();
    private WebCallBack webCallBack;
    private NotCompatiblityHandler notCompatiblityHandler;

    public CommonWebView(Context context) {
        this(context, null, 0);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        getSettings().setJavaScriptEnabled(true);
    }

    /** The stand-in starts no activity (no file chooser), so no result is the web view's. */
    public static boolean isWebViewResultCode(int requestCode) {
        return false;
    }

    /** The activity that holds the view, or null when its context is no activity. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public IBridge getBridge() {
        return this;
    }

    public void addJavaHandler(String name, CallBack handler) {
        register(name, handler);
    }

    @Override
    public void register(String name, CallBack handler) {
        handlers.put(name, handler);
    }

    @Override
    public boolean execute(String name, String data, String callbackId) {
        CallBack handler = handlers.get(name);
        if (handler == null) {
            if (notCompatiblityHandler != null) {
                notCompatiblityHandler.catchNotCompatiblityByWeb(name, callbackId);
            }
            return false;
        }
        handler.onCallBack(data, callbackId);
        return true;
    }

    public void enableCookie(boolean enable) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(enable);
    }

    public void setWebCallBack(WebCallBack callBack) {
        webCallBack = callBack;
    }

    public WebCallBack getWebCallBack() {
        return webCallBack;
    }

    public void setNotCompatiblityHandler(NotCompatiblityHandler handler) {
        notCompatiblityHandler = handler;
    }

    /** Answers the page's callback function with the data. */
    public void callJs(String callbackId, String func, String data) {
        String name = callbackId != null ? callbackId : func;
        if (name != null) {
            evaluateJavascript(name + "(" + org.json.JSONObject.quote(data == null ? "" : data) + ")", null);
        }
    }

    public void requestJs(String method, CallBack2 callBack, String data) {
        evaluateJavascript(method + "(" + org.json.JSONObject.quote(data == null ? "" : data) + ")",
                value -> callBack.onCallBack(method, value));
    }

    public void smoothscrollToTop() {
        scrollTo(0, 0);
    }

    public boolean goBackToCorrectPage(int steps) {
        if (!canGoBackOrForward(steps)) {
            return false;
        }
        goBackOrForward(steps);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Hides the navigation bar over the page; clearNavigationBarImmersiveMode shows it again. */
    public void setNavigationBarImmersiveMode() {
        setSystemUiVisibility(getSystemUiVisibility() | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void clearNavigationBarImmersiveMode() {
        setSystemUiVisibility(getSystemUiVisibility() & ~(SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }
}

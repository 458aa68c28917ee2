/* Stand-in for the vendor web-view SDK (not served by any registry): the view client: page events go to the view's WebCallBack; the account and device
 * fields that it would put in cookies answer signed out and empty unless a subclass answers them.
 */
package com.vivo.ic.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class HtmlWebViewClient extends WebViewClient {
    protected final Context mContext;
    protected final IBridge mBridge;
    protected final CommonWebView mWebView;
    private final CommonJsBridge jsBridge;
    private float fontScale = 1f;

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView view) {
        this(context, bridge, view, null);
    }

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView view, CommonJsBridge jsBridge) {
        mContext = context;
        mBridge = bridge;
        mWebView = view;
        this.jsBridge = jsBridge;
    }

    public CommonJsBridge buildJsInterface() {
        return jsBridge != null ? jsBridge : new CommonJsBridge();
    }

    public void setFontMultiple(boolean enable, float scale, float max) {
        fontScale = enable ? Math.min(scale, max) : 1f;
        if (mWebView != null) {
            mWebView.getSettings().setTextZoom(Math.round(fontScale * 100));
        }
    }

    public boolean isLogin() {
        return false;
    }

    public String getOpenId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getAaid() {
        return null;
    }

    public String getVaid() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String getUfsid() {
        return null;
    }

    public String getElapsedtime() {
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    public String getValueForCookies(HashMap<String, String> params) {
        return null;
    }

    public Map<String, String> getExtraCookies() {
        return new HashMap<>();
    }

    public HashMap<String, String> getBaseCookies() {
        return new HashMap<>();
    }

    private WebCallBack callBack(WebView view) {
        return view instanceof CommonWebView ? ((CommonWebView) view).getWebCallBack() : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebCallBack callBack = callBack(view);
        return callBack != null && callBack.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onPageFinished(url);
        }
    }
}

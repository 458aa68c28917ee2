/*
 * Wraps one web view held on standby, together with the URL, type and key it was prepared for. It
 * tracks the lifecycle in an atomic status that moves from INIT through PREPARE and READY to
 * ACTIVE, or to DROP when discarded. Timestamps taken in markPreparing and markReady drive the
 * retry window in needsPrepare and the one-day expiry in isExpired. The constructor fetches the
 * configured proxy map once; addJavascriptInterface later hands each JavaScript object to the
 * proxy registered under its name. activate and destroy delegate to TurboNsrManager.
 */
package com.vivo.nsr.core;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.vivo.ic.multiwebview.CommonWebView;

import util.Logger;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public class TurboNsrData<T extends CommonWebView> {
    public final AtomicReference<NsrStatus> status = new AtomicReference<>(NsrStatus.INIT);
    /**
     * Holds the identity hash once computed, so log lines can identify this entry by hashCode.
     */
    public int hashCached = 0;

    public final T webView;
    public String url = "";
    public String type = "";
    public String key = "";
    public String extraArg = "";
    public String extraValue = "";

    public long prepareTime = 0;
    public long readyTime = 0;

    public HashMap<String, JsInterfaceProxy> jsProxies;

    public TurboNsrData(T webView, String url, String type, String key) {
        this.webView = webView;

        // 提前取得代理jsInterface，用来保存jsinterface
        try {
            // If init never ran, proxyProvider is null; that exception, or any thrown by the
            // provider, is caught here, and the map falls back to an empty one below.
            jsProxies = TurboNsrConfiguration.getInstance().proxyProvider.getProxyMap();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (jsProxies == null) {
            jsProxies = new HashMap<>();
        }
        this.url = url;
        this.type = type;
        this.key = key;
        status.set(NsrStatus.INIT);

        Logger.debug("TurboNsrData", "nsr "+ hashCode() +" status [INIT]");
    }

    public void activate(String hit, String extraArg, String extraValue) {
        Logger.debug("TurboNsrData", "nsr "+ hashCode() +" status [ACTIVE] ");

        // A ready page is handed to the manager with the hit URL and extras; otherwise the hit URL
        // is loaded directly into the view. Either way the status ends as ACTIVE.
        if (this.isReady()) {
            TurboNsrManager.getInstance().activateTemplate(this, hit, extraArg, extraValue);
        } else {
            Logger.debug("TurboNsrData", "nsr "+ hashCode() +" loadurl");
            webView.loadUrl(hit);
        }

        status.set(NsrStatus.ACTIVE);
    }

    @JavascriptInterface
    public final void addJavascriptInterface(Object object, String name) {
        // 强制规定使用前必须先注册接口代理
        JsInterfaceProxy<Object> proxy = jsProxies.get(name);
        if (proxy == null) {
            throw new IllegalArgumentException("错误，没有提前注册代理JavascriptInterface");
        }
        proxy.inject(object);
    }

    public void destroy() {
        // The detach call runs while the view is still alive, before destroy tears it down.
        TurboNsrManager.getInstance().detachFromContainer("destoryView", this);
        webView.destroy();
    }

    public void drop() {
        // Extras are cleared before teardown, and DROP is set only after destroy returns, so a
        // throwing destroy leaves the previous status in place.
        extraArg = "";
        extraValue = "";
        destroy();
        status.set(NsrStatus.DROP);
        Logger.debug("TurboNsrData", "nsr "+ hashCode() +" status [DROP] "+url);
    }

    public String getExtraValue() {
        return extraValue;
    }

    public String getExtraArg() {
        return extraArg;
    }

    public final HashMap<String, JsInterfaceProxy> getJsProxies() {
        return jsProxies;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    @Override
    public final int hashCode() {
        // 缓存一下
        if (hashCached == 0) {
            hashCached = super.hashCode();
        }
        return hashCached;
    }

    public NsrStatus getStatus() { return status.get(); }
    public final T getWebView() {
        return this.webView;
    }

    public void hide() {
        // The check skips the visibility change when the view is already hidden.
        if (webView.getVisibility() != View.INVISIBLE) {
            webView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isPreparing() {
        return status.get().equals(NsrStatus.PREPARE);
    }

    public boolean isReady() {
        return status.get().equals(NsrStatus.READY);
    }

    public void reload() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        webView.loadUrl(url);
    }

    public void markPreparing() {
        prepareTime = System.currentTimeMillis();
        status.set(NsrStatus.PREPARE);
        Logger.debug("TurboNsrData", "nsr "+ hashCode() +" status [PREPARE]");
    }

    public boolean needsPrepare() {
        if (this.isPreparing()) {
            // Example: a PREPARE that started 3000 ms ago returns false, and one that started 6000
            // ms ago returns true. Math.abs makes a backwards clock change count as elapsed time
            // too. Outside PREPARE, every status except READY needs preparing.
            long passTime = Math.abs(System.currentTimeMillis() - prepareTime);
            if (passTime > 5000L) {
                // 当前处于prepare状态较长，允许重复prepare一次
                return true;
            }

            return false;
        }
        return !isReady();
    }

    public void markReady() {
        readyTime = System.currentTimeMillis();
        status.set(NsrStatus.READY);
        Logger.debug("TurboNsrData", "nsr "+ hashCode() +" status [READY]");
    }

    public boolean isExpired() {
        // 86400000 ms is 24 hours; only READY entries can expire, timed from markReady.
        return isReady() && Math.abs(System.currentTimeMillis() - readyTime) > 86400000L;
    }

    public void setExtra(String extraArg, String extraValue) {
        this.extraArg = extraArg;
        this.extraValue = extraValue;
    }

    public void show() {
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    public enum NsrStatus {
        INIT,
        PREPARE,
        READY,
        ACTIVE,
        DROP
    }
}

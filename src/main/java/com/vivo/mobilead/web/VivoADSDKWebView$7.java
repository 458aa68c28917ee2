/*
 * Runnable that loads the URL from the ad item's k() into the web view, then resets loadState to
 * 0.
 */
package com.vivo.mobilead.web;

public class VivoADSDKWebView$7 implements Runnable {
    public final VivoADSDKWebView this$0;

    public VivoADSDKWebView$7(VivoADSDKWebView webview) {
        this.this$0 = webview;
    }

    @Override // java.lang.Runnable
    public void run() {
        VivoADSDKWebView.getWebView(this.this$0).loadUrl(VivoADSDKWebView.getAdItemData(this.this$0).k());
        this.this$0.loadState = 0;
    }
}

/*
 * Callback for loading the web view's ad item. Success notifies code 0 and sets loadState to 1.
 * Failure notifies code 1 with the message, then hands control to handleLoadFail.
 */
package com.vivo.mobilead.web;

import com.vivo.ad.mobilead.a_2.a_3;

public class VivoADSDKWebView$8 implements a_3 {
    public final VivoADSDKWebView this$0;

    public VivoADSDKWebView$8(VivoADSDKWebView webview) {
        this.this$0 = webview;
    }

    @Override // com.vivo.ad.mobilead.a_2.a_3
    public void onSuccess() {
        this.this$0.notifyResult(VivoADSDKWebView.getAdItemData(this.this$0), 0, "");
        this.this$0.loadState = 1;
    }

    @Override // com.vivo.ad.mobilead.a_2.a_3
    public void onFail(String str) {
        this.this$0.notifyResult(VivoADSDKWebView.getAdItemData(this.this$0), 1, str);
        VivoADSDKWebView.handleLoadFail(this.this$0);
    }
}

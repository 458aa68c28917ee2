/*
 * Callback for loading the web view's ad item. Success notifies result code 0 with an empty
 * message and sets loadState to 1. Failure notifies code 1 with the failure message.
 */
package com.vivo.mobilead.web;

import com.vivo.ad.mobilead.a_2.a_3;

public class VivoADSDKWebView$6 implements a_3 {
    public final VivoADSDKWebView this$0;

    public VivoADSDKWebView$6(VivoADSDKWebView webview) {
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
        // The follow-up work is posted to the main handler instead of running inside this
        // callback.
        VivoADSDKWebView.getMainHandler().post(new VivoADSDKWebView$6$1(this));
    }
}

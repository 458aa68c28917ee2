/*
 * Load callback for the bottom button, holding the autoDownload flag. Success notifies code 0 and
 * sets loadState to 1. Failure notifies code 1, then branches on the ad item's p() config.
 */
package com.vivo.mobilead.web;

import com.vivo.ad.mobilead.a_2.a_3;
import com.vivo.ad.mobilead.q;
import com.vivo.ad.model.g_2;

public class VivoADSDKWebView$BottomBtnClickListener$1 implements a_3 {
    public final boolean val$autoDownload;
    public final VivoADSDKWebView.BottomBtnClickListener this$1;

    public VivoADSDKWebView$BottomBtnClickListener$1(VivoADSDKWebView.BottomBtnClickListener bottomBtnClickListener, boolean z) {
        this.this$1 = bottomBtnClickListener;
        this.val$autoDownload = z;
    }

    @Override // com.vivo.ad.mobilead.a_2.a_3
    public void onSuccess() {
        this.this$1.this$0.notifyResult(VivoADSDKWebView.getAdItemData(this.this$1.this$0), 0, "");
        this.this$1.this$0.loadState = 1;
    }

    @Override // com.vivo.ad.mobilead.a_2.a_3
    public void onFail(String str) {
        this.this$1.this$0.notifyResult(VivoADSDKWebView.getAdItemData(this.this$1.this$0), 1, str);
        g_2 config = VivoADSDKWebView.getAdItemData(this.this$1.this$0).p();
        // Unless the config exists with b() equal to 1, q.a gets the ad item, autoDownload and the
        // download extra, and loadState becomes 2.
        if (config == null || 1 != config.b()) {
            q.a(this.this$1.this$0, VivoADSDKWebView.getAdItemData(this.this$1.this$0), this.val$autoDownload, VivoADSDKWebView.getDownloadExtra(this.this$1.this$0));
            this.this$1.this$0.loadState = 2;
            return;
        }
        // Reached only when the config's b() is 1.
        VivoADSDKWebView.handleClickFail(this.this$1.this$0);
    }
}

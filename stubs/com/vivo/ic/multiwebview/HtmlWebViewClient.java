/* Stand-in for the vendor multi-web-view SDK (not served by any registry): the same view client as the single-view SDK's stand-in. */
package com.vivo.ic.multiwebview;

import android.content.Context;

import com.vivo.ic.webview.IBridge;

public class HtmlWebViewClient extends com.vivo.ic.webview.HtmlWebViewClient {
    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView view) {
        super(context, bridge, view);
    }
}

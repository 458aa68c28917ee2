/* Stand-in for the vendor web-view SDK (not served by any registry): the chrome client: progress and title go to the view's WebCallBack. */
package com.vivo.ic.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

public class HtmlWebChromeClient extends WebChromeClient {
    protected final Context mContext;

    public HtmlWebChromeClient(Context context) {
        mContext = context;
    }

    public boolean checkCameraPermission() {
        return false;
    }

    public Uri generateFileUri(File file) {
        return Uri.fromFile(file);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (view instanceof CommonWebView && ((CommonWebView) view).getWebCallBack() != null) {
            ((CommonWebView) view).getWebCallBack().onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (view instanceof CommonWebView && ((CommonWebView) view).getWebCallBack() != null) {
            ((CommonWebView) view).getWebCallBack().onReceivedTitle(title);
        }
    }
}

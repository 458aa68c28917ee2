/* Stand-in for the vendor web-view SDK (not served by any registry): the page events that the web view reports to its screen. */
package com.vivo.ic.webview;

import android.webkit.WebView;

public interface WebCallBack {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedTitle(String title);

    void onReceiverdError(String url);

    void onProgressChanged(int progress);

    void onGoBack();

    void onBackToLastEmptyPage();

    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean shouldHandleUrl(String url);

    boolean onVideoStart(String url);
}

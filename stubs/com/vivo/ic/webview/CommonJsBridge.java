/* Stand-in for the vendor web-view SDK (not served by any registry): the JS interface that pages call for account and window actions; the base does nothing. */
package com.vivo.ic.webview;

public class CommonJsBridge {
    public void login(String target, String callback) {
    }

    public void share(String imgUrl, String callback) {
    }

    public void webViewFull(String data, String callback) {
    }
}

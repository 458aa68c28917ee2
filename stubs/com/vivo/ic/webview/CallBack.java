/* Stand-in for the vendor web-view SDK (not served by any registry): a Java handler that a page calls by name. */
package com.vivo.ic.webview;

public interface CallBack {
    void onCallBack(String data, String callbackId);
}

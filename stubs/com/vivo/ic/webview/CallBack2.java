/* Stand-in for the vendor web-view SDK (not served by any registry): the answer of a JS method that the app called. */
package com.vivo.ic.webview;

public interface CallBack2 {
    void onCallBack(String action, String data);

    void onCallBack(String action, String data, String json);
}

/* Stand-in for the vendor multi-web-view SDK (not served by any registry): a handler that also takes the page's JSON callback and function names. */
package com.vivo.ic.multiwebview;

public interface CallBack2 extends CallBack {
    void onCallBack(String data, String jsonCallback, String functionName);
}

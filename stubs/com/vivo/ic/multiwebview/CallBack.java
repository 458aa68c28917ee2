/* Stand-in for the vendor multi-web-view SDK (not served by any registry): a Java handler that a page calls by name. */
package com.vivo.ic.multiwebview;

public interface CallBack {
    void onCallBack(String data, String callbackId);
}

/* Stand-in for the vendor web-view SDK (not served by any registry): told when a page calls a handler that the app lacks. */
package com.vivo.ic.webview;

public interface NotCompatiblityHandler {
    void catchNotCompatiblityByWeb(String errorCode, String jsCallback);

    void catchNotCompatiblityByLocal(String funcName, Exception e);
}

/* Stand-in for the vendor web-view SDK (not served by any registry): the page's Java handlers, by name. */
package com.vivo.ic.webview;

public interface IBridge {
    void register(String name, CallBack handler);

    /** Runs the handler that the page named; false when there is none. */
    boolean execute(String name, String data, String callbackId);
}

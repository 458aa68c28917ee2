/*
 * Delivers a response to a JS callback through HybridManager. In CALLBACK mode a callback may fire
 * repeatedly, while every other mode delivers only the first response, guarded by an atomic flag
 * so concurrent callers cannot both pass. Responses for an invalid callback id are dropped.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

import com.vivo.hybrid.game.bridge.Extension;

import java.util.concurrent.atomic.AtomicBoolean;

public class Callback {
    public HybridManager mManager;
    public PageContext mPageContext;
    public String mJsCallback;
    public Extension.Mode mMode;
    public AtomicBoolean mIsCalled = new AtomicBoolean(false);

    public Callback(HybridManager manager, PageContext pageContext, String callback, Extension.Mode mode) {
        this.mManager = manager;
        this.mPageContext = pageContext;
        this.mJsCallback = callback;
        this.mMode = mode;
    }

    public void callback(Response response) {
        if (!isValid()) {
            return;
        } else if (mMode == Extension.Mode.CALLBACK || mIsCalled.compareAndSet(false, true)) {
            this.mManager.callback(this.mPageContext, response, this.mJsCallback);
            return;
        } else {
            return;
        }
    }

    public boolean isValid() {
        return HybridManager.isValidCallback(this.mJsCallback);
    }
}

package com.vivo.hybrid.game.runtime.hapjs.bridge;

/** A callback kept by a feature (by action name) until it is removed. */
public abstract class CallbackContext {
    protected final String mAction;
    protected final Request mRequest;

    public CallbackContext(CallbackContextHolder holder, String action, Request request, boolean reserved) {
        mAction = action;
        mRequest = request;
    }

    public String getAction() {
        return mAction;
    }

    public Request getRequest() {
        return mRequest;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public abstract void callback(int code, Object data);
}

/*
 * Holds one script callback for a feature: the holder that keeps it, the action it answers, and
 * the request it came from. Subclasses decide in callback how a code and its data reach the
 * script.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

/** A callback kept by a feature (by action name) until it is removed. */
public abstract class CallbackContext {
    protected final CallbackContextHolder mHolder;
    protected final String mAction;
    protected final Request mRequest;
    protected final boolean mReserved;

    public CallbackContext(CallbackContextHolder holder, String action, Request request, boolean reserved) {
        mHolder = holder;
        mAction = action;
        mRequest = request;
        mReserved = reserved;
    }

    public String getAction() {
        return mAction;
    }

    public Request getRequest() {
        return mRequest;
    }

    public boolean isReserved() {
        return mReserved;
    }

    /**
     * Hook run after the holder stores this context; onDestroy runs when the holder replaces or
     * removes it. Both do nothing unless a subclass overrides them.
     */
    public void onCreate() {
    }

    public void onDestroy() {
    }

    public abstract void callback(int code, Object data);
}

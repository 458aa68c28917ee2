package app.account;

import app.account2.LoginCallback;
import util.Logger;
import util.MainThreadHandler;

/**
 * Forwards account data from the shared ServiceBinder to a single LoginCallback.
 * requestAccountData stores the callback and connects the binder. onAccountInfoResult then hands
 * name, openid, token and the new-token flag straight to that callback, either directly or through
 * a main-thread post depending on mInMainThread. Verify and disconnect events are ignored.
 */
public class OpenIdManager implements AccountEventListener {
    private static final String TAG = "GetOpenidAidl";
    public static OpenIdManager sInstance;
    public LoginCallback listener;
    public boolean mInMainThread = true;

    public OpenIdManager() {
        ServiceBinder.getInstance().registerListener(this);
    }

    /**
     * Lazily creates the instance under the class lock. The second null check stops two threads
     * that both passed the first check from creating two managers.
     */
    public static OpenIdManager getInstance() {
        if (sInstance == null) {
            synchronized (OpenIdManager.class) {
                if (sInstance == null) {
                    sInstance = new OpenIdManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int getListenerCount() {
        // Only one callback is held, so the count is 0 or 1. Each requestAccountData call replaces
        // the previous callback.
        return this.listener != null ? 1 : 0;
    }

    @Override
    public void onAccountInfoResult(final String accountName, final String openId, final String token, final boolean isNewToken) {
        Logger.d(TAG, "onAccountInfoResult mInMainThread: " + mInMainThread);
        // When true, the callback runs on the caller's thread. Otherwise the listener field is
        // read again when the posted task runs, so a callback replaced in the meantime is the one
        // that receives the result.
        if (mInMainThread) {
            if (this.listener != null) {
                this.listener.onLoginResult(accountName, openId, token, isNewToken);
            }
        } else {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "onAccountInfoResult, listener : " + (listener != null));
                    if (listener != null) {
                        listener.onLoginResult(accountName, openId, token, isNewToken);
                    }
                }
            });
        }
    }

    @Override
    public void onAccountVerifyStart(int stateHint, String fromContext, String appName) {
    }

    @Override
    public void onAccountVerifyResult(int stat, String msg, String fromContext) {
    }

    @Override
    public void onServiceDisconnected() {
    }

    public void requestAccountData(LoginCallback callback) {
        Logger.d(TAG, "getAccountData start:, inMainThread:" + true);
        mInMainThread = true;
        this.listener = callback;
        ServiceBinder.getInstance().connect();
        Logger.d(TAG, "getAccountData end");
    }
}

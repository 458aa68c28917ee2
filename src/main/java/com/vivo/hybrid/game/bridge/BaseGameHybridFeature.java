/*
 * Base for bridge features: it holds the context and callback given at construction, and
 * subclasses implement invoke.
 */
package com.vivo.hybrid.game.bridge;

import android.content.Context;

public abstract class BaseGameHybridFeature {

    public Context mContext;
    public HybridGameFeatureCallback mCallback;

    public BaseGameHybridFeature(Context context, HybridGameFeatureCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public abstract void invoke(String data);

    /**
     * Forwards the result code and message, and silently does nothing when no callback was given.
     */
    public void callback(int errCode, String errMsg) {
        if (mCallback != null) {
            mCallback.callback(errCode, errMsg);
        }
    }
}

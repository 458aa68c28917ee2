package com.vivo.hybrid.game.runtime.hapjs.bridge;

import android.text.TextUtils;

/** Hands a feature's response back to the script's callback; the JS bridge implements it. */
public abstract class HybridManager {
    public static boolean isValidCallback(String jsCallback) {
        return !TextUtils.isEmpty(jsCallback) && !"-1".equals(jsCallback);
    }

    public abstract void callback(PageContext pageContext, Response response, String jsCallback);
}

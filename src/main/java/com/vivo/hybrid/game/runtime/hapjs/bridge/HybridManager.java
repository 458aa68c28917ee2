package com.vivo.hybrid.game.runtime.hapjs.bridge;

import android.text.TextUtils;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;

/** Hands a feature's response back to the script's callback. */
public class HybridManager {
    public static boolean isValidCallback(String jsCallback) {
        return !TextUtils.isEmpty(jsCallback) && !"-1".equals(jsCallback);
    }

    public void callback(PageContext pageContext, Response response, String jsCallback) {
        GameJsRegister.getJsBridge().callback(jsCallback, response);
    }
}

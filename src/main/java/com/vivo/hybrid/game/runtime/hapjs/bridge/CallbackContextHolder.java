/*
 * Contract for holding callback contexts: add one, then remove it or run it by a string
 * identifier.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

public interface CallbackContextHolder {
    void putCallbackContext(CallbackContext callbackContext);

    void removeCallbackContext(String str);

    void runCallbackContext(String str, int i, Object obj);
}

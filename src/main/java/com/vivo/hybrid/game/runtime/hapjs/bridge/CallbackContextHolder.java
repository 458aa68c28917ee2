/*
 * Registers callback contexts, then runs one by action with a code and data, or removes it.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

public interface CallbackContextHolder {
    void putCallbackContext(CallbackContext callbackContext);

    void removeCallbackContext(String action);

    void runCallbackContext(String action, int code, Object data);
}

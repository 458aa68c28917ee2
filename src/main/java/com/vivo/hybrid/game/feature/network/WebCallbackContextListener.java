/*
 * Hooks through which a request task hands callback contexts back to its owning feature, and asks
 * it to store, remove or fire them by id.
 */
package com.vivo.hybrid.game.feature.network;

import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;

public interface WebCallbackContextListener {

    void onPutCallbackContext(CallbackContext callbackContext);
    void onPutProgressCallback(Request request);
    void onPutCompleteCallback(Request request);
    void onRemoveCallbackContext(String packageId);
    void onRunCallbackContext(String packageId, int status, Object result);
}

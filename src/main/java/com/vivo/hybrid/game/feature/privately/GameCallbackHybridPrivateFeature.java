/*
 * Keeps a registry of callback contexts keyed by action name and drives their lifecycle. A context
 * gets onCreate when registered, and onDestroy when it is replaced, removed or the feature is
 * disposed. Every change to the map happens under mCallbackLock. runCallbackContext holds the lock
 * only for the lookup and invokes the callback outside it.
 */
package com.vivo.hybrid.game.feature.privately;

import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackContextHolder;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GameCallbackHybridPrivateFeature extends GamePrivateFeature implements CallbackContextHolder {
    public Map<String, CallbackContext> mCallbackContexts = new ConcurrentHashMap<>();
    public final Object mCallbackLock = new Object();

    @Override
    public void dispose() {
        synchronized (mCallbackLock) {
            if (mCallbackContexts.isEmpty()) {
                return;
            }
            // The iterator's remove empties the map as it goes, after each context has been told
            // onDestroy.
            for (Iterator<Map.Entry<String, CallbackContext>> it = mCallbackContexts.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, CallbackContext> entry = it.next();
                CallbackContext callbackContext = entry.getValue();
                if (callbackContext != null) {
                    callbackContext.onDestroy();
                }
                it.remove();
            }
        }
    }

    @Override
    public void putCallbackContext(CallbackContext context) {
        String action = context.getAction();
        // Registering a second context for the same action first destroys and drops the old one,
        // so each action maps to at most one live context.
        removeCallbackContext(action);
        synchronized (mCallbackLock) {
            mCallbackContexts.put(action, context);
            // onCreate runs under the lock right after insertion, so a concurrent remove cannot
            // destroy the context before it is created.
            context.onCreate();
        }
    }

    @Override
    public void removeCallbackContext(String action) {
        synchronized (mCallbackLock) {
            CallbackContext callbackContext = mCallbackContexts.remove(action);
            if (callbackContext != null) {
                callbackContext.onDestroy();
            }
        }
    }

    @Override
    public void runCallbackContext(String action, int code, Object data) {
        CallbackContext callbackContext;
        synchronized (mCallbackLock) {
            callbackContext = mCallbackContexts.get(action);
        }
        if (callbackContext != null) {
            // Invoking outside the lock keeps a slow callback from blocking registration and
            // removal on other threads.
            callbackContext.callback(code, data);
        }
    }
}

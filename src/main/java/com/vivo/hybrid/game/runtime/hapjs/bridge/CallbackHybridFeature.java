/*
 * Keeps at most one callback context per action name in a concurrent map and forwards later
 * results to it. Storing, replacing, removing and disposing all go through that map, so each
 * context that leaves it gets onDestroy.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A feature that keeps callbacks by action name and runs them later. */
public abstract class CallbackHybridFeature extends AbstractHybridFeature implements CallbackContextHolder {
    protected final Map<String, CallbackContext> mCallbackContexts = new ConcurrentHashMap<>();

    @Override
    public void putCallbackContext(CallbackContext callbackContext) {
        // A second put for the same action replaces the first, and the replaced context is
        // destroyed before the new one's onCreate runs.
        CallbackContext old = mCallbackContexts.put(callbackContext.getAction(), callbackContext);
        if (old != null) {
            old.onDestroy();
        }
        callbackContext.onCreate();
    }

    @Override
    public void removeCallbackContext(String action) {
        CallbackContext old = mCallbackContexts.remove(action);
        if (old != null) {
            old.onDestroy();
        }
    }

    @Override
    public void runCallbackContext(String action, int code, Object data) {
        CallbackContext context = mCallbackContexts.get(action);
        if (context != null) {
            context.callback(code, data);
        }
    }

    @Override
    public void dispose() {
        // Removing keys while looping over keySet does not throw here, because ConcurrentHashMap's
        // iterators tolerate concurrent changes.
        for (String action : mCallbackContexts.keySet()) {
            removeCallbackContext(action);
        }
    }
}

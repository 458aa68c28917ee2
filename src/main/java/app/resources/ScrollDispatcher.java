/*
 * Holds scroll listeners and forwards each scroll change to all non-null ones in the order they
 * were added.
 */
package app.resources;

import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

public class ScrollDispatcher {
    public CopyOnWriteArrayList<OnScrollChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void dispatchScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Iterates a snapshot of the list, so adds or clears made during dispatch take effect from
        // the next call.
        for (OnScrollChangeListener listener : listeners) {
            if (listener != null) {
                listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per change.
     */
    public void addListener(OnScrollChangeListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
}

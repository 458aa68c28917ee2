package app.resources;

/**
 * Lets a scrollable component accept listeners for changes to its scroll offsets.
 */
public interface ScrollListenerRegistrar {
    void addOnScrollChangedListener(OnScrollChangeListener listener);
}

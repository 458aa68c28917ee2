/*
 * A callback with a single method, onNetworkChanged, that takes no arguments.
 */
package callback;

public interface NetworkStateCallback {
    void onNetworkChanged();
}

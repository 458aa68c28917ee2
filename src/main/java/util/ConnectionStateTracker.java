// Told when the store's download service is bound and unbound; nothing asks for that state.
package util;

public class ConnectionStateTracker {
    private static final ConnectionStateTracker INSTANCE = new ConnectionStateTracker();

    public static ConnectionStateTracker getInstance() {
        return INSTANCE;
    }

    public void onServiceConnected() {
    }

    public void onServiceDisconnected() {
    }
}

// Keeps whether the store's download service is bound.
package util;

public class ConnectionStateTracker {
    private static final ConnectionStateTracker INSTANCE = new ConnectionStateTracker();
    /**
     * Volatile, so a change made on the thread that runs the service callbacks is seen at once by
     * any thread that reads it.
     */
    private volatile boolean connected;

    public static ConnectionStateTracker getInstance() {
        return INSTANCE;
    }

    public void onServiceConnected() {
        connected = true;
    }

    public void onServiceDisconnected() {
        connected = false;
    }
}

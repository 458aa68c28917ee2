/* Stand-in for the app store's open-interface client SDK (outside code, not served by any registry). */
package api;

public interface ConnectCallback {
    void onConnectResult(int connectResult, String connectMsg);
}

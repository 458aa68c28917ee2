package platform.game.jovi.sdk;

/** Stand-in for the voice assistant SDK's listener: speech and understanding results, service state. */
public interface JoviListener {
    void onAsrResult(String result);

    void onNluResult(String result);

    void onServiceConnected(boolean connected);

    void onServiceDisconnected();

    void onStatusChanged(int status);
}

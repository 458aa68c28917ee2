package platform.game.jovi.sdk;

import android.content.Context;

/**
 * Stand-in for the voice assistant SDK. The assistant app is not on this device: voice is not
 * supported, init connects to no service, and requests and recognition do nothing.
 */
public final class JoviManager {
    private static final JoviManager INSTANCE = new JoviManager();

    private JoviManager() {
    }

    public static JoviManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, JoviListener listener) {
    }

    public boolean isSupport(Context context) {
        return false;
    }

    public void release() {
    }

    public void request(String command, boolean isFloat) {
    }

    public void startRecognize() {
    }

    public void stopRecognize() {
    }
}

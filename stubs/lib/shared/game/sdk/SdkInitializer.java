// Stand-in for the game SDK's initialiser in a card host: the SDK is not in this build.
package lib.shared.game.sdk;

import android.app.Application;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Application application) {
    }
}

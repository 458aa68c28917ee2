// Stand-in for the report SDK's initialiser in a card host: nothing is reported in this build.
package lib.shared.game.sdk.net;

import android.content.Context;

public final class ReportInitializer {
    private ReportInitializer() {
    }

    public static void init(Context context) {
    }
}

// Stand-in for the JS runtime wrapper's start/stop statistics sender: nothing is sent in this build.
package sdk.game.engine.core.service;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

public final class GameStatReporter {
    private GameStatReporter() {
    }

    public static void report(Context context, AppInfo appInfo, int type) {
    }
}

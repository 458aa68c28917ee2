// Stand-in for the platform's quit-dialog config: its config file comes from the platform's config
// server, which this build doesn't reach, so there is no file and its content is empty.
package lib.hybrid.runtime.game.qgame.config;

import android.content.Context;

public final class QuitDialogConfig {
    private QuitDialogConfig() {
    }

    public static String getConfig(Context context) {
        return "";
    }
}

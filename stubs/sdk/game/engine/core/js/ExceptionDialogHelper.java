// Stand-in for the JS runtime wrapper's script-exception dialog: nothing is shown in this build.
package sdk.game.engine.core.js;

import android.app.Activity;

import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

public final class ExceptionDialogHelper {
    private ExceptionDialogHelper() {
    }

    public static void show(Activity activity, AppInfo appInfo, String message) {
    }
}

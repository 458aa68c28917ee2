// Stand-in for the JS runtime wrapper's script-exception dialog: the script's error goes on, on the UI thread, to
// the running game view's own exception dialog.
package sdk.game.engine.core.js;

import android.app.Activity;

import com.vivo.hybrid.game.GameRootView;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

public final class ExceptionDialogHelper {
    private ExceptionDialogHelper() {
    }

    public static void show(Activity activity, AppInfo appInfo, String message) {
        GameRootView view = GameRuntime.getInstance().getGameRootView();
        if (activity != null && view != null) {
            activity.runOnUiThread(() -> view.showExceptionDialog(new Exception(message)));
        }
    }
}

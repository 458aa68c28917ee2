package minigame.upgrade.listener;

import android.app.Activity;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

/**
 * Exit callback of the launcher's upgrade query: when the upgrade flow asks the app to close (a
 * forced upgrade that is refused or fails), the activity that started the query is finished.
 */
public class UpgradeFailureHandler implements OnExitApplicationCallback {
    private final Activity activity;

    public UpgradeFailureHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onExitApplication() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}

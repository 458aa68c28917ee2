package minigame.upgrade.listener;

import android.app.Activity;

import com.vivo.ic.VLog;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Answer of the launcher's upgrade query: hands it to the library's download step, as
 * app.font.util.UpgradeHelper does, with the failure handler as the exit callback.
 */
public class UpgradeProgressCallback implements OnUpgradeQueryListener {
    private final UpgradeFailureHandler failureHandler;

    public UpgradeProgressCallback(Activity activity, UpgradeFailureHandler failureHandler) {
        this.failureHandler = failureHandler;
    }

    @Override
    public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
        VLog.d("UpgradeProgressCallback", "upgrade query answered " + (appUpdateInfo == null ? null : appUpdateInfo.stat));
        UpgrageModleHelper.getInstance().doDownloadProgress(appUpdateInfo, failureHandler);
    }
}

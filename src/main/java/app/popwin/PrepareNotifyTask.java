/*
 * Worker-thread step that decides where prepareNotify runs. With the sub-thread switch on, it
 * calls prepareNotify right away on the current thread, and on a RuntimeException it posts a
 * RetryPrepareTask to the main thread. With the switch off, it posts a UiThreadPrepareTask to the
 * main thread with no delay. Both the direct call and the posted tasks use the NotifyManager
 * singleton.
 */
package app.popwin;

import com.vivo.pointsdk.bean.SdkTaskNotify;

import util.Logger;
import util.Task;
import app.pointmanager.PointManager;

public class PrepareNotifyTask extends Task {
    public final NotifyManager notifyManager;
    public final SdkTaskNotify notify;
    public final String actionId;
    public final String sessionTag;

    public PrepareNotifyTask(NotifyManager notifyManager,
                             SdkTaskNotify notify,
                             String actionId, String sessionTag) {
        this.notifyManager = notifyManager;
        this.notify = notify;
        this.actionId = actionId;
        this.sessionTag = sessionTag;
    }

    @Override
    public void run() {
        if (PointManager.getInstance().isSubThreadSnackbarInit()) {
            try {
                Logger.warn(NotifyManager.TAG,
                        "sub-thread snackbar init optimization switch on. init notify in sub-thread.");
                NotifyManager.getInstance().prepareNotify(notify, actionId, sessionTag);
                return;
            } catch (RuntimeException e) {
                Logger.error(NotifyManager.TAG,
                        "try call prepareNotify in sub thread failed. retry in ui thread.");
                PointManager.getInstance().postToMainThreadDelayed(new RetryPrepareTask(this), 0);
                return;
            }
        }
        Logger.warn(NotifyManager.TAG,
                "sub-thread snackbar init optimization switch off. init notify in ui thread.");
        PointManager.getInstance().postToMainThreadDelayed(new UiThreadPrepareTask(this), 0);
    }
}

/*
 * Main-thread task posted after a successful points collect. It calls onReceivePoints on every
 * registered listener with the captured points and isSync true. It does not check the amount
 * itself; its caller posts it only when points is above 0.
 */
package app.popwin;

import java.util.Set;

import ui.PointTaskListener;

import util.Logger;
import util.Task;
import app.pointmanager.PointManager;

public class ReceivePointsTask extends Task {
    public final PointsReceiveCallback callback;

    public ReceivePointsTask(PointsReceiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Set<PointTaskListener> taskListeners = PointManager.getInstance().getPointTaskListeners();
        for (PointTaskListener taskListener : taskListeners) {
            Logger.info(NotifyManager.TAG, "give onReceivePoints callback. points: " + callback.points + "; isSync: "
                    + true + "; callback: " + taskListener);
            taskListener.onReceivePoints(callback.points, true);
        }
    }
}

/*
 * Main-thread form of PrepareNotifyTask, used when the sub-thread switch is off; it runs
 * prepareNotify with that task's values.
 */
package app.popwin;

import util.Task;

public class UiThreadPrepareTask extends Task {
    public final PrepareNotifyTask prepareTask;

    public UiThreadPrepareTask(PrepareNotifyTask prepareTask) {
        this.prepareTask = prepareTask;
    }

    @Override
    public void run() {
        NotifyManager.getInstance().prepareNotify(prepareTask.notify,
                prepareTask.actionId, prepareTask.sessionTag);
    }
}

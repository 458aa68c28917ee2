/*
 * Main-thread retry, posted when prepareNotify throws on a worker thread; it runs prepareNotify
 * again with the original task's values.
 */
package app.popwin;

import util.Task;

public class RetryPrepareTask extends Task {
    public final PrepareNotifyTask prepareTask;

    public RetryPrepareTask(PrepareNotifyTask prepareTask) {
        this.prepareTask = prepareTask;
    }

    @Override
    public void run() {
        NotifyManager.getInstance().prepareNotify(prepareTask.notify,
                prepareTask.actionId, prepareTask.sessionTag);
    }
}

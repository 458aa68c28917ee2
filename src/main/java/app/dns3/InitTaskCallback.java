/*
 * After SDK startup succeeds, refreshes the network name from a fresh build of the dispatcher's
 * settings, and on mobile networks the current operator, using the task's context.
 */
package app.dns3;

import app.device.NetworkUtils;

import startup.InitCallback;

public class InitTaskCallback implements InitCallback {
    private final InitTask task;

    public InitTaskCallback(InitTask initTask) {
        this.task = initTask;
    }

    @Override
    public void onSuccess() {
        NetworkUtils.updateNetworkName(task.context, DnsDispatcher.getSettings(task.dispatcher).build());
        if (NetworkUtils.isMobileNetwork()) {
            NetworkUtils.updateCurrentOperator(task.context);
        }
    }
}

package runtime.platform.sdk.task;

// Stand-in for the quick-app SDK's restart after the platform app was replaced (the SDK is not in
// this tree): the host activity that shows a quick app is recreated.

import android.content.BroadcastReceiver;

import runtime.platform.sdk.AppManager;

public final class RestartTask implements Runnable {
    public RestartTask(BroadcastReceiver receiver) {
    }

    @Override
    public void run() {
        AppManager.getInstance().restart();
    }
}

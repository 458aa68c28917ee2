/*
 * Main-thread task that runs after a points request fails with code 1010. It passes the open id
 * and token captured by that request's callback to every registered user-token callback, and does
 * nothing when no callbacks are registered.
 */
package app.popwin;

import java.util.Set;

import callback.UserTokenCallback;

import util.CollectionUtils;
import util.Task;
import app.pointmanager.PointManager;

public class ListenerNotifyTask extends Task {
    public final PointsReceiveCallback callback;

    public ListenerNotifyTask(PointsReceiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Set<UserTokenCallback> userTokenCallbacks = PointManager.getInstance().getUserTokenCallbacks();
        if (CollectionUtils.isNotEmpty(userTokenCallbacks)) {
            for (UserTokenCallback callback2 : userTokenCallbacks) {
                callback2.onTokenExpired(callback.openId, callback.token);
            }
        }
    }
}

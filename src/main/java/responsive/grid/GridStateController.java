/*
 * Keeps a host's current responsive state and the state from before the last configuration change.
 * attachHost must run first: it stores the host, builds the state from the host's Activity or,
 * failing that, its Context, copies it into baseState and pushes it with applyState. Each
 * onConfigurationChanged snapshots the old state into baseState, rebuilds the current one, and
 * reports to the host whether the two match.
 */
package responsive.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class GridStateController {

    public ResponsiveHost host;
    public ResponsiveState currentState;
    /**
     * Final and updated in place by copyFrom, so holders of this reference see each new snapshot.
     */
    public final ResponsiveState baseState = new ResponsiveState();

    /**
     * The snapshot must come before recomputing; otherwise baseState would equal the new state and
     * the comparison would always report a match.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // 保存上一个状态
        baseState.copyFrom(currentState);

        // 来源判断：activity / context
        if (getHostActivity() != null) {
            currentState = ResponsiveStateUtils.fromActivity(getHostActivity());
        } else {
            Context context = getHostContext();
            // With neither an Activity nor a Context, currentState keeps its previous value.
            if (context != null) {
                currentState = ResponsiveStateUtils.fromContext(context);
            }
        }

        // 状态已计算，通知宿主
        notifyHost(newConfig, currentState);
    }

    public void attachHost(ResponsiveHost host) {
        this.host = host;
        // 基于宿主的环境初始化状态
        Activity activity = getHostActivity();
        if (activity != null) {
            currentState = ResponsiveStateUtils.fromActivity(activity);
        } else {
            Context context = getHostContext();
            if (context != null) {
                currentState = ResponsiveStateUtils.fromContext(context);
            }
        }

        baseState.copyFrom(currentState);

        // 通知组件布局
        if (this.host != null) {
            this.host.applyState(currentState);
        }
    }

    public Activity getHostActivity() {
        return host != null ? host.getResponsiveSubject() : null;
    }

    public Context getHostContext() {
        return host != null ? host.getResponsiveContext() : null;
    }

    public ResponsiveState getCurrentState() {
        return currentState;
    }

    /**
     * 判断两个ResponsiveState是否相同
     */
    public boolean isSameState(ResponsiveState state1, ResponsiveState state2) {
        // A missing state counts as different, so the result is false.
        if (state1 == null || state2 == null) {
            return false;
        }
        // Only these five getters decide sameness; any other field of the state is ignored.
        return state1.getDeviceType() == state2.getDeviceType() &&
                state1.getWindowStatus() == state2.getWindowStatus() &&
                state1.getWindowOrientation() == state2.getWindowOrientation() &&
                state1.getWindowWidth() == state2.getWindowWidth() &&
                state1.getWindowHeight() == state2.getWindowHeight();
    }

    /**
     * 通知宿主，状态已变更
     */
    public void notifyHost(Configuration configuration, ResponsiveState state) {
        if (host != null) {
            // 判断当前state和baseState是否相同（baseState在onConfigurationChanged中被更新）
            boolean isStateNearly = isSameState(currentState, baseState);
            // The flag is true when the compared fields are unchanged. It compares the field
            // currentState, not the state argument.
            host.notifyConfigurationChanged(configuration, state, isStateNearly);
        }
    }
}

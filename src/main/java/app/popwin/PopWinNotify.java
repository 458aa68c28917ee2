/*
 * Popup alert for one notification. It holds the top view weakly along with the notification's
 * ids, URL and points. Callers chain create, setType, setListener and show; show asks the base
 * class for a delay and either hands the popup to PopWinManager or cancels it.
 */
package app.popwin;

import android.view.View;

import com.vivo.pointsdk.PointSdk;

import java.lang.ref.WeakReference;

import util.CloseUtils;

public class PopWinNotify extends PointUiAlert {
    /**
     * A weak reference, so the popup does not keep the view alive. It starts holding null and
     * getView can return null.
     */
    public WeakReference<View> viewRef;
    public PopWinListener listener;

    public String actionId;
    public String sessionTag;
    public String popWinUrl;
    public long points;
    public String taskId;

    /**
     * Starts true, and nothing in this class changes it.
     */
    public boolean visible = true;

    public PopWinNotify(String actionId, String sessionTag, String popWinUrl, long points, String taskId) {
        super(3);

        // If there is no SDK context or no top view, the constructor returns here: the view stays
        // null and the ids, URL and points keep their defaults.
        viewRef = new WeakReference<>(null);
        if (PointSdk.getInstance().getContext() == null) {
            return;
        }

        View view = CloseUtils.getTopView();
        if (view == null) {
            return;
        }
        viewRef = new WeakReference<>(view);

        this.actionId = actionId;
        this.taskId = taskId;
        this.sessionTag = sessionTag;
        this.popWinUrl = popWinUrl;
        this.points = points;
    }

    public static PopWinNotify create(String actionId, String sessionTag, String popWinUrl, long points, String taskId) {
        return new PopWinNotify(actionId, sessionTag, popWinUrl, points, taskId);
    }

    public PopWinNotify setType(int type) {
        this.displayMode = type;
        return this;
    }

    public PopWinNotify setListener(PopWinListener listener) {
        this.listener = listener;
        return this;
    }

    public void clearView() {
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    public PopWinListener getListener() {
        return this.listener;
    }

    public View getView() {
        return (viewRef == null) ? null : viewRef.get();
    }

    public String getActionId() {
        return actionId;
    }

    public String getSessionTag() {
        return sessionTag;
    }

    public String getPopWinUrl() {
        return popWinUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void show() {
        int queriedDelayMillis = super.queryShowDelay();
        // Delays up to and including 5000 ms are shown after that delay. For example, 5001 ms
        // cancels the popup.
        if (queriedDelayMillis <= 5000) {
            showDelayed(queriedDelayMillis);
        } else {
            super.notifyCanceled();
        }
    }

    public void showDelayed(int delayedMillis) {
        PopWinManager.getInstance().showPopWin(this, delayedMillis);
    }

    public abstract static class PopWinListener {
        /**
         * Callback when an action is performed on the popwin.
         *
         * @param action   action id: 0 close, 1 receive points, 2 page jump.
         * @param dest     jump destination.
         * @param jumpType jump type handed to the page jump callback.
         */
        public abstract void onAction(int action, String dest, int jumpType);
    }
}

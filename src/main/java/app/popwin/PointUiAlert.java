/*
 * Base for points alerts: gives each alert a type and a random id, and relays its events to every
 * AlertCallback registered with PointManager. notifyCanceled, notifyAfterShow, notifyClick and
 * notifyDismiss pass the id and type straight through. queryShowDelay also collects a delay from
 * each listener and returns the largest. Subclasses call these as an alert moves from pending to
 * shown to gone.
 */
package app.popwin;

import java.util.Set;
import java.util.UUID;

import ui.AlertCallback;
import app.pointmanager.PointManager;
import util.CollectionUtils;
import util.Logger;

public abstract class PointUiAlert {

    /**
     * Stays -1 until a subclass writes it, as PointSnackBar.setOffset does.
     */
    public int position = -1;

    /**
     * Defaults to 0. PointToast sets it in its constructor and passes it to PopWinReporter.
     */
    public int displayMode = 0;

    public int alertType;

    public String alertId;

    public PointUiAlert(int alertType) {
        this.alertType = alertType;
        // A random UUID with its dashes removed, giving a 32-character hex string, so listeners
        // can match all events of one alert.
        alertId = UUID.randomUUID().toString().replaceAll("-", "");
        Logger.info("PointUiAlert",
                    "initialize Point UI Alert. id: " + alertId + "; type: " + alertType + "; instance: " + this.toString());
    }

    /**
     * 获取弹窗唯一标识
     */
    public String getAlertId() {
        return alertId;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void notifyCanceled() {
        Logger.info("PointUiAlert", "onAlertCanceled called");
        // The listener set is fetched anew on each call. If isNotEmpty is false, nothing is
        // called, and an exception from one listener stops the loop and reaches the caller.
        final Set<AlertCallback> callbackSet = PointManager.getInstance().getPointUiListeners();
        if (CollectionUtils.isNotEmpty(callbackSet)) {
            for (AlertCallback callback : callbackSet) {
                Logger.info(
                        "PointUiAlert",
                        "call on alert canceled. alertId: " + alertId + " alertType: " + alertType + "; callback: " + callback);
                callback.onAlertCanceled(alertId, alertType);
            }
        }
    }

    public void notifyAfterShow() {
        Logger.info("PointUiAlert", "afterAlertShow called");
        final Set<AlertCallback> callbackSet = PointManager.getInstance().getPointUiListeners();
        if (CollectionUtils.isNotEmpty(callbackSet)) {
            for (AlertCallback callback : callbackSet) {
                Logger.info(
                        "PointUiAlert",
                        "call after alert shown. alertId: " + alertId + " alertType: " + alertType + "; callback: " + callback);
                callback.afterAlertShown(alertId, alertType);
            }
        }
    }

    public int queryShowDelay() {
        Logger.info("PointUiAlert", "beforeAlertShow called");
        final Set<AlertCallback> callbackSet = PointManager.getInstance().getPointUiListeners();
        int delayMs = 0;
        if (CollectionUtils.isNotEmpty(callbackSet)) {
            for (AlertCallback callback : callbackSet) {
                Logger.info(
                        "PointUiAlert",
                        "call before alert show. alertId: " + alertId + " alertType: " + alertType + "; callback: " + callback);
                // Each listener returns the delay it wants, in milliseconds. Zero means no wait.
                int delay = callback.beforeAlertShow(alertId, alertType);
                if (delay != 0) {
                    Logger.info("PointUiAlert", "host app require alert delay: " + delay + "ms. by callback: " + callback);
                }
                // 负值视为无限延时
                if (delay < 0) {
                    // A negative reply becomes Integer.MAX_VALUE, which always exceeds the 5000 ms
                    // limit PointToast applies, so one negative reply stops the show.
                    delay = Integer.MAX_VALUE;
                }
                // The largest reply wins. For example, replies of 200, 800 and 0 give 800, while
                // 200 and -1 give Integer.MAX_VALUE.
                delayMs = Math.max(delayMs, delay);
            }
        }
        // Values above 5000 are logged as a cancel, but the raw value is still returned and the
        // caller decides.
        Logger.info("PointUiAlert", "final alert delay: " + ((delayMs > 5000) ? "cancel show." : delayMs));
        return delayMs;
    }

    public void notifyClick(int action) {
        Logger.info("PointUiAlert", "onAlertClick called");
        final Set<AlertCallback> callbackSet = PointManager.getInstance().getPointUiListeners();
        if (CollectionUtils.isNotEmpty(callbackSet)) {
            for (AlertCallback callback : callbackSet) {
                Logger.info(
                        "PointUiAlert",
                        "call on alert clicked. alertId: "
                                + alertId
                                + " alertType: "
                                + alertType
                                + "; clickType: "
                                + action
                                + "; callback: "
                                + callback);
                // The click action code is passed through unchanged to each listener.
                callback.onAlertClick(alertId, alertType, action);
            }
        }
    }

    public void notifyDismiss() {
        Logger.info("PointUiAlert", "onAlertDismiss called");
        final Set<AlertCallback> callbackSet = PointManager.getInstance().getPointUiListeners();
        if (CollectionUtils.isNotEmpty(callbackSet)) {
            for (AlertCallback callback : callbackSet) {
                Logger.info(
                        "PointUiAlert",
                        "call on alert dismissed. alertId: " + alertId + " alertType: " + alertType + "; callback: " + callback);
                callback.onAlertDismissed(alertId, alertType);
            }
        }
    }

}

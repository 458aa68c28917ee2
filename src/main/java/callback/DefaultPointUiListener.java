package callback;

import ui.AlertCallback;

/** The UI listener that the points code always holds: it lets every alert show at once and does nothing on its events. */
public class DefaultPointUiListener implements AlertCallback {
    @Override
    public int beforeAlertShow(String alertId, int alertType) {
        return 0;
    }

    @Override
    public void afterAlertShown(String alertId, int alertType) {
    }

    @Override
    public void onAlertDismissed(String alertId, int alertType) {
    }

    @Override
    public void onAlertClick(String alertId, int alertType, int clickType) {
    }

    @Override
    public void onAlertCanceled(String alertId, int alertType) {
    }
}

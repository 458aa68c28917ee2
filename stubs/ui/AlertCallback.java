/* Stand-in for the vendor points SDK (not served by any registry): callbacks around the SDK's alerts. */
package ui;

public interface AlertCallback {
    int beforeAlertShow(String alertId, int alertType);

    void afterAlertShown(String alertId, int alertType);

    void onAlertDismissed(String alertId, int alertType);

    void onAlertClick(String alertId, int alertType, int clickType);

    void onAlertCanceled(String alertId, int alertType);
}

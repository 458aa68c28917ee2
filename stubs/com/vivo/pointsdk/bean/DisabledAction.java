/* Stand-in for the vendor points SDK (not served by any registry): an action whose upload the server turned off until a time. */
package com.vivo.pointsdk.bean;

public class DisabledAction {
    private final String actionId;
    private final String token;
    private final boolean disable;
    private final long disableUntil;

    public DisabledAction(String actionId, String token, boolean disable, long disableUntil) {
        this.actionId = actionId;
        this.token = token;
        this.disable = disable;
        this.disableUntil = disableUntil;
    }

    public String getToken() {
        return token;
    }

    public boolean isDisable() {
        return disable;
    }

    public long getDisableUntil() {
        return disableUntil;
    }
}

/*
 * Stand-in for the vendor union (sign-in and payment) SDK's init options; the SDK is not served
 * by any registry.
 */
package com.vivo.unionsdk.open;

public class VivoConfigInfo {
    private boolean showAssit;
    private boolean selfCheck;
    private int appType;

    public void setShowAssit(boolean showAssit) {
        this.showAssit = showAssit;
    }

    public void setSelfCheck(boolean selfCheck) {
        this.selfCheck = selfCheck;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}

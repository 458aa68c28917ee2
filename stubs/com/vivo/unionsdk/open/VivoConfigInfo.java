/*
 * Stand-in for the vendor union (sign-in and payment) SDK's init options; the SDK is not served
 * by any registry.
 */
package com.vivo.unionsdk.open;

public class VivoConfigInfo {

    public void setShowAssit(boolean showAssit) {
    }

    public void setSelfCheck(boolean selfCheck) {
    }

    public void setAppType(int appType) {
    }
}

/* Stand-in for the vendor ad SDK (not served by any registry): why an ad request failed. */
package com.vivo.mobilead.model;

public class VivoAdError {
    /** No ad was filled: the only answer of this stand-in's ad server. */
    public static final int NO_AD = 108;
    private final int errorCode;
    private final String errorMsg;

    public VivoAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + errorCode + ", msg=" + errorMsg + "}";
    }
}

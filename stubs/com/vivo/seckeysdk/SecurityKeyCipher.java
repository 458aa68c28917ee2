/*
 * Stand-in for the vendor security-key SDK (not served by any registry). Its keys are not on this
 * machine: params go out as they are and responses come back as they are; nothing is decoded.
 */
package com.vivo.seckeysdk;

import android.content.Context;

import java.util.Map;

public class SecurityKeyCipher {
    public static SecurityKeyCipher getInstance(Context context) {
        return new SecurityKeyCipher();
    }

    public void setCipherMode(int mode) {
    }

    public Map<String, String> toSecurityMap(Map<String, String> params, int keyGroup) {
        return params;
    }

    public String decryptResponse(String data) {
        return data;
    }
}

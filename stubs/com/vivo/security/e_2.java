/*
 * Stand-in for the vendor security SDK's request signer, kept under the obfuscated name its callers
 * use (the SDK is not served, so the real name cannot be looked up). The SDK's keys are not on this
 * machine, so no signature is made: it gives an empty string.
 */
package com.vivo.security;

import android.content.Context;

import java.util.Map;

public final class e_2 {
    private e_2() {
    }

    public static String e(Context context, Map<String, String> params) {
        return "";
    }
}

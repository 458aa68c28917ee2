/*
 * Stand-in for the vendor device-identifier (OAID/VAID/AAID) SDK, not served by any registry:
 * the identifier service is not on this device, so it is unsupported and every id is null.
 */
package com.vivo.identifier;

import android.content.Context;

public final class IdentifierManager {
    private IdentifierManager() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static String getVAID(Context context) {
        return null;
    }

    public static String getAAID(Context context) {
        return null;
    }
}

/*
 * Stand-in for the vendor security SDK's initializer, kept under the obfuscated name its caller
 * uses (the SDK is not served, so the real name cannot be looked up). Without the SDK's native
 * part there is nothing to initialize: it reports not initialized.
 */
package com.vivo.security;

import android.content.Context;

public final class c_2 {
    private c_2() {
    }

    public static boolean a(Context context) throws JVQException {
        return false;
    }
}

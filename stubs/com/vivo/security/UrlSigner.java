/*
 * Stand-in for the vendor security SDK's URL signer (the SDK is not served). It holds no keys and
 * signs nothing: the signature is empty.
 */
package com.vivo.security;

import android.content.Context;

public final class UrlSigner {
    private UrlSigner() {
    }

    public static String sign(Context context, String url) {
        return "";
    }
}

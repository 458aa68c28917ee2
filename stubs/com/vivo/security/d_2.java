/*
 * Stand-in for the vendor security SDK's cipher, kept under the obfuscated name its caller uses (the
 * SDK is not served). It holds no keys: URLs, form fields and strings come back unchanged.
 */
package com.vivo.security;

import android.content.Context;

import java.util.Map;

public final class d_2 {
    public d_2(Context context) {
    }

    public String i(String url) {
        return url;
    }

    public Map<String, String> g(Map<String, String> params) {
        return params;
    }

    public String h(String plain) {
        return plain;
    }

    public String c(String encrypted) {
        return encrypted;
    }

    public String b(String encoded) {
        return encoded;
    }
}

/* Stand-in for the vendor security SDK's cookie signer (not served by any registry): signs the params, sorted by key, through UrlSigner. */
package com.vivo.security;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public final class CookieValueGenerator {
    private CookieValueGenerator() {
    }

    public static String generate(Context context, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return UrlSigner.sign(context, sb.toString());
    }
}

/*
 * Stand-in for the vendor security SDK's request signer (not served by any registry). The SDK's
 * key is not on this machine: the signature is the SHA-256 of the signed text, in hex, which the
 * content server stand-in does not check.
 */
package com.vivo.security;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class UrlSigner {
    private UrlSigner() {
    }

    public static String sign(Context context, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the vendor security SDK's cipher (not served by any registry). The SDK's keys are not
 * on this machine: URLs and post params go out as they are (the content server stand-in reads them
 * plain); strings that the app stores are wrapped in this stand-in's own reversible form ("sc1:" and
 * Base64), and any string not in that form, the code's own and the server's, is returned unchanged.
 */
package com.vivo.security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SecurityCipher {
    private static final String PREFIX = "sc1:";

    public SecurityCipher(Context context) {
    }

    public String encodeUrl(String url) {
        return url;
    }

    public Map<String, String> aesEncryptPostParams(Map<String, String> params) {
        return params;
    }

    public String aesEncryptString(String plain) {
        return PREFIX + Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String aesDecryptString(String text) {
        if (!text.startsWith(PREFIX)) {
            return text;
        }
        return new String(Base64.decode(text.substring(PREFIX.length()), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public String decodeString(String text) {
        return aesDecryptString(text);
    }
}

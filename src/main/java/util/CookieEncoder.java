/*
 * Null becomes an empty string; otherwise form encoding turns a space into '+' and other reserved
 * characters into %XX, so "a b&c" becomes "a+b%26c".
 */
package util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodes a cookie value (UTF-8, URL form). */
public final class CookieEncoder {
    private CookieEncoder() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

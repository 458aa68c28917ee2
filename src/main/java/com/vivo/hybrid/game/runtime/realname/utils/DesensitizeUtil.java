package com.vivo.hybrid.game.runtime.realname.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * Utils that deal with String, used to desensitize.
 */
public class DesensitizeUtil {
    /**
     * Retain the front leftLength characters and rightLength characters of the string,
     * the rest are replaced by *
     *
     * @param str         the string to be processed
     * @param leftLength  the number of characters to the left
     * @param rightLength the number of characters to the right
     */
    public static String around(String str, int leftLength, int rightLength) {
        // Blank input, including whitespace-only, yields an empty string rather than a masked one.
        if (StringUtils.isBlank(str)) {
            return "";
        }
        else {
            // The right part is padded with stars up to the length left after the left part,
            // so the output keeps the input length: "13812345678" with 3 and 4 gives "138" +
            // "****5678" = "138****5678".
            String leftPart = StringUtils.left(str, leftLength);
            int rest = StringUtils.length(str) - leftPart.length();
            return leftPart.concat(StringUtils
                    .leftPad(StringUtils.right(str, Math.min(rightLength, rest)), rest, "*"));
        }
    }

    /**
     * Keep the left leftLength characters of the string, the rest are replaced by *
     *
     * @param str        the string to be processed
     * @param leftLength the number of characters to the left
     */
    public static String left(String str, int leftLength) {
        if (StringUtils.isBlank(str)) {
            return "";
        }
        else {
            // The stars fill up to the input length: "abcdef" with 2 gives "ab****".
            return StringUtils.rightPad(StringUtils.left(str, leftLength), StringUtils.length(str), "*");
        }
    }

    /**
     * Keep the right rightLength characters of the string, the rest are replaced by *
     *
     * @param str         the string to be processed
     * @param rightLength the number of characters to the right
     */
    public static String right(String str, int rightLength) {
        if (StringUtils.isBlank(str)) {
            return "";
        }
        else {
            // "abcdef" with 2 gives "****ef".
            return StringUtils.leftPad(StringUtils.right(str, rightLength), StringUtils.length(str), "*");
        }
    }
}

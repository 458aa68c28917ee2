/*
 * Hashes strings to lowercase hex digests with an optional salt, going through a chain: md5,
 * md5WithSalt, hashString (UTF-8 encoding), hashBytesToHex, digestBytes, then toHexString. Blank
 * input, an unknown algorithm or any encoding error all end as an empty string, never an
 * exception.
 */
package com.vivo.minigamecenter.video.track;

import java.security.MessageDigest;

public class DigestUtils {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String hashString(String srcStr, String salt, String digestAlgorithm) {
        if (isEmpty(srcStr)) {
            return "";
        }
        try {
            byte[] saltBytes = null;
            // A blank salt counts as no salt.
            if (!isEmpty(salt)) {
                saltBytes = salt.getBytes("utf-8");
            }
            return hashBytesToHex(srcStr.getBytes("utf-8"), saltBytes, digestAlgorithm);
        } catch (Exception e) {
            return "";
        }
    }

    public static String hashBytesToHex(byte[] srcBytes, byte[] salt, String digestAlgorithm) {
        byte[] digestBytes = digestBytes(srcBytes, salt, digestAlgorithm);
        if (digestBytes == null) {
            return "";
        }
        return toHexString(digestBytes, 0, digestBytes.length);
    }

    public static byte[] digestBytes(byte[] data, byte[] salt, String digestAlgorithm) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            md.update(data);
            // The salt is fed after the data, so the result is the hash of data followed by salt.
            byte[] hash = (salt == null || salt.length == 0) ? md.digest() : md.digest(salt);
            md.reset();
            return hash;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, so hashing "  " yields "".
        return str == null || str.trim().length() == 0;
    }

    public static String md5(String srcStr) {
        return md5WithSalt(srcStr, null);
    }

    public static String md5WithSalt(String srcStr, String salt) {
        return hashString(srcStr, salt, "MD5");
    }

    public static String toHexString(byte[] data, int offset, int length) {
        // Two hex characters per byte, e.g. the byte 0xA7 becomes 'a' then '7'.
        int doubleLength = length * 2;
        char[] fixedChar = new char[doubleLength];
        int j = 0;
        for (int i = offset; i < length; i++) {
            int currPos = j + 1;
            byte currByte = data[i];
            // Masking with 0xFF before shifting keeps negative bytes from sign-extending into an
            // out-of-range index.
            fixedChar[j] = HEX_DIGITS[(currByte & 0xFF) >> 4];
            j = currPos + 1;
            fixedChar[currPos] = HEX_DIGITS[currByte & 0xF];
        }
        return new String(fixedChar);
    }

}

/*
 * Hashes a string with MD5 and returns lowercase hex: either the full 32 digits or a 16-digit
 * middle slice. md5Hex runs md5Digest, then toHexSubstring formats the result through bytesToHex.
 */
package app.util5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i];
            // Bytes are signed, so adding 256 maps -1 to 255, which prints as "ff".
            if (value < 0) {
                value += 256;
            }
            // Pads so each byte yields exactly two digits, e.g. 10 becomes "0a".
            if (value < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }

    public static String toHexSubstring(byte[] digest, byte length) {
        String output = bytesToHex(digest);
        // Any other length returns hex digits 8 to 23, which are digest bytes 4 to 11.
        if (32 == length) {
            return output;
        }
        return output.substring(8, 24);
    }

    public static String md5Hex(String text) {
        // Defaults to the full 32-digit width.
        return md5Hex(text, (byte) 32);
    }

    public static String md5Hex(String text, byte digestLengthType) {
        byte[] digest = null;
        try {
            digest = md5Digest(text);
        } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
        }
        return toHexSubstring(digest, digestLengthType);
    }

    public static byte[] md5Digest(String text) throws NoSuchAlgorithmException {
        MessageDigest instance = MessageDigest.getInstance("MD5");
        instance.update(text.getBytes());
        return instance.digest();
    }
}

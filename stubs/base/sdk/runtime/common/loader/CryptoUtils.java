// Stand-in for the security SDK's answer decryption, which can't be had here: the local server
// answers in plain text, so the text is returned as it came.
package base.sdk.runtime.common.loader;

public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static String decrypt(String text) {
        return text;
    }
}

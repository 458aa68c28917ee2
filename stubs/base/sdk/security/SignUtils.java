// Stand-in for the security SDK's request signer, which can't be had here: requests go unsigned
// (an empty signature).
package base.sdk.security;

import android.content.Context;

import java.util.Map;

public final class SignUtils {
    private SignUtils() {
    }

    public static String sign(Context context, String url, Map<String, String> params) {
        return "";
    }

    public static String sign(Context context, String url) {
        return "";
    }
}

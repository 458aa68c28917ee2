package hybrid.common.framework.env.platform;

import android.content.Context;

/** Stand-in for the platform environment's feature check: the features this build has are supported. */
public final class PlatformUtils {
    private PlatformUtils() {
    }

    public static boolean isFeatureUnsupported(Context context) {
        return false;
    }
}

package runtime.platform.sdk.util;

// Stand-in for the quick-app SDK's logger (the SDK is not in this tree): writes to logcat.

import android.util.Log;

public final class PlatformLog {
    private PlatformLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}

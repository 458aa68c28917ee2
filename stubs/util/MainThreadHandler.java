/* Stand-in for the vendor account SDK (not served by any registry): a Handler on the main thread. */
package util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }

    public static Handler getInstance() {
        return HANDLER;
    }

    public static Handler get() {
        return HANDLER;
    }
}

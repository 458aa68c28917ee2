/* Stand-in for the vendor upgrade library's log writer (not served by any registry): writes through VLog. */
package platform.logging;

import com.vivo.ic.VLog;

public final class LogUtils {
    private LogUtils() {
    }

    public static void write(String tag, String msg) {
        VLog.i(tag, msg);
    }
}

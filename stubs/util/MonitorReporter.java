/* Stand-in for the ad monitor reporting (third-party monitor URLs are not called from here): the URLs go nowhere. */
package util;

import java.util.List;

public final class MonitorReporter {
    private MonitorReporter() {
    }

    public static void reportClickUrls(List<String> urls) {
    }

    public static void reportDspUrls(List<String> urls) {
    }
}

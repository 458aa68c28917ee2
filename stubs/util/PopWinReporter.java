/* Stand-in for the points SDK's monitoring reporter (its server is not reachable here): reports go nowhere. */
package util;

import android.content.Context;

public final class PopWinReporter {
    private PopWinReporter() {
    }

    public static void init(Context context) {
    }

    public static void refresh() {
    }

    public static void report(int count, int code, int type, String actionId, String sessionTag) {
    }

    public static void report(int count, int code, int type, String pageId, String source, String taskId, String extra) {
    }

    public static void reportError(int count, int code, int type, String actionId, String sessionTag) {
    }

    public static void reportStatus(int count, int code, int type, String actionId, String sessionTag) {
    }
}

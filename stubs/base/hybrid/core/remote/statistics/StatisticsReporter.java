// Stand-in for the platform's statistics reporter: the destination of its reports and its filter
// config are not in the tree, so it filters nothing and sends nothing.
package base.hybrid.core.remote.statistics;

import android.content.Context;

import java.util.Map;

public final class StatisticsReporter {
    private StatisticsReporter() {
    }

    public static boolean isFiltered(String eventId, Map<String, String> params) {
        return false;
    }

    public static void reportEvent(String eventId, Map<String, String> params) {
    }

    public static void reportPage(String eventId, Map<String, String> params) {
    }

    public static void reportDuration(String eventId, String startTime, String duration, Map<String, String> params) {
    }

    public static void reportTiming(String eventId, int traceType, Map<String, String> params) {
    }

    public static void report(Context context, String eventId, long startTime, long duration, Map<String, String> params,
                              boolean isRealTime) {
    }

    public static void reportTrace(String eventId, int traceType, Map<String, String> params) {
    }
}

// Stand-in for the platform's failure reporting (analytics SDK): nothing is reported here.
package base.sdk.runtime.common.report;

import android.content.Context;

import lib.platform.runtime.base.net.ResponseWrapper;

public final class ReportUtils {
    private ReportUtils() {
    }

    public static void report(Context context, int code, String pkg, String extra, ResponseWrapper<?> result, Exception e) {
    }
}

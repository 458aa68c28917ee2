package platform.sdk.runtime.report;

// Stand-in for the quick-game platform's failure reporter (the platform is not in this tree): the
// report's server and keys are in no file, so a failure is logged and sent nowhere.

import android.content.Context;
import android.util.Log;

public final class FailReporter {
    private FailReporter() {
    }

    public static void report(Context context, int type, int errorCode, String detailMessages, Exception exc,
            ReportInfo info) {
        Log.w("FailReporter", "not sent: type=" + type + ", errorCode=" + errorCode + ", package="
                + (info == null ? null : info.packageName), exc);
    }
}

package lib.platform.runtime.base.net;

import android.content.Context;

/** A request sent from a game feature. */
public class HttpReportSender<T> extends ReportSender<T> {
    public HttpReportSender(Context context) {
        super(context);
    }
}

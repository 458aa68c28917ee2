package lib.platform.runtime.base.net;

import android.content.Context;

import java.util.Map;

/** A request sent on behalf of the running game's screen. */
public class ActivityReporter<T> extends ReportSender<T> {
    public ActivityReporter(Context context) {
        super(context);
    }

    public void request(String url, Map<String, String> params, ResponseParser<T> parser, Callback<T> callback, int method) {
        send(url, params, parser, callback, method);
    }
}

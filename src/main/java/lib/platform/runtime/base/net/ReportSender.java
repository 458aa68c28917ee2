/*
 * Rewrites the URL onto the configured base with LocalServer.url, sends the request asynchronously
 * on one shared OkHttp client, and fills a ResponseWrapper with the result code, body, parsed data
 * or exception. The callback is then posted to the main looper. Result code 0 means success, -2 a
 * network failure and -3 a failure while reading or parsing the body; any other value is the HTTP
 * status of a non-200 answer.
 */
package lib.platform.runtime.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request to the platform's server (GET or form POST) and hands the parsed answer to the
 * callback on the main thread.
 */
public class ReportSender<T> {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    /**
     * One client for all senders, so connections and threads are pooled across requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        void onSuccess(ResponseWrapper<T> response);

        void onFailure(ResponseWrapper<T> response);
    }

    public final Context mContext;

    public ReportSender(Context context) {
        // The application context is kept, so a pending request holds no screen.
        mContext = context.getApplicationContext();
    }

    public void send(String url, Map<String, String> params, ResponseParser<T> parser, Callback<T> callback) {
        // Without a method argument, requests are form POSTs.
        send(url, params, parser, callback, METHOD_POST);
    }

    public void send(String url, Map<String, String> params, final ResponseParser<T> parser, final Callback<T> callback,
                     int method) {
        Request.Builder builder = new Request.Builder();
        if (method == METHOD_POST) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            builder.url(LocalServer.url(url)).post(body.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException for a rewritten URL it can't parse,
            // before anything is enqueued.
            HttpUrl.Builder query = HttpUrl.get(LocalServer.url(url)).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value adds the name with no "=" part, unlike the empty string the POST
                // branch sends.
                query.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(query.build());
        }
        final ResponseWrapper<T> result = new ResponseWrapper<>();
        // The callback sees the URL as given, not the rewritten one.
        result.setUrl(url);
        CLIENT.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                result.setResultCode(-2);
                result.setException(e);
                deliver(result, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-200 status stays as the result code and no body is read, so a 404 reaches
                // onFailure with code 404.
                result.setResultCode(response.code());
                // Closes the response on every path, including non-200 answers and parse errors.
                try (Response closing = response) {
                    if (response.code() == 200) {
                        result.setResponse(closing.body().string());
                        if (parser != null) {
                            result.setData(parser.parseData(result.getResponse()));
                        }
                        // Set only after the body was read and parsed without throwing.
                        result.setResultCode(0);
                    }
                } catch (Exception e) {
                    // Covers exceptions from reading the body or from parseData; a response text
                    // set before the failure remains.
                    result.setResultCode(-3);
                    result.setException(e);
                }
                deliver(result, callback);
            }
        });
    }

    private static <T> void deliver(final ResponseWrapper<T> result, final Callback<T> callback) {
        // With no callback, the result is discarded.
        if (callback == null) {
            return;
        }
        // OkHttp calls back on its own threads, so posting moves both outcomes to the main thread.
        MAIN.post(() -> {
            if (result.getResultCode() == 0) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(result);
            }
        });
    }
}

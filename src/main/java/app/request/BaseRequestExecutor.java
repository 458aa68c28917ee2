/*
 * Base class for request executors. The public entry points fill in defaults, attach the
 * application context to the parser, and then hand off to the subclass's doRequest. request uses
 * sort 2 and PkgDownloadState.DEFAULT_PAGE_SIZE, while requestWithParam keeps sort 2 but takes the
 * page size from the caller.
 */
package app.request;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseRequestExecutor<T>{
    public Context appContext;
    public BaseRequestExecutor(Context context) {
        // Only the application context is kept, so the executor does not hold a shorter-lived
        // context; a null context throws here.
        this.appContext = context.getApplicationContext();
    }

    public final void attachContext(ResponseParser<T> parser) {
        if (parser != null) parser.attachContext(appContext);
    }

    public void request(String url, ConcurrentHashMap<String, String> params, ResponseParser<T> parser, RequestListener<T> listener,
                           final int pageNum){
        executeRequest(url, params, parser, listener, pageNum, 2, PkgDownloadState.DEFAULT_PAGE_SIZE);
    }

    public void requestWithParam(String url, ConcurrentHashMap<String, String> params, ResponseParser<T> parser, RequestListener<T> listener,
                           final int pageNum, final int pageSize){
        executeRequest(url, params, parser, listener, pageNum, 2, pageSize);
    }

    public void executeRequest(String url, ConcurrentHashMap<String, String> params, ResponseParser<T> parser, RequestListener<T> listener,
                               final int pageNum, int sort, final int pageSize){
        // Attaching first means parser.appContext is set before doRequest can parse with it; a
        // null parser is passed through unchanged.
        attachContext(parser);
        doRequest(url, params, parser, listener, pageNum, sort, pageSize);
    }

    public abstract void doRequest(String url, ConcurrentHashMap<String, String> params, ResponseParser<T> parser,
                                      RequestListener<T> listener,final int pageNum, int sort,
                                      final int pageSize);

    public interface RequestListener<T> {
        void onSuccess(LoadResult<T> result);
        void onFailure(LoadResult<T> result);
    }
}

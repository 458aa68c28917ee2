/*
 * Implements an XMLHttpRequest-style object for game scripts on top of OkHttp. open() checks the
 * url and method and moves readyState to 1. send() builds an okhttp3.Request, putting data in the
 * query string or the body, picks a client by timeout and enqueues it. The inner callback then
 * stores status, headers and the body as text or bytes, moves to state 4 and fires onload and
 * onloadend. Each event goes to the WebCallbackContextListener as a name plus a numeric code. The
 * public fields and atomic flags are written both on the caller's thread and on OkHttp's callback
 * thread, and request headers are guarded by mRequestHeaderLock.
 */
package com.vivo.hybrid.game.feature.network.instance;

import android.text.TextUtils;

import com.vivo.hybrid.game.feature.network.GameXMLHttpRequestFeature;
import com.vivo.hybrid.game.feature.network.WebCallbackContextListener;
import com.vivo.hybrid.game.feature.network.bridge.GameWebInstanceManager;
import com.vivo.hybrid.game.feature.network.utils.XMLHttpRequestConfig;
import com.vivo.hybrid.game.runtime.analytics.GameRuntimeReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.JavaSerializeArray;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.JavaSerializeObject;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.SerializeArray;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.SerializeException;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.SerializeHelper;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.SerializeObject;

import common.base.feature.bridge.data.ArrayBufferRequest;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ArrayBufferResponse;
import util.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * release() and getFeatureName() satisfy GameWebInstanceManager.IInstance, and release() simply
 * runs abort(), so releasing an instance with a request in flight fires onabort and onloadend.
 */
public class XMLHttpRequestTask implements GameWebInstanceManager.IInstance {

    public static final String TAG = "XMLHttpRequestTask";

    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CHARSET = "charset";
    public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    public static final String HEADER_VALUES_SEPARATOR = ", ";
    public static final String HEADER_KV_SEPARATOR = ": ";
    public static final String DEFAULT_CHARSET = "utf-8";
    public static final String CONTENT_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
    public static final String ACCEPT_ENCODING_IDENTITY = "identity";

    public static final String ALLIANCE_READ_KEY = "data";
    public static final String PARAMS_TEXT = "text";

    public String url;
    public String method;
    /**
     * Holds the HTTP code after a completed response and 0 after open() or any error path, so
     * readers see 0 for failed requests.
     */
    public int status;
    public String statusText;
    public String overrideMimeType;
    public boolean withCredentials;
    /**
     * Filled only when responseType is "json" or "text", while responseData is filled for every
     * other type; onResponse clears both before reading the new body.
     */
    public String responseText;
    public byte[] responseData;
    public String responseXML = null;
    public String responseURL;

    /**
     * Each value is a String, or a SerializeArray once the same name was set more than once.
     * Nothing in this class clears it, so headers set before one send are sent again by later
     * sends on the same instance.
     */
    public SerializeObject requestHeader = new JavaSerializeObject();
    public final Object mRequestHeaderLock = new Object();
    /**
     * Zero or less means the default client from XMLHttpRequestConfig; a positive value selects a
     * client built with that timeout.
     */
    public long timeoutInMilliseconds = 0;

    public Headers responseHeaders;
    /**
     * json text arraybuffer
     */
    public String responseType = PARAMS_TEXT;
    /**
     * Follows XMLHttpRequest numbering. This class only writes 0, 1 and 4, and abort and timeout
     * drop it back to 0 directly, without firing onreadystatechange.
     */
    public int readyState = 0;
    public WebCallbackContextListener mCallbackContextListener;
    public Call mCall;

    /**
     * Set by abort() and cleared by open(); both callback methods test it so a cancelled call
     * produces no further events.
     */
    public AtomicBoolean mIsAbort = new AtomicBoolean(false);
    /**
     * Set only after the first send() reaches loadstart, and abort() is a no-op until then.
     */
    public AtomicBoolean mIsLoadStart = new AtomicBoolean(false);
    /**
     * Cleared at each send() and set by every terminal path (load, error, timeout, abort) right
     * before onloadend, so abort() after completion does nothing.
     */
    public AtomicBoolean mIsLoadEnd = new AtomicBoolean(false);
    public AtomicBoolean mIsDiscardedByReset = new AtomicBoolean(false);
    public AtomicBoolean mIsTimeout = new AtomicBoolean(false);
    public boolean errorFlag;
    public AtomicBoolean mIsSucceed = new AtomicBoolean(false);

    public XMLHttpRequestTask(WebCallbackContextListener callbackContextListener) {
        mCallbackContextListener = callbackContextListener;
    }

    /**
     * Accepts only readyState 0 or 4. For example, calling open twice without send fails the
     * second time because the state is still 1. A missing url makes getString throw, which lands
     * in the catch and returns ERROR. The method defaults to GET and is uppercased, so "post" is
     * checked against SUPPORT_METHODS as "POST".
     */
    public Response open(Request request) {
        switch (readyState) {
            case 0:
            case 4:
                break;
            default:
                Logger.error(TAG, "readyState is not UNSENT or DONE.");
                return Response.ERROR;
        }

        try {
            SerializeObject params = request.getSerializeParams();
            url = params.getString("url");
            Logger.debug(TAG, "XMLHttpRequest::open, url:" + url);
            method = params.optString("method", "GET");
            if (TextUtils.isEmpty(method)) {
                Logger.error(TAG, "method is undefined.");
                return Response.ERROR;
            }
            method = method.toUpperCase();
            if (!GameXMLHttpRequestFeature.SUPPORT_METHODS.contains(method)) {
                Logger.error(TAG, "do not support method : " + method);
                return Response.ERROR;
            }
            // Resets status and the abort and timeout flags from any previous use. Moving to
            // state 1 fires onreadystatechange.
            status = 0;
            mIsAbort.set(false);
            mIsTimeout.set(false);
            setReadyState(1);
        } catch (Exception e) {
            Logger.error(TAG, "fail to parse method or url");
            return Response.ERROR;
        }
        return Response.SUCCESS;
    }

    public void send(Request request) {
        // Passes 4 to the report counter for each send attempt; a completed response later passes
        // 5.
        GameRuntimeReportHelper.getInstance().increaseRequest(4);
        long startTime = System.nanoTime();
        Logger.debug(TAG, "XMLHttpRequest::send, url:" + url);

        // Returns without any event when open() never set a method.
        if (TextUtils.isEmpty(method)) {
            return;
        }

        try {
            String pkgName = request.getApplicationContext().getPackage();
            // The script's payload sits under the "data" key and may be an object, a string or
            // absent.
            Object data = request.getSerializeParams().opt(ALLIANCE_READ_KEY);
            Logger.debug(TAG, "" + url);
            Logger.debug(TAG, String.format("XMLHttpRequest::send, url: %s method: %s\n", url, method));
            okhttp3.Request req;
            // When HttpMethod.requiresRequestBody is false, data goes into the query string. Otherwise it becomes
            // the body, together with the "text" buffer.
            if (!HttpMethod.requiresRequestBody(method)) {
                Logger.debug(TAG, "XMLHttpRequest::send, getGetRequest");
                req = getGetRequest(url, data, method);
            } else {
                Logger.debug(TAG, "XMLHttpRequest::send, getPostRequest");
                // For body methods the request must be an ArrayBufferRequest; any other type
                // throws ClassCastException here, which the catch turns into onerror and
                // onloadend.
                req = getPostRequest(url, data, method,
                        pkgName, ((ArrayBufferRequest) request).getArrayBuffer(PARAMS_TEXT));
            }
            OkHttpClient client = null;
            if (timeoutInMilliseconds > 0) {
                client = XMLHttpRequestConfig.get().getOkHttpClient(timeoutInMilliseconds);
            } else {
                client = XMLHttpRequestConfig.get().getOkHttpClient();
            }
            // Cleared before enqueueing so abort() can act on this request while it is in flight.
            mIsLoadEnd.set(false);
            mCall = client.newCall(req);
            mCall.enqueue(new XMLHttpRequestCallbackImpl(request, responseType));
            // If the abort flag is already set, the just-enqueued call is cancelled, and its
            // onFailure then returns early on the same flag.
            if (mIsAbort.get()) {
                Logger.debug(TAG, "RequestTask.execute() abort request task");
                mCall.cancel();
            }
            onLoadStart();
            // Set after onloadstart, so abort() stays inert for the whole first send up to this
            // point.
            mIsLoadStart.set(true);
        } catch (Exception e) {
            Logger.error(TAG, "XMLHttpRequest::send, fail to send request: ", e);
            Logger.debug(TAG, "Response failed, error buffer: HttpURLConnetcion init failed\n");
            // Any failure building or enqueueing the request fires onerror then onloadend and
            // leaves readyState unchanged.
            handleGenericError(null);
        }
        // Measures only building and enqueueing in nanoseconds, not network time.
        Logger.debug(TAG, String.format("XMLHttpRequest::send, url: %s cost time: %d", url, (System.nanoTime() - startTime)));
    }

    /**
     * Runs on OkHttp's callback thread. It captures responseType at send time, so changing the
     * field later does not change how this response is parsed.
     */
    private class XMLHttpRequestCallbackImpl implements Callback {
        public final String responseType;
        public final Request request;

        public XMLHttpRequestCallbackImpl(Request request, String responseType) {
            this.request = request;
            this.responseType = responseType;
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) throws IOException {
            if (response == null) {
                Logger.warn(TAG, "response is null");
                return;
            }

            // Drops responses that arrive after abort() or after a timeout reset readyState to 0,
            // closing the response.
            if (mIsAbort.get() || readyState == 0) {
                response.close();
                return;
            }
            Object tag = call.request().tag();
            if (tag != null) {
                Logger.debug(TAG, String.format("XMLHttpRequest::onResponse, %s completed\n", tag));
            }
            int responseCode = response.code();
            // Every real HTTP code counts as success, so a 404 or 500 still reaches state 4 with
            // onload, and scripts must read status to tell them apart.
            if (responseCode != 0 && responseCode != -1) {
                setSucceed(true);
            }
            Logger.info(TAG, String.format("HTTP Status Code: %d, tag = %s", responseCode, tag));
            responseText = null;
            responseData = null;

            if (!isSucceed()) {
                Logger.debug(TAG, String.format("Response failed, error buffer: %s\n",
                        response.message()));
                handleGenericError(null);
                return;
            }

            // Headers and statusText are stored before the body is read, so they are kept even if
            // parseData then fails.
            responseHeaders = getResponseHeaders(response);
            statusText = response.message();
            try {
                // Reads the whole body into memory. An IOException while reading closes the
                // response and takes the error path instead of reaching state 4.
                parseData(response, responseType);
            } catch (IOException e) {
                response.close();
                handleGenericError(e);
                return;
            }

            if (response.request() != null && response.request().url() != null) {
                responseURL = response.request().url().toString();
            }

            // The body has been fully consumed at this point, so closing releases the connection
            // without losing data.
            response.close();

            // begin to notify
            status = responseCode;
            setReadyState(4);
            onLoad();
            mIsLoadEnd.set(true);
            onLoadEnd();

            Logger.debug(TAG, "XMLHttpRequest::onResponse, url:" + url);
            GameRuntimeReportHelper.getInstance().increaseRequest(5);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Logger.error(TAG, "XMLHttpRequest::onFailure\n" + url, e);
            // Cancellation by abort() surfaces here as an IOException, and it is ignored because
            // abort() already fired its own events.
            if (mIsAbort.get()) {
                return;
            }
            // Socket timeouts take the timeout path, and every other I/O failure of a request that
            // was not aborted is reported as an error.
            if (e instanceof SocketTimeoutException) {
                handleTimeout();
            } else {
                handleGenericError(e);
            }
        }

        /**
         * "json" and "text" are read as a String with OkHttp's charset handling, and every other
         * type, including "arraybuffer", as raw bytes. A null body leaves both fields null.
         */
        public void parseData(okhttp3.Response response, String responseType) throws IOException {
            Logger.debug(TAG, "response parseData responseType=" + responseType);
            if (response.body() == null) {
                Logger.warn(TAG, "parseData: response is invalid");
                return;
            }
            if ("json".equals(responseType)
                    || PARAMS_TEXT.equals(responseType)) {
                responseText = response.body().string();
            } else {
                responseData = response.body().bytes();
            }
        }

        public Headers getResponseHeaders(okhttp3.Response response) {
            return response.headers();
        }
    }

    public void setSucceed(boolean isSucceed) {
        mIsSucceed.set(isSucceed);
    }

    public boolean isSucceed() {
        return mIsSucceed.get();
    }

    @Override
    public void release() {
        abort();
    }

    /**
     * Repeated names accumulate: setting "a" then "b" turns the entry into the array ["a","b"],
     * which becomes two header lines. Empty names are ignored. Keys match exactly, so
     * "content-type" and "Content-Type" are stored as separate entries.
     */
    public void setRequestHeader(String name, String value) {
        synchronized (mRequestHeaderLock) {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            Object rawOldValue = requestHeader.opt(name);
            if (rawOldValue == null) {
                requestHeader.put(name, value);
                return;
            }
            SerializeArray oldValue = null;
            if (rawOldValue instanceof SerializeArray) {
                oldValue = (SerializeArray) rawOldValue;
            } else if (rawOldValue instanceof String) {
                oldValue = new JavaSerializeArray();
                oldValue.put((String) rawOldValue);
                requestHeader.put(name, oldValue);
            } else {
                // An existing value that is neither String nor array is left as is, and the new
                // value is dropped.
                return;
            }
            oldValue.put(value);
        }
    }

    /**
     * @param params params
     * @return key=value&key=value
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     */
    private String joinParams(SerializeObject params) throws UnsupportedEncodingException {
        // Keys and values are URL-encoded as UTF-8, so {a:"1 2", b:"x&y"} becomes "a=1+2&b=x%26y".
        // Values come from optString, and the order follows keySet.
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = params.optString(key);
            sb.append(URLEncoder.encode(key, DEFAULT_CHARSET))
                    .append("=").append(URLEncoder.encode(value, DEFAULT_CHARSET));
        }
        Logger.debug(TAG, "joinParams get params=" + sb.toString());
        return sb.toString();
    }

    /**
     * add params to a url, with '?' or '&' concat
     *
     * @param url    url is non-null
     * @param params params
     * @return newUrl
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     */
    private String appendParamsToUrl(String url, Object params) throws UnsupportedEncodingException {
        // Only object data is appended; a string or other value sent with GET is dropped.
        if ((params == null) || !(params instanceof SerializeObject)) {
            Logger.debug(TAG, "appendParamsToUrl no params");
            return url;
        }

        String textParams = joinParams((SerializeObject) params);

        Logger.debug(TAG, "appendParamsToUrl url=" + url + " textParams=" + textParams);

        if (url.contains("?")) {
            url += "&" + textParams;
        } else {
            url += "?" + textParams;
        }

        return url;
    }

    /**
     * generate get request
     *
     * @param url    url
     * @param method method
     * @param params params
     * @return get request entity
     * @throws SerializeException           SerializeException
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     */
    private okhttp3.Request getGetRequest(String url, Object params, String method)
            throws SerializeException, UnsupportedEncodingException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(appendParamsToUrl(url, params));
        // A null body goes with methods that take none, but the default form Content-Type from
        // getRequestHeaders is still attached.
        builder.method(method, null);
        builder.headers(getRequestHeaders());
        return builder.build();
    }

    /**
     * generate post request
     *
     * @param url     url
     * @param method  method
     * @param params  params
     * @param pkgName pkgName
     * @param text    text
     * @return post request entity
     * @throws SerializeException           SerializeException
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     */
    private okhttp3.Request getPostRequest(String url, Object params, String method, String pkgName, byte[] text)
            throws SerializeException, UnsupportedEncodingException {
        // The same Headers object decides the body encoding and is set on the request.
        Headers headers = getRequestHeaders();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(url);
        builder.method(method, getSimplePostBody(headers, params, text));
        builder.headers(headers);
        return builder.build();
    }

    /**
     * 根据 Content-Type 生成 post 请求体
     *
     * @param headers headers
     * @param params  params
     * @param text    text
     * @return 返回post请求
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     */
    private RequestBody getSimplePostBody(Headers headers, Object params, byte[] text) throws UnsupportedEncodingException {
        Logger.debug(TAG, "getSimplePost ");
        // With no data and an empty "text" buffer, the body is an empty string with no media type.
        if (params == null && (text == null || text.length == 0)) {
            Logger.debug(TAG, "getSimplePost no objData");
            return RequestBody.create(null, "");
        }

        String contentType = headers.get(HEADER_CONTENT_TYPE);
        // Because getRequestHeaders always supplies a form-urlencoded Content-Type when none is
        // set, an object body is form-encoded unless the caller sets another type. The media type
        // is matched ignoring case and any parameter such as "; charset=utf-8".
        if (params != null && params instanceof SerializeObject) {
            Logger.debug(TAG, "getSimplePost objData is SerializeObject, contentType=" + contentType);
            if (TextUtils.isEmpty(contentType)) {
                contentType = CONTENT_TYPE_JSON;
            }

            // Example: Content-Type "application/json; charset=utf-8" with data {a:1} takes the
            // else branch and sends {"a":1} with that full media type, while
            // "Application/X-WWW-Form-Urlencoded" sends "a=1".
            if (CONTENT_TYPE_FORM_URLENCODED.equalsIgnoreCase(contentType.split(";")[0].trim())) {
                String raw = joinParams((SerializeObject) params);
                return RequestBody.create(MediaType.parse(CONTENT_TYPE_FORM_URLENCODED), raw);
            } else {
                JSONObject object = ((SerializeObject) params).toJSONObject();
                String content = "";
                if (null != object) {
                    content = object.toString();
                }
                return RequestBody.create(MediaType.parse(contentType), content);
            }
        }

        // Reached only when data is not an object. A non-empty "text" buffer then wins over any
        // string data.
        if (text != null && text.length > 0) {
            Logger.debug(TAG, "getSimplePost objData is ArrayBuffer, contentType=" + contentType);
            return RequestBody.create(MediaType.parse(TextUtils.isEmpty(contentType) ? CONTENT_TYPE_JSON : contentType), text);
        }

        // Covers non-object data such as a plain string, sent as its toString bytes in the
        // platform default charset, falling back to text/plain when no Content-Type is set.
        return RequestBody.create(MediaType.parse(TextUtils.isEmpty(contentType) ? CONTENT_TYPE_TEXT_PLAIN : contentType), params.toString().getBytes());
    }

    /**
     * Holds the header lock while iterating, so a concurrent setRequestHeader cannot change the
     * map mid-build. Array values expand into repeated headers, and other values go through
     * SerializeHelper.toString with "" as fallback.
     */
    private Headers getRequestHeaders() throws SerializeException {
        synchronized (mRequestHeaderLock) {
            // Yields the same two defaults that the loop path adds when no entries are present.
            if (requestHeader == null) {
                Logger.debug(TAG, "getHeaders no headers");
                Headers.Builder builder = new Headers.Builder();
                builder.add(HEADER_CONTENT_TYPE, CONTENT_TYPE_FORM_URLENCODED);
                builder.add(HEADER_ACCEPT_ENCODING, ACCEPT_ENCODING_IDENTITY);
                return builder.build();
            }

            Logger.debug(TAG, "getHeaders from jsonHeader");
            Headers.Builder builder = new Headers.Builder();
            for (String key : requestHeader.keySet()) {
                Object value = requestHeader.opt(key);
                if (value instanceof SerializeArray) {
                    SerializeArray arr = (SerializeArray) value;
                    for (int i = 0; i < arr.length(); i++) {
                        builder.add(key, arr.getString(i));
                    }
                } else {
                    builder.add(key, SerializeHelper.toString(value, ""));
                }
            }
            // Headers.Builder.get matches names ignoring case, so a caller's "content-type"
            // suppresses this default.
            if (TextUtils.isEmpty(builder.get(HEADER_CONTENT_TYPE))) {
                Logger.debug(TAG, "add default content type");
                builder.add(HEADER_CONTENT_TYPE, CONTENT_TYPE_FORM_URLENCODED);
            }

            // Sending identity asks the server for an uncompressed body unless the caller set its
            // own Accept-Encoding.
            if (TextUtils.isEmpty(builder.get(HEADER_ACCEPT_ENCODING))) {
                Logger.debug(TAG, "add default Accept-Encoding");
                builder.add(HEADER_ACCEPT_ENCODING, ACCEPT_ENCODING_IDENTITY);
            }
            return builder.build();
        }
    }

    /**
     * overrideMimeType wins; otherwise it returns the full response Content-Type including
     * parameters, or "text" when there is none or no response yet.
     */
    public String getMimeType() {
        if (!TextUtils.isEmpty(overrideMimeType)) {
            return overrideMimeType;
        }
        String responseHeader = getResponseHeader(HEADER_CONTENT_TYPE);
        return !TextUtils.isEmpty(responseHeader) ? responseHeader : PARAMS_TEXT;
    }

    @Override
    public String getFeatureName() {
        return "game.xmlhttprequest";
    }

    public void setReadyState(int readyState) {
        // Fires onreadystatechange only on an actual change, so setting 4 twice notifies once.
        if (this.readyState == readyState) {
            return;
        }
        this.readyState = readyState;
        onReadyStateChange();
    }

    public int getReadyState() {
        return readyState;
    }

    /**
     * A null listener makes every event a silent no-op; the numeric state tells the listener which
     * event fired.
     */
    private void runCallbackContext(String eventName, int state, Object response) {
        if (mCallbackContextListener != null) {
            mCallbackContextListener.onRunCallbackContext(eventName, state, response);
        }
    }

    private void onAbort() {
        Logger.debug(TAG, "XMLHttpRequest::onAbort, url:" + url);
        runCallbackContext("onabort", 5, null);
    }

    private void onError() {
        Logger.debug(TAG, "XMLHttpRequest::onError, url:" + url);
        runCallbackContext("onerror", 6, null);
    }

    private void onLoad() {
        Logger.debug(TAG, "XMLHttpRequest::onLoad, url:" + url);
        runCallbackContext("onload", 2, null);
    }

    private void onLoadEnd() {
        Logger.debug(TAG, "XMLHttpRequest::onLoadEnd, url:" + url);
        runCallbackContext("onloadend", 3, null);
    }

    private void onLoadStart() {
        Logger.debug(TAG, "XMLHttpRequest::onLoadStart, url:" + url);
        runCallbackContext("onloadstart",
                1, null);
    }

    private void onProgress() {
        runCallbackContext("onprogress",
                7, null);
    }

    private void onReadyStateChange() {
        Logger.debug(TAG, "XMLHttpRequest::onReadyStateChange, url:" + url);
        runCallbackContext("onreadystatechange",
                4, null);
    }

    private void onTimeout() {
        Logger.debug(TAG, "XMLHttpRequest::onTimeout, url:" + url);
        runCallbackContext("ontimeout",
                8, null);
    }

    /**
     * Does nothing until some send() has reached loadstart, or once that request has ended. The abort flag is set before anything
     * else so a late onResponse is dropped. Setting state 4 fires onreadystatechange, then onabort
     * and onloadend follow.
     */
    public void abort() {
        if (!mIsLoadStart.get() || mIsLoadEnd.get()) {
            return;
        }
        Logger.debug(TAG, "abort task mCall is null?" + (mCall == null));
        mIsAbort.set(true);
        setReadyState(4);
        if (mCall != null) {
            mCall.cancel();
        }
        onAbort();
        mIsLoadEnd.set(true);
        onLoadEnd();
        // ready state 必须设置成 0
        readyState = 0;
    }

    /**
     * Produces one "name: v1, v2" line per header name, each ending in "\n", or null before any
     * response. OkHttp's toMultimap lowercases names, so the output names are lowercase.
     */
    public String getAllResponseHeaders() {
        try {
            if (responseHeaders == null) {
                return null;
            }
            Map<String, List<String>> headers = responseHeaders.toMultimap();
            if (headers == null) {
                return null;
            }
            StringBuffer allResponseHeaders = new StringBuffer();
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String key = entry.getKey();
                if (key == null) {
                    allResponseHeaders.append(listToString(entry.getValue(), HEADER_VALUES_SEPARATOR));
                    allResponseHeaders.append("\n");
                } else {
                    allResponseHeaders.append(key).append(HEADER_KV_SEPARATOR).
                            append(listToString(entry.getValue(), HEADER_VALUES_SEPARATOR)).append("\n");
                }
            }
            return allResponseHeaders.toString();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "getResponseHeaders:" + e.toString());
            return null;
        }
    }

    /**
     * The key is lowercased with Locale.US to match toMultimap's lowercase names, and repeated
     * values are joined, so two Set-Cookie values come back as "a, b". Before any response the
     * lookup fails inside the try and null is returned.
     */
    public String getResponseHeader(final String key) {
        if (key == null) {
            return null;
        }
        try {
            Map<String, List<String>> output = responseHeaders.toMultimap();
            final String lowerCaseKey = key.toLowerCase(Locale.US);
            if (output != null) {
                if (output != null && lowerCaseKey != null && output.get(lowerCaseKey) != null) {
                    return listToString(output.get(lowerCaseKey), HEADER_VALUES_SEPARATOR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "getResponseHeaders:" + e.toString());
        }
        return null;
    }

    /**
     * Puts the separator before every element but the first and turns null elements into "", so
     * ["a",null,"c"] with ", " gives "a, , c". A null list returns null.
     */
    public static String listToString(List<String> listSource, String separator) {
        if (listSource == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean isFirst = false;
        for (String string : listSource) {
            if (isFirst) {
                sb.append(separator);
            }

            if (string == null) {
                string = "";
            }
            sb.append(string);
            isFirst = true;
        }
        return sb.toString();
    }

    /**
     * "text" returns responseText in any state, and other types return null until readyState is 4.
     * For "json" the stored text is parsed with JSONTokener, and a parse failure or null value
     * gives a null response. "arraybuffer" returns the stored bytes, and any other type name gives
     * null.
     */
    public Response getResponse() {
        if (PARAMS_TEXT.equals(responseType)) {
            return getResponseText();
        }

        if (getReadyState() != 4) {
            return getResponseNull();
        }

        if ("json".equals(responseType)) {
            try {
                // 服务端返回的可能不是 json，而只是一些普通文本
                Object jsonValue = new JSONTokener(responseText).nextValue();
                if (jsonValue != null) {
                    return new Response(jsonValue);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "parse JSON error", e);
            }
            return getResponseNull();
        } else if ("arraybuffer".equals(responseType)) {
            return getResponseData();
        }
        Logger.error(TAG, "Invalid response type");
        return getResponseNull();
    }

    public Response getResponseText() {
        return new Response(responseText);
    }

    public Response getResponseData() {
        return new ArrayBufferResponse(responseData, null);
    }

    public Response getResponseNull() {
        return new Response(null);
    }

    /**
     * Leaves readyState untouched while resetting status and statusText and setting errorFlag. It
     * then fires onerror and onloadend, setting mIsLoadEnd first so a later abort() is ignored.
     */
    private void handleGenericError(Exception e) {
        errorFlag = true;
        status = 0;
        statusText = null;
        onError();
        mIsLoadEnd.set(true);
        onLoadEnd();
    }

    /**
     * mIsTimeout limits this to one timeout per open(). Dropping readyState to 0 without an event
     * makes a late onResponse discard its result, and the order is then ontimeout then onloadend.
     */
    private void handleTimeout() {
        if (mIsTimeout.get()) {
            return;
        }
        mIsTimeout.set(true);
        onTimeout();
        readyState = 0;
        mIsLoadEnd.set(true);
        onLoadEnd();
    }
}

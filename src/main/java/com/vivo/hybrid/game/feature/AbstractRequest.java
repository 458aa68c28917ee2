/*
 * Runs a page's fetch request on a shared thread pool and answers through the request's callback.
 * invokeInner rejects any action but fetch, builds the OkHttp request from the raw JSON params on
 * the calling thread, then executes it on the pool with HttpConfig's client. The answer is a JSON
 * object of status code, body text and response headers, or getExceptionResponse's answer on an IO
 * or JSON failure. buildRequest picks multipart when files are given and otherwise a text body
 * typed by the content-type header.
 */
package com.vivo.hybrid.game.feature;

import com.vivo.hybrid.game.runtime.hapjs.bridge.CallbackHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.SerializeException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fetch base of the network features: action "fetch" sends params url, method, header, data and
 * files (multipart, each {uri, name, filename, type}) through HttpConfig's client and answers the
 * request's callback with {code, data, headers}.
 */
public abstract class AbstractRequest extends CallbackHybridFeature {
    public static final String ACTION_FETCH = "fetch";
    /**
     * A cached pool: each concurrent fetch gets a thread and idle threads are reused.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public Response invokeInner(final Request request)
            throws SerializeException, JSONException, UnsupportedEncodingException {
        if (!ACTION_FETCH.equals(request.getAction())) {
            return Response.ERROR;
        }
        // Built before the hand-off, so a missing url or malformed params throw to the caller
        // instead of reaching the callback.
        final okhttp3.Request httpRequest = buildRequest(request, new JSONObject(request.getRawParams()));
        EXECUTOR.execute(() -> {
            // Try-with-resources closes the response and its body once the callback has its data.
            try (okhttp3.Response httpResponse = HttpConfig.get().getOkHttpClient().newCall(httpRequest).execute()) {
                JSONObject headers = new JSONObject();
                for (String name : httpResponse.headers().names()) {
                    // For a header sent more than once, header(name) keeps only the last value.
                    headers.put(name, httpResponse.header(name));
                }
                JSONObject result = new JSONObject().put("code", httpResponse.code())
                        .put("data", httpResponse.body() == null ? "" : httpResponse.body().string())
                        .put("headers", headers);
                request.getCallback().callback(new Response(result));
            } catch (IOException | JSONException e) {
                request.getCallback().callback(getExceptionResponse(request, e));
            }
        });
        // Null because the real answer arrives later through the callback.
        return null;
    }

    private static okhttp3.Request buildRequest(Request request, JSONObject params) throws JSONException {
        // Upper-cased so a lowercase method from JS, such as post, matches OkHttp's method checks.
        String method = params.optString("method", "GET").toUpperCase();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(params.getString("url"));
        JSONObject header = params.optJSONObject("header");
        String contentType = null;
        if (header != null) {
            for (Iterator<String> it = header.keys(); it.hasNext(); ) {
                String key = it.next();
                builder.addHeader(key, header.getString(key));
                // Matched case-insensitively so the text body can carry the caller's content type.
                if ("content-type".equalsIgnoreCase(key)) {
                    contentType = header.getString(key);
                }
            }
        }
        Object data = params.opt("data");
        JSONArray files = params.optJSONArray("files");
        RequestBody body = null;
        if (files != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Only a JSON object's fields become form parts; other data sent with files is left
            // out.
            if (data instanceof JSONObject) {
                for (Iterator<String> it = ((JSONObject) data).keys(); it.hasNext(); ) {
                    String key = it.next();
                    multipart.addFormDataPart(key, ((JSONObject) data).getString(key));
                }
            }
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                // The uri is resolved to a local file, whose name is the default filename; the
                // part type defaults to application/octet-stream.
                File local = request.getApplicationContext().getUnderlyingFile(file.getString("uri"));
                multipart.addFormDataPart(file.optString("name", "file"), file.optString("filename", local.getName()),
                        RequestBody.create(local, MediaType.parse(file.optString("type", "application/octet-stream"))));
            }
            body = multipart.build();
        } else if (HttpMethod.requiresRequestBody(method) || data != null) {
            body = RequestBody.create(data == null ? "" : data.toString(),
                    MediaType.parse(contentType != null ? contentType : "text/plain"));
        }
        // A body is attached only for methods that permit one, so GET and HEAD go out without one.
        return builder.method(method, HttpMethod.permitsRequestBody(method) ? body : null).build();
    }
}

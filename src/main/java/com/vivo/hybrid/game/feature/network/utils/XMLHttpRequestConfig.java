/*
 * Builds one shared OkHttp client for script-driven HTTP requests. It is created lazily through a
 * holder class, from the game activity when one exists and otherwise from the application context.
 * The client is limited to HTTP/1.1, uses fixed read/write and connect timeouts, and sends every
 * request through an interceptor that replaces the User-Agent, forces "Connection: close" and
 * transparently unzips gzip responses. Callers that need a longer read timeout get a derived
 * client from getOkHttpClient(long), which keeps the base configuration and interceptor but scales
 * all three timeouts from the requested value.
 */
package com.vivo.hybrid.game.feature.network.utils;

import android.content.Context;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.common.net.OkHttpClientBuilderFactory;
import com.vivo.hybrid.game.runtime.hapjs.common.net.UserAgentHelper;

import util.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;

public class XMLHttpRequestConfig {

    public static final String TAG = "XhrHttpConfig";
    /**
     * Timeouts are in milliseconds: 10 s for read and write, and 20 s for connecting.
     */
    public static final long DEFAULT_READ_WRITE_TIMEOUT = 10 * 1000;
    public static final long DEFAULT_CONNECT_TIMEOUT = 20 * 1000;

    public final OkHttpClient mOkHttpClient;

    /**
     * The instance is built when get() is first called, so the activity-or-context choice is made
     * at that moment. Class initialization runs once, so later activity changes do not rebuild the
     * client.
     */
    private static class Holder {
        public static final XMLHttpRequestConfig INSTANCE =
                new XMLHttpRequestConfig(
                        GameRuntime.getInstance().getActivity() == null
                                ? RuntimeApplicationDelegate.getInstance().getContext()
                                : GameRuntime.getInstance().getActivity());
    }

    public static XMLHttpRequestConfig get() {
        return Holder.INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    private XMLHttpRequestConfig(Context context) {
        mOkHttpClient = createOkHttpClient(context);
    }

    private OkHttpClient createOkHttpClient(Context context) {
        OkHttpClient.Builder builder = OkHttpClientBuilderFactory.create(context);
        // addInterceptor registers an application interceptor, so header rewriting and unzipping
        // happen once per call rather than once per network attempt.
        builder.protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addInterceptor(new InterceptorImpl())
                .readTimeout(DEFAULT_READ_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_READ_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * Derives a per-call client from the shared one. Read and write use max(readTimeout, 10000),
     * and connect uses twice that value. For example, 5000 gives 10000/10000/20000 and 30000 gives
     * 30000/30000/60000. Returns null only when the base client is null.
     */
    public OkHttpClient getOkHttpClient(long readTimeout) {
        if (mOkHttpClient != null) {
            long currentRead = readTimeout > DEFAULT_READ_WRITE_TIMEOUT ? readTimeout : DEFAULT_READ_WRITE_TIMEOUT;
            long currentWrite = currentRead;
            long currentConnect = currentRead * 2;

            Logger.debug(TAG, String.format("XMLHttpRequest::send, readTimeout: %d writeTimeout: %d connectTimeout: %d", currentRead, currentWrite, currentConnect));

            OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
            builder.readTimeout(currentRead, TimeUnit.MILLISECONDS)
                    .writeTimeout(currentWrite, TimeUnit.MILLISECONDS)
                    .connectTimeout(currentConnect, TimeUnit.MILLISECONDS);
            return builder.build();
        }
        return null;
    }


    private class InterceptorImpl implements Interceptor {

        public static final String HEADER_USER_AGENT = "User-Agent";
        public static final String HEADER_CONNECTION = "Connection";

        // Wraps a gzip-encoded body in a decompressing stream.
        private Response unzip(Response response) {
            // A response without a body is passed through unchanged.
            if (response.body() == null) {
                return response;
            }
            String contentEncoding = response.headers().get("Content-Encoding");
            // The comparison is exact and case-sensitive, so values such as "GZIP" or "gzip, br"
            // leave the body compressed.
            if (contentEncoding == null || !contentEncoding.equals("gzip")) {
                return response;
            }

            // -1 marks the length as unknown, because the size after decompression cannot be known
            // before reading.
            Long contentLength = -1L;
            GzipSource responseBody = new GzipSource(response.body().source());
            // Both headers are dropped so that later readers neither decompress again nor trust
            // the compressed byte count.
            Headers strippedHeaders = response.headers().newBuilder()
                    .removeAll("Content-Encoding")
                    .removeAll("Content-Length")
                    .build();

            Response.Builder builder = response.newBuilder();
            builder.headers(strippedHeaders);
            String contentType = response.body().contentType() == null ? null : response.body().contentType().toString();
            builder.body(new RealResponseBody(contentType, contentLength.longValue(), Okio.buffer(responseBody)));
            return builder.build();
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Each header is removed before it is added, so the request carries exactly one value
            // for each.
            Request.Builder builder = chain.request().newBuilder();
            builder.removeHeader(HEADER_USER_AGENT);
            builder.addHeader(HEADER_USER_AGENT, UserAgentHelper.getFullHttpUserAgent());
            builder.removeHeader(HEADER_CONNECTION);
            builder.addHeader(HEADER_CONNECTION, "close");
            // The rest of the chain runs first, and only its response is decompressed.
            return unzip(chain.proceed(builder.build()));

        }
    }

}

package com.vivo.hybrid.game.feature.network.utils;

import android.content.Context;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.common.net.OkHttpClientBuilderFactory;
import com.vivo.hybrid.game.runtime.hapjs.common.net.UserAgentHelper;

import util.Logger;

import h.C;
import h.E;
import h.I;
import h.K;
import h.P;
import h.a.c.i_2;

import i.l;
import i.r;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;

public class XMLHttpRequestConfig {

    public static final String TAG = "XhrHttpConfig";
    /**
     * Timeouts are in milliseconds: 10 s for read and write, 20 s for connect.
     */
    public static final long DEFAULT_READ_WRITE_TIMEOUT = 10 * 1000;
    public static final long DEFAULT_CONNECT_TIMEOUT = 20 * 1000;

    public final I mOkHttpClient;

    /**
     * The holder is set up on the first get() call, which the JVM does once and thread-safely. The
     * context picked then (the activity if there is one, else the application context) stays with
     * the client for the life of the process.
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

    public I getOkHttpClient() {
        return mOkHttpClient;
    }

    private XMLHttpRequestConfig(Context context) {
        mOkHttpClient = createOkHttpClient(context);
    }

    private I createOkHttpClient(Context context) {
        I.a_2 builder = OkHttpClientBuilderFactory.create(context);
        // The protocol list holds only HTTP/1.1.
        builder.a(Arrays.asList(Protocol.HTTP_1_1))
                .a(new InterceptorImpl())
                .b(DEFAULT_READ_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .c(DEFAULT_READ_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .a(DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        return builder.a();
    }

    /**
     * Read and write use the larger of readTimeout and 10000 ms, and connect uses twice that. For
     * example, 15000 gives 15000/15000/30000 and 3000 gives 10000/10000/20000. Returns null only
     * when the shared client is null.
     */
    public I getOkHttpClient(long readTimeout) {
        if (mOkHttpClient != null) {
            long currentRead = readTimeout > DEFAULT_READ_WRITE_TIMEOUT ? readTimeout : DEFAULT_READ_WRITE_TIMEOUT;
            long currentWrite = currentRead;
            long currentConnect = currentRead * 2;

            Logger.debug(TAG, String.format("XMLHttpRequest::send, readTimeout: %d writeTimeout: %d connectTimeout: %d", currentRead, currentWrite, currentConnect));

            I.a_2 builder = mOkHttpClient.p();
            builder.b(currentRead, TimeUnit.MILLISECONDS)
                    .c(currentWrite, TimeUnit.MILLISECONDS)
                    .a(currentConnect, TimeUnit.MILLISECONDS);
            return builder.a();
        }
        return null;
    }


    private class InterceptorImpl implements E {

        public static final String HEADER_USER_AGENT = "User-Agent";
        public static final String HEADER_CONNECTION = "Connection";

        // Wraps a gzip-encoded body in a decompressing stream.
        private P unzip(P response) {
            // A response without a body is passed back as is.
            if (response.c() == null) {
                return response;
            }
            String contentEncoding = response.g().a("Content-Encoding");
            // Only an exact, case-sensitive "gzip" value is unpacked; anything else, such as
            // "GZIP", is returned unchanged.
            if (contentEncoding == null || !contentEncoding.equals("gzip")) {
                return response;
            }

            Long contentLength = response.c().f();
            l responseBody = new l(response.c().h());
            C strippedHeaders = response.g().b().a();

            P.a_2 builder = response.k();
            builder.a(strippedHeaders);
            builder.a(new i_2(response.c().g().toString(), contentLength.longValue(), r.a(responseBody)));
            return builder.a();
        }

        @Override
        public P intercept(E.a_2 chain) throws IOException {
            // Every request is sent with the runtime User-Agent segment and Connection set to
            // close, and the response then goes through unzip.
            K.a_2 builder = chain.x().f();
            builder.a(HEADER_USER_AGENT);
            builder.a(HEADER_USER_AGENT, UserAgentHelper.getHttpUserAgentSegment());
            builder.a(HEADER_CONNECTION);
            builder.a(HEADER_CONNECTION, "close");
            return unzip(chain.a(builder.a()));

        }
    }

}

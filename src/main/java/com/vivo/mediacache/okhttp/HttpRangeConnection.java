/*
 * Builds a per-request client builder and request builder from the shared base client, applying
 * timeouts, the protocol list, an optional proxy with authorization, and caller headers, then
 * reads length and type details from a stored response. The constructor calls configure last, so
 * every field it reads must be assigned before that call. The three getters return -1 or null
 * unless response is non-null and response.u() is 200 or 206.
 */
package com.vivo.mediacache.okhttp;

import android.text.TextUtils;

import com.vivo.mediacache.ProxyInfoManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;
import okhttp3.w_2;
import okhttp3.x_2;
import okhttp3.z_2;

/**
 * HTTP connection for range request
 *
 * HTTP分段传输
 *
 */

public final class HttpRangeConnection {
    public String url;
    public final HashMap<String, String> headers;
    public final int readTimeout;
    public final int connectTimeout;
    public final boolean retryOnFailure;
    public final boolean cacheEnabled;
    public final boolean http2Enabled;
    public IHttpListener listener;
    public w_2.a_2 clientBuilder;
    public x_2.a_2 requestBuilder;
    public w_2 call;
    public z_2 response;
    public int retryCount = 0;

    public HttpRangeConnection(String url, HashMap<String, String> headers, int readTimeout,
            int connectTimeout, boolean retryOnFailure, boolean cacheEnabled, boolean http2Enabled,
            IHttpListener listener) {
        this.url = url;
        this.headers = headers;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
        this.retryOnFailure = retryOnFailure;
        this.cacheEnabled = cacheEnabled;
        this.http2Enabled = http2Enabled;
        this.listener = listener;
        configure();
    }

    public final void configure() {
        // Starts from SharedClient's client via A(); the event forwarder, timeouts and protocols
        // below are set on this builder, not on the shared field.
        clientBuilder = SharedClient.INSTANCE.client.A();
        clientBuilder.f(new HttpEventForwarder(url, listener));
        // Both timeouts are taken in seconds, e.g. readTimeout 30 means 30 s.
        clientBuilder.O(readTimeout, TimeUnit.SECONDS);
        clientBuilder.c(connectTimeout, TimeUnit.SECONDS);
        // With http2Enabled, HTTP/2 is offered with HTTP/1.1 also listed; otherwise only HTTP/1.1
        // is allowed.
        if (http2Enabled) {
            clientBuilder.M(
                    om.b_2.immutableList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        } else {
            clientBuilder
                    .M(om.b_2.immutableList(Protocol.HTTP_1_1));
        }
        // When cacheEnabled, d() is also applied to the request builder; otherwise only the url is
        // set.
        if (cacheEnabled) {
            String urlTemp = url;
            requestBuilder = new x_2.a_2()
                    .j(urlTemp)
                    .d();
        } else {
            requestBuilder = new x_2.a_2().j(url);
        }
        // The proxy and the Proxy-Authorization header are added only when ProxyInfoManager
        // reports that this url should use a proxy.
        if (ProxyInfoManager.getInstance().shouldUseProxy(url)) {
            clientBuilder.N(ProxyInfoManager.getInstance().getProxy());
            requestBuilder.a(
                    "Proxy-Authorization",
                    ProxyInfoManager.getInstance().getProxyAuthInfo(url));
        }
        // Caller headers are added after the proxy header; a null map adds none.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.a(entry.getKey(), entry.getValue());
            }
        }
        call = clientBuilder.b();
    }

    public final long getContentLength() {
        if (response == null) {
            return -1;
        }
        // Only 200 and 206 count as usable; any other status, e.g. 404, yields -1.
        if (response.u() != 200 && response.u() != 206) {
            return -1;
        }
        String contentLengthStr = response.B("content-length");
        if (TextUtils.isEmpty(contentLengthStr)) {
            return -1;
        } else {
            // A non-numeric content-length throws NumberFormatException here, whereas
            // getTotalLength catches it and returns -1.
            return Long.parseLong(contentLengthStr);
        }
    }

    public final String getContentType() {
        if (response == null) {
            return null;
        }
        if (response.u() != 200 && response.u() != 206) {
            return null;
        }

        return response.B("content-type");
    }

    public final long getTotalLength() {
        if (response == null) {
            return -1;
        }
        if (response.u() != 200 && response.u() != 206) {
            return -1;
        }
        String contentRangeStr = response.B("Content-Range");
        if (TextUtils.isEmpty(contentRangeStr)) {
            return -1;
        }
        // Takes the text after the last slash: for "bytes 0-99/1000" splitIndex is 10 and the
        // result is 1000. A missing or trailing slash gives -1, as does "*" after the slash,
        // because parsing it fails.
        int splitIndex = contentRangeStr.lastIndexOf("/");
        if (splitIndex != -1 && splitIndex + 1 < contentRangeStr.length()) {
            String resultLenStr = contentRangeStr.substring(splitIndex + 1).trim();
            try {
                return Long.parseLong(resultLenStr);
            } catch (NumberFormatException ex) {
                return -1;
            }
        } else {
            return -1;
        }
    }
}

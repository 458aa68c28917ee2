/*
 * Opens HTTP connections for the media cache and follows redirects by hand.
 * connectFollowingRedirects calls openConnection once per hop, reads the status code, and either
 * returns the live connection or resolves the Location header and tries again. openConnection
 * picks a direct or proxied route from ProxyInfoManager and applies timeouts from
 * VideoCacheConfig. disconnect is a null-tolerant close for callers.
 */
package com.vivo.mediacache.utils;

import com.vivo.mediacache.ProxyInfoManager;
import com.vivo.mediacache.VideoCacheConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Http地址重定向工具类
 */
public final class HttpConnectionUtils {

    /**
     * Caps requests per call, not followed hops: with 5, a fifth redirect response ends the loop
     * and throws "Too many redirects: 5". A value of 0 or less throws before any request.
     */
    public static int maxRedirects = 5;
    public static int redirectCount;

    /**
     * 连接指定的地址，并做地址重定向
     *
     * @param url 地址
     * @return HttpURLConnection
     */
    public static HttpURLConnection connectFollowingRedirects(VideoCacheConfig videoCacheConfig, String url, HashMap< String, String > headers) throws IOException {
        URL currentUrl = new URL(url);
        // Local to every call, so it counts only this call's hops.
        int hops = 0;
        while (hops < maxRedirects) {
            HttpURLConnection urlConnection = openConnection(videoCacheConfig, currentUrl, headers);
            int code;
            try {
                // A failed status read still disconnects before rethrowing, so the connection is
                // not leaked.
                code = urlConnection.getResponseCode();
            } catch (IOException e) {
                urlConnection.disconnect();
                throw e;
            }
            boolean shouldRedirect = false;
            // Only 300, 301, 302, 303, 307 and 308 redirect. 304 and every other code, such as
            // 404, return the connection unchanged, so callers must check the status themselves.
            if (code != HttpURLConnection.HTTP_OK) {
                switch (code) {
                    case HttpURLConnection.HTTP_MULT_CHOICE:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                        shouldRedirect = true;
                        break;
                    case HttpURLConnection.HTTP_NOT_MODIFIED:
                        break;
                    default:
                        shouldRedirect = code == 307 || code == 308;
                        break;
                }
            }
            if (shouldRedirect) {
                String location = urlConnection.getHeaderField("Location");
                // Closed before the null check so a missing header doesn't leak the connection.
                urlConnection.disconnect();
                if (location == null) {
                    throw new ProtocolException("Null location redirect");
                }
                URL resolvedUrl = new URL(currentUrl, location);
                String protocol = resolvedUrl.getProtocol();
                if (!"https".equals(protocol) && !"http".equals(protocol)) {
                    throw new ProtocolException("Unsupported protocol redirect: " + protocol);
                }
                hops++;
                currentUrl = resolvedUrl;
            } else {
                return urlConnection;
            }
        }
        throw new NoRouteToHostException("Too many redirects: " + hops);
    }

    public static void disconnect(HttpURLConnection urlConnection) {
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
    }

    /**
     * The proxy, timeouts and headers are reapplied on every hop. Caller headers are set last, so
     * a caller key such as Proxy-Authorization replaces the proxy value.
     */
    public static HttpURLConnection openConnection(VideoCacheConfig videoCacheConfig, URL currentUrl,  HashMap<String, String> headers) throws IOException {
        HttpURLConnection urlConnection;
        if (ProxyInfoManager.getInstance().shouldUseProxy(currentUrl)) {
            urlConnection = (HttpURLConnection) currentUrl.openConnection(ProxyInfoManager.getInstance().getProxy());
            urlConnection.setRequestProperty("Proxy-Authorization", ProxyInfoManager.getInstance().getProxyAuthInfo(currentUrl));
        } else {
            urlConnection = (HttpURLConnection) currentUrl.openConnection();
        }
        urlConnection.setConnectTimeout(videoCacheConfig.getConnTimeOut());
        urlConnection.setReadTimeout(videoCacheConfig.getReadTimeOut());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                urlConnection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // Connects before returning, so the caller can read the response code at once.
        urlConnection.connect();
        return urlConnection;
    }
}

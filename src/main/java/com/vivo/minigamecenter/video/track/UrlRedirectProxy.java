/*
 * Holds a proxy, a base string and a salt; for a non-direct proxy it builds a Proxy-Authorization
 * value made of baseUrl followed by the MD5 of the salt joined with the URL's host.
 */
package com.vivo.minigamecenter.video.track;

import java.net.Proxy;
import java.net.URL;

public class UrlRedirectProxy {

    public String baseUrl;
    public String hashSalt;
    public Proxy proxy = Proxy.NO_PROXY;

    public Proxy getProxy() {
        return proxy;
    }

    public String buildProxyAuthorization(URL url) {
        if (proxy.type() == Proxy.Type.DIRECT || url == null) {
            return null;
        } else {
            String host = url.getHost();
            return baseUrl + DigestUtils.md5(hashSalt + host);
        }
    }
}

package lib.platform.runtime.base.net;

import app.network.ServerConfig;

/** The platform's server URLs go to the server that the setting "content.server.url" names. */
public final class LocalServer {
    private LocalServer() {
    }

    /** https://host.example/api/x becomes <base>api/x. */
    public static String url(String url) {
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return ServerConfig.INSTANCE.getBaseUrl() + (path < 0 ? "" : url.substring(path + 1));
    }
}

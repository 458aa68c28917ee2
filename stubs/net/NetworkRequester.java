/*
 * Stand-in for the vendor account SDK's HTTP client (not served by any registry). The account
 * servers are not on this machine: every request answers the listener with an error on a worker
 * thread, and no host is called.
 */
package net;

import com.evmerel.account.base.net.HttpMethod;

import java.io.IOException;
import java.util.Map;

public final class NetworkRequester {
    /** Error code of a request that could not reach its server. */
    public static final int ERROR_NO_SERVER = -1;
    private static final NetworkRequester INSTANCE = new NetworkRequester();

    public static NetworkRequester getInstance() {
        return INSTANCE;
    }

    public void request(HttpMethod method, final String url, Map<String, String> params, boolean encrypt,
            final NetResponseListener listener) {
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_SERVER, new IOException("no account server for " + url));
            }
        }, "account-request").start();
    }
}

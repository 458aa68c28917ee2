// Stand-in for the vendor HTTP-DNS SDK's resolver: builds a host request and runs it through the
// tree's IpCall interceptor chain on the caller's thread.
package resolver;

import app.chain.ChainListener;
import app.dns3.HttpDnsEnvironment;
import app.events.IpCall;
import app.httpdns.config.HttpDnsConfig;
import app.request.DnsRequest;
import app.request.HttpDnsRequest;
import app.result.DnsResult;
import store.LocalStore;

import java.io.IOException;

public class DnsResolver extends ResolverConfig {
    public final HttpDnsConfig config;
    public final LocalStore store;

    public DnsResolver(HttpDnsConfig config, LocalStore store) {
        this.config = config;
        this.store = store;
    }

    public DnsRequest createRequest(String host) { return new HttpDnsRequest(host); }

    public Call dispatch(HttpDnsEnvironment env, DnsRequest request, ChainListener<DnsResult> listener) {
        return new Call(new IpCall(env, request, env.getCache().getConfig(), null, null, listener));
    }

    public static class Call {
        public final IpCall call;

        public Call(IpCall call) { this.call = call; }

        public DnsResult get() throws IOException { return call.callSync(); }
    }
}

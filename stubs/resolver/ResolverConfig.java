// Stand-in for the vendor HTTP-DNS SDK's config request side: builds the config request and its call
// (HttpDnsCall, whose chain asks no config server in this stand-in).
package resolver;

import app.chain.ChainListener;
import app.dns3.HttpDnsEnvironment;
import app.events.HttpDnsCall;
import app.httpdns.config.HttpDnsConfig;
import app.request.DnsRequest;

public class ResolverConfig {
    public DnsRequest createRequest() { return new DnsRequest(""); }

    public HttpDnsCall prepare(HttpDnsEnvironment env, DnsRequest request, ChainListener<HttpDnsConfig> listener) {
        return new HttpDnsCall(env, request, env.getCache().getConfig(), null, null, listener);
    }
}

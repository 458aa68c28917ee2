// Stand-in for the vendor HTTP-DNS SDK's config download: no config server can be had, so the stored
// config is kept as it is.
package b9;

import app.base.BaseInterceptor;
import app.httpdns.config.HttpDnsConfig;

public class ConnectInterceptor extends BaseInterceptor<HttpDnsConfig> {
    public ConnectInterceptor() { super("connect"); }

    @Override
    public HttpDnsConfig intercept(Chain<HttpDnsConfig> chain) {
        HttpDnsConfig config = chain.getCallbacks().getRequest();
        chain.notifyResult(this, config);
        return config;
    }
}

// Stand-in for the vendor HTTP-DNS SDK's config retry step: asks the next link once more when it
// gave nothing.
package b9;

import app.base.BaseInterceptor;
import app.httpdns.config.HttpDnsConfig;

public class RetryInterceptor extends BaseInterceptor<HttpDnsConfig> {
    public RetryInterceptor() { super("retry"); }

    @Override
    public HttpDnsConfig intercept(Chain<HttpDnsConfig> chain) {
        HttpDnsConfig config = chain.proceed();
        return config != null ? config : chain.proceed();
    }
}

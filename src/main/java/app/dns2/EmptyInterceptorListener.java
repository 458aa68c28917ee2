/*
 * Implements ChainListener for HttpDnsConfig chains with start, end and value callbacks that all
 * do nothing, so registering it leaves the chain's flow and values untouched.
 */
package app.dns2;

import app.chain.ChainListener;
import app.chain.Interceptor;
import app.httpdns.config.HttpDnsConfig;

public class EmptyInterceptorListener implements ChainListener<HttpDnsConfig> {

    @Override
    public void onEnd(Interceptor.Chain<HttpDnsConfig> chain, Interceptor<HttpDnsConfig> interceptor) {

    }

    @Override
    public void onStart(Interceptor.Chain<HttpDnsConfig> chain, Interceptor<HttpDnsConfig> interceptor) {

    }

    @Override
    public void onValue(Interceptor.Chain<HttpDnsConfig> chain, Interceptor<HttpDnsConfig> interceptor, HttpDnsConfig config) {

    }

}

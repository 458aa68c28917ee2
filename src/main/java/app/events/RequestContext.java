/*
 * Declares read access to what a call carries, so chain code can reach the dispatcher, TLS
 * settings, cache, DNS request, config and callback; BaseCall implements it by returning its
 * fields.
 */
package app.events;

import app.request.DnsRequest;

import app.cache.DnsCacheRepository;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.chain.ChainListener;

import app.httpdns.config.HttpDnsConfig;

import app.dns3.HttpDnsEnvironment;

/**
 * HttpDns 请求上下文抽象：持有调用链所需的关键依赖与请求参数。
 *
 * <p>提供访问调度器、SSL 工厂、证书校验、缓存、请求与回调等基础能力。</p>
 *
 * @param <T> 执行结果类型
 */
public interface RequestContext<T> {

    HttpDnsEnvironment getDispatcher();

    SSLSocketFactory getSocketFactory();

    HostnameVerifier getVerifier();

    DnsCacheRepository getConnectionPool();

    DnsRequest getDns();

    ChainListener<T> getCallback();

    HttpDnsConfig getRequest();
}

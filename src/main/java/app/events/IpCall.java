/*
 * Builds an interceptor list for an IP lookup and runs it as an InterceptorChain that starts at
 * index 0 with this call as its context, returning the chain's DnsResult. The request's local-only
 * and httpDns-only flags are checked first and override the configured strategy. Otherwise
 * strategy 0, 1 or 2 picks which lookup interceptors are added and in what order. createResolver
 * picks the IpResolver given to each HttpDnsInterceptor from the config's provider value.
 */
package app.events;

import app.dns.CacheInterceptor;
import app.dns.GuaranteedInterceptor;
import app.dns.HttpDnsInterceptor;
import app.dns.LocalDnsInterceptor;
import app.dns.ShiftBackupHostInterceptor;
import app.dns.ShiftServerIpInterceptor;

import util.Logger;

import app.request.DnsRequest;

import app.result.DnsResult;

import h9.AliasResolver;
import h9.CacheResolver;
import h9.FixedResolver;
import app.resolver.IpResolver;
import h9.LocalResolver;
import h9.SystemResolver;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.chain.ChainListener;
import app.chain.InterceptorChain;

import app.httpdns.config.HttpDnsConfig;

import app.dns3.HttpDnsEnvironment;

/**
 * Ip地址请求调用
 *
 * <p>同 {@link HttpDnsCall} 不同, 此类包含对本地dns和httpDns请求的拦截器链构造, 按配置的策略决定解析的主备顺序</p>
 *
 */
public class IpCall extends BaseCall<DnsResult> {


    /**
     * 创建请求调用对象，捕获调度器、请求参数及回调等依赖。
     *
     * @param dispatcher     调度器
     * @param dns        Ip请求内容
     * @param request         DNS 解析请求
     * @param socketFactory   SSL 套接字工厂
     * @param verifier        HostnameVerifier 自定义校验器
     * @param callback        调用结果的对外回调
     */
    public IpCall(HttpDnsEnvironment dispatcher,
                  DnsRequest dns,
                  HttpDnsConfig request,
                  SSLSocketFactory socketFactory,
                  HostnameVerifier verifier,
                  ChainListener<DnsResult> callback) {
        super(dispatcher, dns, request, socketFactory, verifier, callback);
    }


    /**
     * 组装请求调用中的拦截器链
     * <p>
     * 请求限定只用本地dns或只用httpDns时按请求构造; 否则按策略 0 (仅本地dns)、
     * 1 (本地dns 到 httpDns)、2 (httpDns 到本地dns) 构造。
     *
     * @return Dns 解析结果
     */
    @Override
    public DnsResult doCall() {

        // 构建拦截器链, 依次执行链条内的每个节点, 完成对获取IP地址的一些操作
        List interceptors = new ArrayList<>();

        // The local-only flag is tested first, so if both flags are set this branch wins; it sets
        // mode 2 and adds no httpDns interceptor.
        if (dns.isLocalOnly()) { // only local
            if (Logger.debugEnabled) {
                Logger.log("IpCall", "request: only localDns allowed");
            }
            dns.setMode(2);
            interceptors.add(new ShiftBackupHostInterceptor());
            interceptors.add(new CacheInterceptor()); // 缓存拦截器
            interceptors.add(new LocalDnsInterceptor()); // 本地dns 解析拦截器
        } else if (dns.isHttpDnsOnly()) { // only httpDns
            if (Logger.debugEnabled) {
                Logger.log("IpCall", "request: given mode only httpDns");
            }
            interceptors.add(new ShiftBackupHostInterceptor());
            interceptors.add(new CacheInterceptor());
            interceptors.add(new ShiftServerIpInterceptor());
            interceptors.add(new HttpDnsInterceptor(createResolver()));
        } else if (request.getStrategy() == 0) {
            if (Logger.debugEnabled) {
                Logger.log("IpCall", "strategy: only localDns");
            }
            dns.setMode(10);
            interceptors.add(new ShiftBackupHostInterceptor());
            interceptors.add(new CacheInterceptor());
            interceptors.add(new LocalDnsInterceptor());
            // Only the strategy branches end with GuaranteedInterceptor; the two flag-driven
            // branches leave it out.
            interceptors.add(new GuaranteedInterceptor());
        } else if (request.getStrategy() == 1) {
            if (Logger.debugEnabled) {
                Logger.log("IpCall", "strategy: localDns to httpDns");
            }
            dns.setMode(14);
            interceptors.add(new ShiftBackupHostInterceptor());
            interceptors.add(new CacheInterceptor());
            interceptors.add(new LocalDnsInterceptor());
            interceptors.add(new ShiftServerIpInterceptor());
            interceptors.add(new HttpDnsInterceptor(createResolver()));
            interceptors.add(new GuaranteedInterceptor());
        } else if (request.getStrategy() == 2) {
            if (Logger.debugEnabled) {
                Logger.log("IpCall", "strategy: httpDns to localDns");
            }
            dns.setMode(14);
            interceptors.add(new ShiftBackupHostInterceptor());
            interceptors.add(new CacheInterceptor());
            interceptors.add(new ShiftServerIpInterceptor());
            interceptors.add(new HttpDnsInterceptor(createResolver()));
            interceptors.add(new LocalDnsInterceptor());
            interceptors.add(new GuaranteedInterceptor());
        }

        // A strategy other than 0, 1 or 2 matches no branch, so the chain gets an empty list and
        // the request's mode is left as it was.
        InterceptorChain<DnsResult> chain = new InterceptorChain<>(interceptors, 0, this);
        return chain.proceed();
    }


    /**
     * Any provider other than 1 to 4, for example 0 or 7, falls to SystemResolver; a new resolver
     * is built on every call, so each HttpDnsInterceptor gets its own instance.
     */
    public final IpResolver createResolver() {
        switch (request.getProvider()) {
        case 1:
            return new LocalResolver();
        case 2:
            return new AliasResolver();
        case 3:
            return new FixedResolver();
        case 4:
            return new CacheResolver();
        default:
            return new SystemResolver();
        }
    }
}

package app.events;

import b9.ConnectInterceptor;
import b9.RetryInterceptor;

import app.request.DnsRequest;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.chain.ChainListener;
import app.chain.InterceptorChain;

import app.httpdns.config.HttpDnsConfig;

import app.dns3.HttpDnsEnvironment;

/**
 * HttpDns 请求调用
 *
 * <p>作用: 通过{@link BaseCall} 构建 HttpDNS 拦截器链, 完成 HttpDNS 请求发起后的一系列操作</p>
 *
 */
public class HttpDnsCall extends BaseCall<HttpDnsConfig> {

   

    /**
     * 创建请求调用对象，捕获调度器、请求参数及回调等依赖。
     *
     * @param dispatcher     调度器
     * @param dns     DNS domain 请求内容
     * @param request         DNS 解析请求
     * @param socketFactory   SSL 套接字工厂
     * @param verifier        HostnameVerifier 自定义校验器
     * @param callback        调用结果的对外回调
     */
    public HttpDnsCall(HttpDnsEnvironment dispatcher,
                       DnsRequest dns,
                       HttpDnsConfig request,
                       SSLSocketFactory socketFactory,
                       HostnameVerifier verifier,
                       ChainListener<HttpDnsConfig> callback) {
        super(dispatcher, dns, request, socketFactory, verifier, callback);
    }

    /**
     * 按顺序执行拦截器链完成获取指定域名的 HttpDNS 结果。
     *
     * @return 请求解析结果
     */
    @Override
    public HttpDnsConfig doCall() {
        // 构建拦截器链, 依次执行链条内的每个节点
        List interceptors = new ArrayList<>();

        // The chain starts at index 0, so RetryInterceptor runs first and reaches
        // ConnectInterceptor only through the chain. Swapping the two changes which step is
        // repeated.
        interceptors.add(new RetryInterceptor()); // 重试拦截器

        interceptors.add(new ConnectInterceptor()); // 连接拦截器

        // Index 0 starts at the first interceptor, and the call itself is passed as the context
        // each interceptor reads.
        InterceptorChain<HttpDnsConfig> chain = new InterceptorChain<>(interceptors, 0, this);
        return chain.proceed();
    }
}

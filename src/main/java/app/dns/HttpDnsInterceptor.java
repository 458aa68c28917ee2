/*
 * Resolves a host over HTTP as the mode-4 source of the chain. It builds an HttpDnsRequest from
 * the request, config, socket factory and hostname verifier held in the shared context, and runs
 * it when the config is enabled and RequestChecks allows it. A non-empty successful response is
 * turned into a HostRecord by the injected IpResolver and checked against the config's error list.
 * On a retry, IPs already excluded are removed. Success returns code 0 with mode 4; every failure
 * code is logged and replaced by the next interceptor's result when there is one.
 */
package app.dns;

import app.base.BaseInterceptor;
import android.text.TextUtils;
import app.cache.HostRecord;
import app.chain.Interceptor;
import app.device.CommonUtil;
import app.device.RequestChecks;
import app.httpdns.config.HttpDnsConfig;
import com.vivo.httpdns.http.HttpException;
import util.Logger;
import app.request.DnsRequest;
import app.request.HttpDnsRequest;
import app.request.HttpDnsResponse;
import app.result.DnsResult;
import app.resolver.IpResolver;

import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 核心HTTP_DNS拦截器
 * 这里核心用于从远端解析IP地址
 */
public class HttpDnsInterceptor extends BaseInterceptor<DnsResult> {

    /**
     * Resolver passed to withResolver, which turns the raw response.ip text into the result's
     * HostRecord.
     */
    public IpResolver resolver;

    public HttpDnsInterceptor(IpResolver resolver) {
        super("http");
        this.resolver = resolver;
    }

    @Override
    public DnsResult intercept(Interceptor.Chain<DnsResult> chain) {
        DnsRequest dns = chain.getCallbacks().getDns();
        HttpDnsConfig config = chain.getCallbacks().getRequest();
        SSLSocketFactory socketFactory = chain.getCallbacks().getSocketFactory();
        HostnameVerifier verifier = chain.getCallbacks().getVerifier();
        HttpDnsRequest httpDnsRequest = new HttpDnsRequest(dns, config, socketFactory, verifier);
        String errorMessage = "";
        // On a retry, this step runs only if mode 4 is still requested, and it removes that mode
        // so the HTTP lookup runs at most once per request. If mode 4 is gone it returns -45 when
        // last, or passes straight to the next interceptor.
        if (dns.isRetry()) {
            if (!dns.hasMode(4)) {
                if (chain.getNext() == null) {
                    errorMessage = "[Retry] http dns is the last interceptor";
                    if (Logger.debugEnabled) {
                        Logger.error("HttpDnsInterceptor", errorMessage);
                    }
                    return new DnsResult.DnsResultBuilder(chain, this).setCode(-45)
                            .setMessage(errorMessage)
                            .build();
                } else {
                    if (Logger.debugEnabled) {
                        Logger.warn("HttpDnsInterceptor", "[Retry] no mode for http dns! next to request " + chain.getNext().getName() + " dns.");
                    }
                    return chain.proceed();
                }
            }
            // 将解析模式从当前的模式中移除
            dns.removeMode(4);
        }
        DnsResult result;
        // Unlike the guaranteed step, a disabled config here yields -2 but still falls through to
        // the next interceptor.
        if (!config.isEnabled()) {
            errorMessage = "dns is forbidden!";
            result = new DnsResult.DnsResultBuilder(chain, this)
                    .setCode(-2)
                    .setMessage(errorMessage)
                    .build();
        } else if (!RequestChecks.checkRequestAllowed(dns, config)) {
            errorMessage = "provider invalid!";
            result = new DnsResult.DnsResultBuilder(chain, this).setCode(-3).setMessage(errorMessage).build();
        } else {
            try {
                // Only HttpException is caught, mapped to code 2 with HTTP code -1. Other
                // exceptions from execute propagate out of intercept.
                HttpDnsResponse response = httpDnsRequest.execute();
                // An error response gives code 1 and keeps the HTTP status. A success with an
                // empty ip string is handled by the last else branch as code 4.
                if (response.isError()) {
                    errorMessage = "request http dns has error:" + response.error;
                    result = new DnsResult.DnsResultBuilder(chain, this).setCode(1)
                            .setHttpCode(response.code).setMessage(errorMessage).build();
                } else if (response.isSuccess() && !TextUtils.isEmpty(response.ip)) {
                    // 通过解析器把返回内容解析为具体的IP记录
                    result = new DnsResult.DnsResultBuilder(chain, this).setHttpCode(response.code).withResolver(response.ip, resolver).buildWithResolver();
                    // The record comes from the resolver via buildWithResolver and is modified in
                    // place below, so the returned result and info share it.
                    HostRecord info = result.getRecord();
                    // 这里会过滤掉IP地址，如果全部被过滤，认为ip解析失败
                    if (CommonUtil.filterDomains(info, chain.getCallbacks().getRequest().getErrorIpsOrRegexes())) {
                        // filterDomains returning true means the IPs pass the config's error list.
                        // If it returns false the result gets code 3 and falls through.
                        if (!dns.isRetry()) {
                            errorMessage = "request http dns success! ip:" + response.ip;
                            if (Logger.debugEnabled) {
                                Logger.debug("HttpDnsInterceptor", errorMessage);
                            }
                            result.setResolved(true).setMode(4)
                                    .setCode(0)
                                    .setHttpCode(response.code)
                                    .setMessage(errorMessage)
                                    .finish();
                            return result;
                        } else {
                            // 如果是重试，那么尝试将已经使用过的ip剔除，尝试使用新的ip请求
                            String[] ips = info.getIps();
                            // The already-excluded IPs are removed from the resolved ones.
                            // Example: resolved [a, b] with a excluded gives clientIps [b]. A null
                            // or empty difference means no new IP, which gives -6.
                            String[] clientIps = CommonUtil.subtractArray(ips, dns.getExcludedIps());
                            if (clientIps == null || clientIps.length <= 0) {
                                errorMessage = "[Retry] no new ip by http retry";
                                result.setCode(-6).setMessage(errorMessage).finish();
                            } else {
                                // 如果还有新的ip可以请求，使用新的ip构建给到Client
                                ips = CommonUtil.mergeArrays(ips, clientIps);
                                // info is the same object as result.getRecord(), so the merged IPs
                                // and the client IPs end up on one record.
                                info.setIps(ips);
                                result.getRecord().setClientIps(clientIps);
                                errorMessage = "[Retry] request http dns success! ip:" + Arrays.asList(clientIps);
                                if (Logger.debugEnabled) {
                                    Logger.debug("HttpDnsInterceptor", errorMessage);
                                }
                                result.setResolved(true).setMode(4)
                                        .setCode(0)
                                        .setHttpCode(response.code)
                                        .setMessage(errorMessage)
                                        .finish();
                                return result;
                            }
                        }
                    } else {
                        errorMessage = "request http dns is invalid for config! ips :" + response.ip;
                        result.setCode(3).setHttpCode(response.code).setMessage(errorMessage).finish();
                    }
                } else {
                    int httpCode = response.code;
                    errorMessage = "request http dns failed for http code:" + httpCode + ", result:" + response.ip;
                    result = new DnsResult.DnsResultBuilder(chain, this)
                            .setCode(4)
                            .setHttpCode(httpCode)
                            .setMessage(errorMessage).build();
                }
            } catch (HttpException e) {
                errorMessage = "request http dns has HttpException: " + e;
                result = new DnsResult.DnsResultBuilder(chain, this).setCode(2)
                        .setHttpCode(-1).setMessage(errorMessage).build();
            }
        }
        // 打印返回错误
        if (Logger.debugEnabled) {
            Logger.error("HttpDnsInterceptor", errorMessage);
        }
        // Any non-success outcome (-2, -3, -6, 1, 2, 3 or 4) is replaced by the next interceptor's
        // result when one exists.
        if (chain.getNext() != null) {
            if (Logger.debugEnabled) {
                Logger.warn("HttpDnsInterceptor", "request http dns failed! next to request " + chain.getNext().getName() + " dns.");
            }
            result = chain.proceed();
        }
        return result;
    }
}

/*
 * Resolves a host through the system resolver (InetAddress) as the mode-2 source of the chain,
 * keeping only IPv4 addresses. On API N and later the lookup runs in a CompletableFuture bounded
 * by the config's timeout in seconds. Earlier versions run it on the calling thread. The addresses
 * are filtered against the config's error list and, on a retry, reduced to IPs not yet excluded.
 * Success returns code 20 with mode 2; failures (-6, -21, -22) go to the next interceptor when
 * there is one. The one-element exception array carries failure text from the lookup back into the
 * result message.
 */
package app.dns;

import app.base.BaseInterceptor;
import android.os.Build;
import app.cache.HostRecord;
import app.chain.Interceptor;
import app.device.CommonUtil;
import app.httpdns.config.HttpDnsConfig;
import util.Logger;
import app.request.DnsRequest;
import app.result.DnsResult;
import app.resolver.IpResolver;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 本地DNS拦截器
 */
public class LocalDnsInterceptor extends BaseInterceptor<DnsResult> {


    public LocalDnsInterceptor() {
        super("local");
    }


    /**
     * 通过系统DNS解析主机的IP地址
     * 这里只会获取IP地址，不会连接IP请求数据
     * @param chain
     * @return
     */
    @Override
    public DnsResult intercept(Interceptor.Chain<DnsResult> chain) {
        HttpDnsConfig config = chain.getCallbacks().getRequest();
        DnsRequest dns = chain.getCallbacks().getDns();
        String host = dns.getHost();
        String errorMessage;
        // On a retry, this step runs only while mode 2 is still requested, and it removes that
        // mode so it runs once. Otherwise it returns -44 when last, or passes straight to the next
        // interceptor.
        if (dns.isRetry()) {
            if (!dns.hasMode(2)) {
                if (chain.getNext() == null) {
                    errorMessage = "[Retry] local dns is the last interceptor";
                    if (Logger.debugEnabled) {
                        Logger.error("LocalDnsInterceptor", errorMessage);
                    }
                    return new DnsResult.DnsResultBuilder(chain, this).setCode(-44)
                            .setMessage(errorMessage)
                            .build();
                } else {
                    if (Logger.debugEnabled) {
                        Logger.warn("LocalDnsInterceptor", "[Retry] no mode for local dns! next to request " + chain.getNext().getName() + " dns.");
                    }
                    return chain.proceed();
                }
            }
            // 将解析模式从当前的模式中移除
            dns.removeMode(2);
        }
        // The one-element array lets the lambda and queryLocalAddresses report an exception string
        // back to this method, which a plain captured local cannot do.
        final String[] exception = new String[1];
        final List<String> ips;
        // CompletableFuture is available only from API N, so older versions resolve synchronously
        // and without a timeout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 异步解析，带超时等待
            CompletableFuture<List<String>> async = CompletableFuture.supplyAsync(() -> queryLocalAddressesSafe(host, exception));
            // The timeout is in seconds. A zero or negative config value becomes 10.
            int timeout = config.getLocalDnsTimeout();
            if (timeout <= 0) {
                timeout = 10; // 兜底
            }
            List<String> localIps = null;
            try {
                // On timeout, interruption or execution failure, localIps stays null and
                // exception[0] is overwritten with that exception. The result is then -22.
                localIps = async.get(timeout, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                exception[0] = e.toString();
                if (Logger.debugEnabled) {
                    Logger.error("LocalDnsInterceptor", "LocalDns future get exception: " + e);
                }
            }
            ips = localIps;
        } else {
            ips = queryLocalAddresses(host, exception);
        }

        DnsResult result;
        if (ips != null && !ips.isEmpty()) {
            List<String> finalAddresses = CommonUtil.filterAllowed(ips, config.getErrorIpsOrRegexes());
            String[] ipss = finalAddresses.toArray(new String[0]);
            // The resolver ignores its ip argument and always builds the record from the filtered
            // ipss array.
            DnsResult.DnsResultBuilder builder = new DnsResult.DnsResultBuilder(chain, this).withResolver(finalAddresses.toString(), new IpResolver() {
                @Override
                public HostRecord resolve(DnsResult result, DnsRequest dns, HttpDnsConfig config, String ip) {
                    return HostRecord.createWithIps(dns.getHost(), ipss);
                }
            });
            // IPs that were resolved but all removed by the error-list filter give -21.
            if (ipss.length > 0) {
                if (!dns.isRetry()) {
                    errorMessage = "request dns ip from local successfully! ips:" + finalAddresses.toString();
                    if (Logger.debugEnabled) {
                        Logger.debug("LocalDnsInterceptor", errorMessage);
                    }
                    return builder.setCode(20).setValid(true).setMode(2).setMessage(errorMessage).build();
                } else {
                    // Example: resolved [a, b, c] with a already excluded gives clientIps [b, c].
                    // The record then holds the merged array, and clientIps are passed to
                    // setExcludedIps.
                    String[] clientIps = CommonUtil.subtractArray(ipss, dns.getExcludedIps());
                    if (clientIps == null || clientIps.length <= 0) {
                        errorMessage = "[Retry] no new ip by local retry";
                        result = builder.setCode(-6).setMessage(errorMessage).build();
                    } else {
                        // 如果还有新的ip可以请求，使用新的ip构建给到Client
                        String[] allIps = CommonUtil.mergeArrays(ipss, clientIps);
                        builder.setRecord(HostRecord.createWithIps(dns.getHost(), allIps));
                        builder.setExcludedIps(clientIps);
                        errorMessage = "[Retry] request dns ip from local successfully! ip:" + Arrays.asList(clientIps);
                        if (Logger.debugEnabled) {
                            Logger.debug("LocalDnsInterceptor", errorMessage);
                        }
                        return builder.setCode(20).setValid(true).setMode(2).setMessage(errorMessage).build();
                    }
                }
            } else {
                errorMessage = "request local dns is invalid for config! ips :" + ips.toString();
                result = builder.setCode(-21).setMessage(errorMessage).build();
            }
        } else {
            errorMessage = "local dns is null! exception:" + exception[0];
            result = new DnsResult.DnsResultBuilder(chain, this).setCode(-22).setMessage(errorMessage).build();
        }
        // 打印返回错误
        if (Logger.debugEnabled) {
            Logger.error("LocalDnsInterceptor", errorMessage);
        }
        // 还有下一层时交给下一层处理
        if (chain.getNext() != null) {
            if (Logger.debugEnabled) {
                Logger.warn("LocalDnsInterceptor", "request local dns failed! next to request " + chain.getNext().getName() + " dns.");
            }
            result = chain.proceed();
        }
        return result;
    }

    /**
     * Forwards to queryLocalAddresses for the CompletableFuture supplier. The raw List type is
     * unchecked against the List<String> future.
     */
    public final List queryLocalAddressesSafe(String host, String[] message) {
        return queryLocalAddresses(host, message);
    }

    /**
     * 本地DNS解析
     * @param host 主机名
     * @param exception 异常
     * @return 返回IP地址，列表形式
     */
    public final List<String> queryLocalAddresses(String host, String[] exception) {
        // The method never returns null. Any Throwable, including an unknown-host failure, leaves
        // the list empty and puts its text into exception[0]. Addresses that fail isIpv4Address
        // are dropped, so an IPv6-only host also gives an empty list.
        List<String> localAddresses = new ArrayList<>();
        try {
            InetAddress[] inetAddresses = InetAddress.getAllByName(host);
            if (inetAddresses != null) {
                for (InetAddress address : inetAddresses) {
                    String ip = address.getHostAddress();
                    if (CommonUtil.isIpv4Address(ip)) {
                        localAddresses.add(ip);
                    }
                }
            }
            // The address list is logged only when verbose logging is on, even though it goes
            // through Logger.debug.
            if (Logger.verboseEnabled) {
                Logger.debug("LocalDnsInterceptor", "LocalDns addresses: " + localAddresses);
            }
        } catch (Throwable e) {
            exception[0] = e.toString();
            if (Logger.debugEnabled) {
                Logger.error("LocalDnsInterceptor", "LocalDns Exception: " + e.toString());
            }
        }
        return localAddresses;
    }

}

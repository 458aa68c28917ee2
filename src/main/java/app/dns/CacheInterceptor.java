/*
 * Serves DNS lookups from the local record cache and otherwise forwards them down the interceptor
 * chain. intercept reads the request, the cache repository and the config from the chain's shared
 * RequestContext. A fresh record whose mode overlaps the request's modes is returned with code 10.
 * An expired record can still be returned with code 11 under the optimistic settings, and a
 * background task then refreshes the cache from the rest of the chain. Every other case goes to
 * the next interceptor, and saveDnsIps stores that interceptor's record under the request's cache
 * key.
 */
package app.dns;

import app.base.BaseInterceptor;
import app.cache.DnsCacheRepository;
import app.cache.HostRecord;
import app.chain.Interceptor;
import app.chain.InterceptorChain;
import app.device.CommonUtil;
import app.dns3.HttpDnsEnvironment;
import app.dns3.NamedRunnable;
import app.events.RequestContext;
import app.httpdns.config.HttpDnsConfig;
import util.Logger;
import app.request.DnsRequest;
import app.result.DnsResult;

import java.io.IOException;
import java.util.Arrays;

/**
 * 缓存拦截器
 */
public class CacheInterceptor extends BaseInterceptor<DnsResult> {

    public CacheInterceptor() {
        super("cache");
    }

    /**
     * Only codes 10 and 11, plus the retry-only -5 and the no-next-interceptor -13, are returned
     * from here. The negative results built in the failure branches are not returned: control
     * falls through to the next interceptor, whose result is returned instead.
     */
    @Override
    public DnsResult intercept(Interceptor.Chain<DnsResult> chain) {
        RequestContext<DnsResult> callbacks = chain.getCallbacks();
        DnsRequest dns = callbacks.getDns();
        DnsCacheRepository connectionPool = callbacks.getConnectionPool();
        String cacheKey = dns.getCacheKey();
        // 从缓存取回记录
        HostRecord info = connectionPool.getRecord(cacheKey);
        HttpDnsConfig config = callbacks.getRequest();
        String errorMessage = "request cache ip failed! ";
        // A missing record and a record with no IPs are treated alike (code -12). Both fall
        // through to the next interceptor.
        if (info == null || info.hasNoIps()) {
            // 缓存无记录
            new DnsResult.DnsResultBuilder(chain, this).setRecord(info).setCode(-12).setMessage(errorMessage + "no ip!").build();
            errorMessage += "no ip!";
        } else if (!CommonUtil.filterDomains(info, config.getErrorIpsOrRegexes())) {
            // 缓存的ip不符合配置
            errorMessage = "request cache ip is invalid for config! ip: " + Arrays.toString(info.getIps());
            // filterDomains returning false means the cached IPs fail the config's error IP or
            // regex list. The record is marked invalid with -15 and falls through to the next
            // interceptor.
            new DnsResult.DnsResultBuilder(chain, this).setRecord(info).setCode(-15).setValid(false).setMessage(errorMessage).build();
        } else if (info.isTimedOut(config)) {
            // 记录已过期，满足乐观策略时仍使用缓存
            if (config.isOptimisticSwitchOn() && CommonUtil.matchesAny(info.getHost(), config.getOptimisticHostList()) && !info.isStale(config)) {
                // The record's mode is used as a bit mask against the request's modes. Example:
                // mode 2 with request modes 6 gives 6 & 2 = 2, so the stale record is served; with
                // request modes 4 the result is 0, so it gets -14 and falls through.
                int flags = info.getMode(); // 获取DNS查询来源
                if ((dns.getModes() & flags) != 0) {
                    String ipsMessage = "http";
                    // The log label is "local" for mode 2, "http" for mode 4 and empty for any
                    // other mode, including combined bits such as 6.
                    if (flags == 2) {
                        ipsMessage = "local";
                    } else if (flags != 4) {
                        ipsMessage = "";
                    }
                    String message = "get ip from cache by optimism! host: " + dns.getHost() + ", info:" + Arrays.toString(info.getIps()) + ", from: " + ipsMessage;
                    if (Logger.debugEnabled) {
                        Logger.debug("CacheInterceptor", message);
                    }
                    // Code 11 marks an expired record served optimistically. The result is valid
                    // and carries the record's own mode.
                    DnsResult dnsResult = new DnsResult.DnsResultBuilder(chain, this)
                             .setCode(11)
                             .setValid(true)
                             .setRecord(info)
                             .setMode(flags)
                             .setMessage(message)
                             .build();
                    HttpDnsEnvironment dispatcher = callbacks.getDispatcher();
                    // 先返回过期的记录，同时异步继续请求下一层以更新缓存
                    NamedRunnable namedRunnable = new NamedRunnable("v-httpDns-call:%s", "") {
                        @Override
                        public void execute() {
                            try {
                                // The task reuses the same chain object this call is returning
                                // through. Its proceeding flag is set to false before proceed()
                                // runs the remaining interceptors, so the refreshed record is
                                // saved under the original request's key.
                                Interceptor.Chain<DnsResult> nextChain = chain;
                                if (nextChain instanceof InterceptorChain) {
                                    InterceptorChain<DnsResult> ics = (InterceptorChain<DnsResult>) nextChain;
                                    ics.setProceeding(false);
                                    DnsResult result = ics.proceed();
                                    HostRecord record = result == null ? null : result.getRecord();
                                    CacheInterceptor.this.saveDnsIps(connectionPool, record, dns);
                                }
                            } catch (Exception e) {
                                if (Logger.debugEnabled) {
                                    Logger.error("CacheInterceptor", "proceed async exception: " + e);
                                }
                            }
                            dispatcher.addTask(this);
                        }
                    };
                    dispatcher.removeTask(namedRunnable);
                    // The stale result is returned at once, without waiting for the refresh task.
                    return dnsResult;
                } else {
                    errorMessage = "request cache ip failed! not the given mode!";
                    new DnsResult.DnsResultBuilder(chain, this)
                             .setRecord(info)
                             .setCode(-14)
                             .setValid(false)
                             .setMessage(errorMessage)
                             .build();
                }
            } else {
                // An expired record that fails any optimistic condition (switch off, host not
                // listed, or isStale) gets -11 and falls through to the next interceptor.
                new DnsResult.DnsResultBuilder(chain, this)
                        .setRecord(info)
                        .setCode(-11)
                        .setValid(false)
                        .setMessage(errorMessage + "return expire ip!")
                        .build();
                errorMessage += "return expire ip!";
            }
        } else {
            // On a retry a still-fresh record is not served again. Its flags are removed from the
            // request's modes so later interceptors skip the sources that already produced it.
            // Example: flags 6 clears both bit 2 and bit 4, and only in that case the record is
            // also deleted from the cache.
            if (dns.isRetry()) {
                int flags = info.getFlags();
                dns.removeMode(flags);
                if (flags == 6) {
                    if (Logger.debugEnabled) {
                        Logger.debug("CacheInterceptor", "delete dns info from cache and database! key:" + info.getCacheKey());
                    }
                    connectionPool.deleteRecord(dns.getCacheKey(), info);
                }
                if (Logger.debugEnabled) {
                    Logger.debug("CacheInterceptor", "[Retry] cache record not expire, remove dns mode: " + flags + ", applicable: " + dns.getApplicableMode());
                }
                // 如果没有可用的模式了，结束请求
                if (!dns.hasApplicableMode()) {
                    errorMessage = "[Retry] no applicable dns mode!";
                    if (Logger.debugEnabled) {
                        Logger.error("CacheInterceptor", errorMessage);
                    }
                    // If no mode is left after the removal, the request ends here with -5 and no
                    // further interceptor is asked.
                    return new DnsResult.DnsResultBuilder(chain, this)
                            .setCode(-5)
                            .setMessage(errorMessage)
                            .build();
                }
                // The message is cleared so the fall-through log does not report a failure for a
                // retry that merely narrowed the modes.
                errorMessage = "";
            } else {
                // A fresh record on a first attempt is served with code 10 only when its mode
                // overlaps the request's modes. Otherwise it gets -14 and falls through.
                int flags = info.getMode();
                if ((dns.getModes() & flags) != 0) {
                    String ipsMessage = "http";
                    if (flags == 2) {
                        ipsMessage = "local";
                    } else if (flags != 4) {
                        ipsMessage = "";
                    }
                    String message = "get ip from cache by config! host: " + dns.getHost() + ", info:" + Arrays.toString(info.getIps()) + ", from: " + ipsMessage;
                    if (Logger.debugEnabled) {
                        Logger.debug("CacheInterceptor", message);
                    }
                    return new DnsResult.DnsResultBuilder(chain, this).setCode(10)
                            .setValid(true).setRecord(info).setMode(flags).setMessage(message).build();
                } else {
                    errorMessage = "request cache ip failed! not the given mode!";
                    new DnsResult.DnsResultBuilder(chain, this).setRecord(info).setCode(-14).setValid(false).setMessage(errorMessage).build();
                }
            }
        }
        // 缓存不可用时交给下一层拦截器请求
        if (Logger.debugEnabled) {
            Logger.error("CacheInterceptor", errorMessage);
        }
        // Reaching this point with no next interceptor returns -13, because the cache layer cannot
        // produce a result on its own.
        if (chain.getNext() == null) {
            if (Logger.debugEnabled) {
                Logger.error("CacheInterceptor", "this interceptor is last, logical exception!");
            }
            return new DnsResult.DnsResultBuilder(chain, this).setCode(-13).setMessage("this interceptor is last, logical exception!").build();
        } else {
            if (Logger.debugEnabled) {
                Logger.warn("CacheInterceptor", "request cache dns failed! next to request " + chain.getNext().getName() + " dns.");
            }
            DnsResult result = chain.proceed();
            HostRecord record = result == null ? null : result.getRecord();
            // On a retry, the flags of the cached record are added to the new record, so the saved
            // record covers both sources. Example: cached flags 2 plus a new record from mode 4
            // gives 6. When nothing was cached the value is 0, which adds nothing.
            int flags = info == null ? 0 : info.getFlags();
            if (dns.isRetry() && record != null) {
                record.addFlag(flags);
            }
            saveDnsIps(connectionPool, record, dns);
            return result;
        }
    }


    /**
     * Skips null records, records without IPs and records whose isMode8() is true. Any other
     * record is put under the request's cache key, replacing the earlier entry.
     */
    public final void saveDnsIps(DnsCacheRepository connectionPool, HostRecord info, DnsRequest dns) {
        if (info != null && !info.hasNoIps() && !info.isMode8()) {
            if (Logger.debugEnabled) {
                Logger.debug("CacheInterceptor", "save dns ips to database! info:" + Arrays.toString(info.getIps()));
            }
            connectionPool.putRecord(dns.getCacheKey(), info);
        }
    }
}

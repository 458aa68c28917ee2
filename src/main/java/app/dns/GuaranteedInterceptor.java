/*
 * Resolves a host from fixed fallback IP lists in the config, as the mode-8 source of the chain.
 * On a retry, the step runs only if mode 8 is still in the request's modes, and it then removes
 * that mode so it cannot run twice. The disabled and switch-closed checks end the request
 * outright. The IP string comes either from per-operator lists (only when DebugFlags.DEBUG is set)
 * or from the host's guaranteed IPs. It is split, filtered against the config's error list, and on
 * a retry reduced to IPs not yet excluded. A success returns code 30 with mode 8; the other
 * failures hand over to the next interceptor when there is one.
 */
package app.dns;

import app.base.BaseInterceptor;
import app.cache.HostRecord;
import app.chain.Interceptor;
import app.device.CommonUtil;
import app.device.DebugFlags;
import app.device.NetworkUtils;
import app.httpdns.config.HttpDnsConfig;
import app.httpdns.config.OperatorIps;
import util.Logger;
import app.request.DnsRequest;
import app.result.DnsResult;

import java.util.List;

/**
 * 保底ip拦截器
 */
public class GuaranteedInterceptor extends BaseInterceptor<DnsResult> {

    public GuaranteedInterceptor() {
        super("guaranteed");
    }


    /**
     * errorMessage gathers prefixes such as "[Retry]" and "[Operator]" and the outcome text with
     * +=. It serves both as the log text and as the result's message.
     */
    @Override
    public DnsResult intercept(Interceptor.Chain<DnsResult> chain) {
        HttpDnsConfig config = chain.getCallbacks().getRequest();
        DnsRequest dns = chain.getCallbacks().getDns();
        String host = dns.getHost();
        String errorMessage = "";
        if (dns.isRetry()) {
            // If mode 8 is no longer requested on a retry, this step is skipped. The request ends
            // with -46 when this is the last interceptor; otherwise it passes straight to the next
            // one.
            if (!dns.hasMode(8)) {
                if (chain.getNext() == null) {
                    errorMessage = "[Retry] guaranteed dns is the last interceptor";
                    if (Logger.debugEnabled) {
                        Logger.error("GuaranteedInterceptor", errorMessage);
                    }
                    return new DnsResult.DnsResultBuilder(chain, this).setCode(-46)
                            .setMessage(errorMessage)
                            .build();
                } else {
                    if (Logger.debugEnabled) {
                        Logger.warn("GuaranteedInterceptor", "[Retry] no mode for guaranteed dns! next to request " + chain.getNext().getName() + " dns.");
                    }
                    return chain.proceed();
                }
            }
            // 将解析模式从当前的模式中移除
            dns.removeMode(8);
            errorMessage = "[Retry]";
        }

        // A false isEnabled() ends the request with -2; later interceptors are not tried.
        if (!config.isEnabled()) {
            errorMessage += "dns is forbidden!";
            return new DnsResult.DnsResultBuilder(chain, this)
                    .setCode(-2)
                    .setMessage(errorMessage)
                    .build();
        }
        // When the ipDirectGuaranteed switch is closed the request ends with -33. Like the -2
        // case, it does not fall through to the next interceptor.
        if (!config.isIpDirectGuaranteedEnabled()) {
            errorMessage += "ipDirectGuaranteed switch is closed!";
            if (Logger.debugEnabled) {
                Logger.error("GuaranteedInterceptor", errorMessage);
            }
            return new DnsResult.DnsResultBuilder(chain, this).setCode(-33)
                    .setMessage(errorMessage).build();
        }
        boolean isOperatorIp = false;
        String unTrimmedIps="";
        // Operator lists are consulted only when DebugFlags.DEBUG is set and the config has an
        // entry for the host. A null or empty entry falls back to the host's plain guaranteed IPs,
        // as the else branch does.
        if (DebugFlags.DEBUG && config.containsOperatorIps(host)) {
            OperatorIps operatorIps = config.getOperatorIps(host);
            if (operatorIps == null || operatorIps.isEmpty()) {
                isOperatorIp = false;
                unTrimmedIps = config.getGuaranteedIps(host);
            }else{
                isOperatorIp = true;
                // On a mobile network the operator type picks the list through selectOperatorIp.
                // On any other network the entry's default IPs are used.
                if (NetworkUtils.isMobileNetwork()) {
                    int operatorType = NetworkUtils.getOperatorType(chain.getCallbacks().getDispatcher().getContext());
                    if (Logger.debugEnabled) {
                        Logger.debug("GuaranteedInterceptor", "operator: " + operatorType);
                    }
                    unTrimmedIps = selectOperatorIp(operatorIps, operatorType);
                } else {
                    unTrimmedIps = operatorIps.getDefaultIps();
                }
                errorMessage += "[Operator]";
            }
        }else{
            isOperatorIp = false;
            unTrimmedIps = config.getGuaranteedIps(host);
        }
        DnsResult result;
        // 这里是分隔ip串
        List<String> ips = CommonUtil.splitToList(unTrimmedIps);
        // An empty split result ends this step with -32, and an IP list emptied by filterAllowed
        // ends it with -31. Both then go to the next interceptor if there is one.
        if (!ips.isEmpty()) {
            ips = CommonUtil.filterAllowed(ips, config.getErrorIpsOrRegexes());
            if (!ips.isEmpty()) {
                // 这里判断是否首次请求
                if (!dns.isRetry()) {
                    HostRecord record = HostRecord.createWithIps(host, ips.toArray(new String[0]));
                    errorMessage += "get ip from guaranteed successfully! host: " + host + ", ips: " + ips;
                    if (Logger.debugEnabled) {
                        Logger.debug("GuaranteedInterceptor", errorMessage);
                    }
                    // Code 30 with mode 8 is returned directly; later interceptors are not run on
                    // success.
                    return new DnsResult.DnsResultBuilder(chain, this).setValid(true).setCode(30)
                            .setRecord(record)
                            .setMode(8)
                            .setMessage(errorMessage)
                            .build();
                } else {
                    // 如果是重试，那么尝试将已经使用过的ip剔除，尝试使用新的ip请求
                    List<String> clientIps = CommonUtil.removeExcluded(ips, dns.getExcludedIps());
                    // When the operator IPs are all excluded on a retry, the plain guaranteed list
                    // is split, filtered and reduced again. errorMessage is reset to "[Retry]",
                    // which drops the "[Operator]" tag from the message.
                    if (isOperatorIp && clientIps.isEmpty()) {
                        // 运营商ip已用完，退回普通保底ip
                        ips = CommonUtil.splitToList(config.getGuaranteedIps(host));
                        ips = CommonUtil.filterAllowed(ips, config.getErrorIpsOrRegexes());
                        clientIps = CommonUtil.removeExcluded(ips, dns.getExcludedIps());
                        errorMessage = "[Retry]";
                    }
                    if (!clientIps.isEmpty()) {
                        // The record holds the merged array of ips and clientIps, and clientIps
                        // are set separately as the record's client IPs. Example: ips [a, b, c]
                        // with a already excluded gives clientIps [b, c].
                        String[] ipArray = CommonUtil.mergeToArray(ips, clientIps);
                        HostRecord record = HostRecord.createWithIps(host, ipArray);
                        String[] clientIpArray = clientIps.toArray(new String[0]);
                        record.setClientIps(clientIpArray);
                        errorMessage += "get ip from guaranteed successfully! host: " + host + ", ips: " + ips;
                        if (Logger.debugEnabled) {
                            Logger.debug("GuaranteedInterceptor", errorMessage);
                        }
                        return new DnsResult.DnsResultBuilder(chain, this).setValid(true).setCode(30)
                                .setRecord(record)
                                .setMode(8)
                                .setMessage(errorMessage)
                                .build();
                    } else {
                        // Every guaranteed IP has already been tried on this retry, so the step
                        // fails with -6.
                        errorMessage += "no new ip by guaranteed retry";
                        result = new DnsResult.DnsResultBuilder(chain, this).setCode(-6)
                                .setMessage(errorMessage)
                                .build();
                    }
                }
            } else {
                errorMessage += "Guaranteed ip is invalid!";
                result = new DnsResult.DnsResultBuilder(chain, this).setCode(-31)
                        .setMessage(errorMessage)
                        .build();
            }
        } else {
            errorMessage += "no guaranteed ip for the host!";
            result = new DnsResult.DnsResultBuilder(chain, this).setCode(-32)
                    .setMessage(errorMessage)
                    .build();
        }
        // 打印返回错误
        if (Logger.debugEnabled) {
            Logger.error("GuaranteedInterceptor", errorMessage);
        }
        // 还有下一层时交给下一层处理
        if (chain.getNext() != null) {
            if (Logger.debugEnabled) {
                Logger.warn("GuaranteedInterceptor", "get ip from guaranteed failed! next to request " + chain.getNext().getName() + " dns.");
            }
            result = chain.proceed();
        }
        return result;
    }


    /**
     * 按运营商类型选择IP
     */
    public final String selectOperatorIp(OperatorIps operatorIps, int operatorType) {
        // 如果operatorIps为空，直接返回空串
        if (operatorIps == null) {
            return "";
        }
        // Operator types 1, 2 and 3 return getMobileIps, getUnicomIps and getTelecomIps
        // respectively. Any other value returns getDefaultIps.
        switch (operatorType) {
            case 1:
                return operatorIps.getMobileIps();
            case 2:
                return operatorIps.getUnicomIps();
            case 3:
                return operatorIps.getTelecomIps();
            default:
                return operatorIps.getDefaultIps(); // 默认ip
        }
    }
}
